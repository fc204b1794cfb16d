package app.feedback;

import app.network.ApiServiceFactory;

import k.o.y;

/**
 * Holds one ApiServiceFactory, created with the view model, for feedback requests.
 */
public final class FeedBackViewModel extends y {
  public final ApiServiceFactory repository = new ApiServiceFactory();

}
