/*
 * Turns a true validation result from the feedback form into a submission. It reads name, email,
 * mobile and message from the fragment's root view, adds the stored user id, shows a loading
 * dialog and posts the map through the feedback view model's API service. JsonFeedbackCallback
 * fills a new MutableLiveData, which FeedBackResultObserver watches with this observer and the
 * dialog. False does nothing.
 */
package app.feedback;

import CustomViews.EditTextRegular;

import android.content.SharedPreferences;

import app.network.ApiServiceFactory;
import app.network.JsonFeedbackCallback;
import app.util.AppHelpers;

import com.lorlanix.R;
import com.lorlanix.ui.home.fragment.feedBack.FeedBackFragment;

import java.util.HashMap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import loader.LoadingDialog;

import prefs.AppPreferences;

public final class FeedBackObserver<T> implements Observer {
  public final FeedBackFragment fragment;

  public FeedBackObserver(FeedBackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(Object t) {

        // A null emission fails the Kotlin check, and each true value sends a separate request.
        Boolean isValid = (Boolean) t;
        Intrinsics.checkExpressionValueIsNotNull(isValid, "isValid");

        if (isValid) {

          // The field texts are read before the preference lookup. A null Editable becomes the
          // string "null".
          EditTextRegular etName = fragment.getRootView().findViewById(R.id.et_feedback_name);
          String name = String.valueOf(etName.getText());

          EditTextRegular etEmail = fragment.getRootView().findViewById(R.id.et_feedback_emali);
          String email = String.valueOf(etEmail.getText());

          EditTextRegular etMobile = fragment.getRootView().findViewById(R.id.et_feedback_mobile);
          String mobile = String.valueOf(etMobile.getText());

          EditTextRegular etMessage = fragment.getRootView().findViewById(R.id.et_feedback_message);
          String message = String.valueOf(etMessage.getText());

          HashMap<String, Object> params = new HashMap<>();
          String key = "user_id";
          Intrinsics.checkParameterIsNotNull(key, "key");

          // AppPreferences.Store must be initialized first, or throwNpe fires. An absent user_id
          // is posted as an empty string.
          SharedPreferences preferences = AppPreferences.Store.sharedPreferences;
          if (preferences != null) {
            String userId = preferences.getString(key, "");
            if (userId != null) {
              params.put("user_id", userId);
              params.put("name", name);
              params.put("email", email);
              params.put("mobile", mobile);
              params.put("message", message);

              LoadingDialog dialog = new LoadingDialog(fragment.getAppContext());
              dialog.show();

              FeedBackViewModel feedBackViewModel = fragment.feedBackViewModel;
              if (feedBackViewModel != null) {
                ApiServiceFactory repository = feedBackViewModel.repository;
                // Post the feedback and observe the response
                MutableLiveData response = AppHelpers.logAndCreate("Post Data::", params, ApiServiceFactory.TAG);
                // The request is asynchronous. The observer registered next receives whatever the
                // callback stores, even if it was stored first, because LiveData replays its
                // latest value.
                repository.apiService.addFeedback(params).enqueue(new JsonFeedbackCallback(response));
                // Observing on the view lifecycle owner ends delivery when the fragment's view is
                // destroyed.
                response.observe(fragment.getViewLifecycleOwner(), new FeedBackResultObserver<>(this, dialog));
              } else {
                // feedBackViewModel must be assigned before validation can emit true.
                Intrinsics.throwUninitializedPropertyAccessException("feedBackViewModel");
                throw null;
              }
            } else {
              Intrinsics.throwNpe();
              throw null;
            }
          } else {
            Intrinsics.throwNpe();
            throw null;
          }
        }
  }
}
