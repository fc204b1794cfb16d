/*
 * View model for notifications whose only state is one ApiServiceFactory, held in the field
 * messages.
 */
package app.notification;

import androidx.lifecycle.ViewModel;

import app.network.ApiServiceFactory;

public final class NotificationViewModel extends ViewModel {
    public final ApiServiceFactory messages = new ApiServiceFactory();
}
