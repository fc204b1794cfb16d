/*
 * Holds one ApiServiceFactory, created when this ViewModel is constructed.
 */
package app.main;

import app.network.ApiServiceFactory;

import androidx.lifecycle.ViewModel;

public final class MainViewModel extends ViewModel {
  public final ApiServiceFactory repository = new ApiServiceFactory();

}
