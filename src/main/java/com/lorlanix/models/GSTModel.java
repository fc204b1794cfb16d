/*
 * Serializable pair of a title and a file string, set once in the constructor and read through
 * getters, with no setters.
 */
package com.lorlanix.models;

import java.io.Serializable;

public final class GSTModel implements Serializable {
    private String title;
    private String file;

    public GSTModel(String title,String file)
    {
        this.title = title;
        this.file = file;
    }
    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }
}
