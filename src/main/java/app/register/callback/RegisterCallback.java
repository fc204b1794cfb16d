/*
 * Handles the registration reply on the screen. It dismisses the loading dialog, then either
 * stores the returned user fields in preferences and moves on to the main screen, or shows the
 * server's message. The move goes through a one-value LiveData observed by MainNavigator, which
 * changes screens once the owner activity is active.
 */
package app.register.callback;

import com.lorlanix.ui.register.RegisterActivity;

import java.util.Objects;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPreferences;

import app.util.UtilActivity;
import loader.LoadingDialog;
import app.model.ApiResponse;

public final class RegisterCallback<T> implements Observer {
    public final RegisterActivity owner;
    public final LoadingDialog progressDialog;

    public RegisterCallback(RegisterActivity owner, LoadingDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onChanged(Object o) {
        try {
            ApiResponse apiResponse = (ApiResponse) o;
            // The dialog is dismissed before the null check, so it closes even when null arrives
            // for a failure. No message is shown in that case.
            this.progressDialog.dismiss();
            if (apiResponse == null) {
                return;
            }
            Boolean responce = apiResponse.getResponce();
            // A reply whose responce is null throws here.
            if (responce == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (responce) {
                RegisterViewModel registerViewModel = this.owner.getRegisterViewModel();
                String data = apiResponse.data;
                if (data == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Throws if the activity returns no view model.
                Objects.requireNonNull(registerViewModel);
                Intrinsics.checkParameterIsNotNull(data, "data");
                final MutableLiveData liveData = new MutableLiveData();
                JSONObject jObj = new JSONObject(data);
                // All seven keys are read before any is stored, so a missing key throws
                // JSONException before preferences change at all. The exception then leaves
                // through sneakyThrow below.
                String fullname = jObj.getString("fullname");
                String mobile = jObj.getString("mobile");
                String email = jObj.getString("email");
                String userId = jObj.getString("user_id");
                String statusStr = jObj.getString("status");
                String userTypeId = jObj.getString("user_type_id");
                String fastival = jObj.getString("fastival");
                Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
                AppPreferences.putString("user_id", userId);
                Intrinsics.checkExpressionValueIsNotNull(userTypeId, "userTypeId");
                AppPreferences.putString("user_type_id", userTypeId);
                Intrinsics.checkExpressionValueIsNotNull(fullname, "fullName");
                AppPreferences.putString("user_fullname", fullname);
                Intrinsics.checkExpressionValueIsNotNull(mobile, "mobile");
                AppPreferences.putString("user_phone", mobile);
                Intrinsics.checkExpressionValueIsNotNull(email, "email");
                AppPreferences.putString("user_email", email);
                Intrinsics.checkExpressionValueIsNotNull(statusStr, "status");
                AppPreferences.putString("status", statusStr);
                AppPreferences.putBoolean("isLogin", true);
                Intrinsics.checkExpressionValueIsNotNull(fastival, "fastival");
                AppPreferences.putString("fastival", fastival);
                liveData.setValue(Boolean.TRUE);
                // LiveData hands its current value to a new observer once the owner is at least
                // started, so MainNavigator receives TRUE then and opens the main screen.
                liveData.observe(this.owner, new MainNavigator<>(this));
            } else {
                String message = apiResponse.getMessage();
                if (message == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // When responce is false the server's message is shown, and a null message throws
                // instead.
                UtilActivity.showToast(this.owner, message);
            }
        } catch (JSONException exception) {
            // onChanged cannot declare the checked JSONException, so it is rethrown as is. The
            // throw keyword only marks that this line never completes normally.
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
