/*
 * Each token that reaches onChanged causes one upload of the user_id and token pair through the
 * activity's view model repository; nothing is retried or cached here.
 */
package app.home.observers;

import androidx.lifecycle.Observer;

import app.network.ApiServiceFactory;
import app.network.JsonTokenCallback;
import app.util.AppHelpers;

import com.lorlanix.ui.home.MainActivity;

import java.util.HashMap;

import prefs.AppPreferences;

/**
 * Sends the stored user_id and the push token to users/fcmtoken through the main view model's
 * repository.
 */
public final class TokenUploadObserver<T> implements Observer<String> {
    public final MainActivity activity;

    public TokenUploadObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String token) {
        HashMap<String, Object> params = new HashMap<>();
        // With no stored user_id the request still goes out, carrying an empty string.
        params.put("user_id", AppPreferences.Store.sharedPreferences.getString("user_id", ""));
        params.put("fcm_code", token);
        ApiServiceFactory repository = activity.mainViewModel.repository;
        // enqueue hands the request off with a callback instead of waiting for the reply; the
        // callback is a JsonTokenCallback built by AppHelpers.logAndCreate from the params and
        // ApiServiceFactory.TAG.
        repository.apiService.updateFcmToken(params).enqueue(new JsonTokenCallback(AppHelpers.logAndCreate("Post Data::", params, ApiServiceFactory.TAG)));
    }
}
