/*
 * Serializable notification record with an empty constructor and no setters. Only title, message,
 * image and created_at have getters. The other four fields are not exposed by this class.
 */
package com.lorlanix.models;

import java.io.Serializable;

public final class NotificationModel implements Serializable {
    private String id;
    private String image;
    private String title;
    private String message;
    private String created_at;
    private String created_by;
    private String modified_at;
    private String draft;

    public NotificationModel()
    {

    }
    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getCreated_at() {
        return created_at;
    }
}
