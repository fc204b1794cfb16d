package app.splash.observers;

import androidx.lifecycle.Observer;

import app.model.ApiResponse;

import com.lorlanix.ui.SplashActivity;

import prefs.AppPreferences;

/**
 * The splash's re-check of a stored login: a positive check_login reply refreshes the stored
 * session, a refusal ends the stored login, a failed request (null) keeps what is stored; then the
 * splash routes on.
 */
public final class LoginStateObserver implements Observer<ApiResponse> {
    public final SplashActivity activity;

    public LoginStateObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(ApiResponse response) {
        if (response != null) {
            // Boolean.TRUE.equals treats a null getResponce as a refusal, not as a success.
            if (Boolean.TRUE.equals(response.getResponce())) {
                activity.loginViewModel.saveUserSession(response.data);
            } else {
                AppPreferences.putBoolean("isLogin", false);
            }
        }
        // Routing runs on every reply, including a failed request, so the splash always moves on
        // from here.
        SplashActivity.Companion.routeToNextScreen(activity);
    }
}
