/*
 * Reacts to a Boolean validation result for the login form. On true it reads the mobile number
 * from the activity, sends it as the "mobile" parameter of a login check, and shows a loading
 * dialog while the request runs. The LiveData returned by the view model is observed with a
 * LoginResponseObserver, which receives this observer and the dialog. On false nothing happens.
 */
package app.login;

import CustomViews.EditTextRegular;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.model.ApiResponse;

import com.lorlanix.R;
import com.lorlanix.ui.login.LoginActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import loader.LoadingDialog;

public final class LoginRequestObserver<T> implements Observer<Boolean> {
   public final LoginActivity activity;

   public LoginRequestObserver(LoginActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onChanged(Boolean isValid) {
      Intrinsics.checkExpressionValueIsNotNull(isValid, "isValid");
      if(isValid.booleanValue()) {
         EditTextRegular mobileInput = (EditTextRegular)this.activity.findCachedView(R.id.et_login_mobile);
         Intrinsics.checkExpressionValueIsNotNull(mobileInput, "et_login_mobile");
         // String.valueOf on a null text yields the four characters "null" rather than throwing.
         String mobile = String.valueOf(mobileInput.getText());
         HashMap<String, Object> requestParams = new HashMap<>();
         requestParams.put("mobile", mobile);
         // Shown before the request and dismissed only by the response observer that receives it.
         LoadingDialog progressDialog = new LoadingDialog(this.activity);
         progressDialog.show();
         LoginViewModel viewModel = this.activity.loginViewModel;
         if(viewModel != null) {
            LiveData<ApiResponse> response = viewModel.checkLogin(requestParams);
            LoginResponseObserver<T> responseObserver = new LoginResponseObserver<>(this, progressDialog);
            // Each true value registers a fresh response observer, tied to the activity's
            // lifecycle, on the LiveData returned for that request.
            response.observe(this.activity, responseObserver);
         } else {
            // Reached when loginViewModel is still null, which surfaces as an
            // uninitialized-property error.
            Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
            throw null;
         }
      }

   }
}
