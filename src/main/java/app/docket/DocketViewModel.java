package app.docket;

import app.network.ApiServiceFactory;

import k.o.y;

/**
 * Holds one ApiServiceFactory, created with the view model, for docket requests.
 */
public final class DocketViewModel extends y {
  public final ApiServiceFactory repository = new ApiServiceFactory();

}
