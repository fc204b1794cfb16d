package app.main;

import app.network.ApiServiceFactory;

import k.o.y;

/**
 * Holds one ApiServiceFactory, created with the view model, for the main screen's requests.
 */
public final class MainViewModel extends y {
  public final ApiServiceFactory repository = new ApiServiceFactory();

}
