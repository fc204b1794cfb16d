/*
 * A view model that holds an API factory instance and nothing else.
 */
package app.profile.viewmodel;

import androidx.lifecycle.ViewModel;

import app.network.ApiServiceFactory;

public final class ProfileViewModel extends ViewModel {
   public final ApiServiceFactory repository = new ApiServiceFactory();
}
