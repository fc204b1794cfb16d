/*
 * Holds the ApiServiceFactory that ResetDocketObserver uses to post dockets.
 */
package app.docket;

import app.network.ApiServiceFactory;

import androidx.lifecycle.ViewModel;

public final class DocketViewModel extends ViewModel {
  public final ApiServiceFactory repository = new ApiServiceFactory();

}
