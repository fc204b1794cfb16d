package app.feedback;

import CustomViews.EditTextRegular;

import android.content.SharedPreferences;

import app.network.ApiServiceFactory;
import app.network.JsonProfileCallback;
import app.util2.AppHelpers;

import com.lorlanix.R;
import com.lorlanix.ui.home.fragment.feedBack.FeedBackFragment;

import java.util.HashMap;

import k.o.q_2;
import k.o.r_2;

import n.l.b.e_2;

import progress.LoadingDialog;

import storage.prefs.AppPreferences;

/**
 * When validation passes, posts the feedback form and the stored user id, and shows a loading
 * dialog until the reply arrives.
 */
public final class FeedBackObserver<T> implements r_2 {
  public final FeedBackFragment fragment;

  public FeedBackObserver(FeedBackFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(Object t) {

        Boolean isValid = (Boolean) t;
        e_2.b(isValid, "isValid");

        // A false value means the form failed validation, so nothing is read or sent.
        if (isValid) {

          // Fields are read from the root view on every emission; a missing view here throws a
          // NullPointerException.
          EditTextRegular et_feedback_name = fragment.getRootView().findViewById(R.id.et_feedback_name);
          String name = String.valueOf(et_feedback_name.getText());

          EditTextRegular et_feedback_emali = fragment.getRootView().findViewById(R.id.et_feedback_emali);
          String email = String.valueOf(et_feedback_emali.getText());

          EditTextRegular et_feedback_mobile = fragment.getRootView().findViewById(R.id.et_feedback_mobile);
          String mobile = String.valueOf(et_feedback_mobile.getText());

          EditTextRegular et_feedback_message = fragment.getRootView().findViewById(R.id.et_feedback_message);
          String message = String.valueOf(et_feedback_message.getText());

          HashMap<String, Object> params = new HashMap<>();
          String key = "user_id";
          e_2.f(key, "key");

          SharedPreferences preferences = AppPreferences.preferences;
          if (preferences != null) {
            // A missing user id is sent as an empty string; only missing preferences make this
            // throw.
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
                q_2 response = AppHelpers.logAndCreateLiveData("Post Data::", params, ApiServiceFactory.TAG);
                // Both the request and the observer below use the same LiveData, so the reply
                // reaches the fragment together with the dialog to dismiss.
                repository.apiService.submitFeedBack(params).q(new JsonProfileCallback(response));
                response.d(fragment.G(), new ActivityResultCallback<>(this, dialog));
              } else {
                e_2.k("feedBackViewModel");
                throw null;
              }
            } else {
              e_2.j();
              throw null;
            }
          } else {
            e_2.j();
            throw null;
          }
        }
  }
}
