/*
 * Holds the ApiServiceFactory that FeedBackObserver uses to post feedback.
 */
package app.feedback;

import app.network.ApiServiceFactory;

import androidx.lifecycle.ViewModel;

public final class FeedBackViewModel extends ViewModel {
  public final ApiServiceFactory repository = new ApiServiceFactory();

}
