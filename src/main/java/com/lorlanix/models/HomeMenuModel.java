/*
 * Serializable pair of a title and an icon int. The icon is boxed into an Integer, so getIcon is
 * never null for a constructed instance.
 */
package com.lorlanix.models;

import java.io.Serializable;

public final class HomeMenuModel implements Serializable {
    private String title;
    private Integer icon;

    public HomeMenuModel(String title,int icon)
    {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Integer getIcon() {
        return icon;
    }
}
