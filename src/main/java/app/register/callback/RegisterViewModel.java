package app.register.callback;

import app.network.ApiServiceFactory;

import k.o.y;

/**
 * Holds one network factory per view model instance.
 */
public final class RegisterViewModel extends y {
    public final ApiServiceFactory apiClient = new ApiServiceFactory();
}
