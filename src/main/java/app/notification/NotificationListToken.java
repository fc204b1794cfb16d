/*
 * Captures the generic type ArrayList of NotificationModel so Gson can parse a JSON list into it.
 */
package app.notification;

import com.lorlanix.models.NotificationModel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class NotificationListToken extends TypeToken<ArrayList<NotificationModel>> {
}
