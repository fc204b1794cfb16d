/*
 * Holds one ApiServiceFactory, created with the view model and kept for its lifetime.
 */
package app.register.callback;

import app.network.ApiServiceFactory;

import androidx.lifecycle.ViewModel;

public final class RegisterViewModel extends ViewModel {
    public final ApiServiceFactory apiClient = new ApiServiceFactory();
}
