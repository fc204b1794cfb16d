/*
 * Handles the login check result. It closes the loading dialog, shows the server message on
 * failure, and on success stores the returned user data through the view model. The stored-session
 * result is then observed with a MainRedirectObserver. That observer reaches the activity through
 * this instance's request observer, so the chain of three observers shares one activity.
 */
package app.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.model.ApiResponse;
import app.util.UtilActivity;

import com.lorlanix.ui.login.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

import loader.LoadingDialog;

public final class LoginResponseObserver<T> implements Observer<ApiResponse> {
   public final LoginRequestObserver requestObserver;
   public final LoadingDialog progressDialog;

   public LoginResponseObserver(LoginRequestObserver requestObserver, LoadingDialog dialog) {
      this.requestObserver = requestObserver;
      this.progressDialog = dialog;
   }

   @Override
   public void onChanged(ApiResponse result) {
      // Dismissed first, so the dialog closes for every outcome, including a null result.
      this.progressDialog.dismiss();
      if (result != null) {
         Boolean success = result.getResponce();
         // A result without the success flag throws instead of being treated as a failure.
         if (success == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         if (!success) {
            LoginActivity activity = this.requestObserver.activity;
            String message = result.getMessage();
            if (message == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            UtilActivity.showToast(activity, message);
         } else {
            LoginViewModel viewModel = this.requestObserver.activity.loginViewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
               throw null;
            }

            // The user JSON string that saveUserSession parses. It must be present on success or
            // this throws.
            String data = result.data;
            if (data == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            LiveData<Boolean> sessionSaved = viewModel.saveUserSession(data);
            // Passing this observer lets the redirect observer walk back to the activity through
            // requestObserver.
            sessionSaved.observe(this.requestObserver.activity, new MainRedirectObserver<>(this));
         }
      }
   }
}
