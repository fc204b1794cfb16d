/*
 * Shows a registration form for full name, mobile number and e-mail, and sends the entered values
 * to the server when the register button is tapped and the name and phone checks pass. In onCreate
 * the Firebase instance ID is requested asynchronously, and TokenListener writes the token into
 * the shared fcmRef holder, which the submit path reads later. The click handler validates the
 * fields and publishes the outcome in a MutableLiveData. Its observer builds the request map,
 * shows a LoadingDialog and enqueues registerUser on the view model's API client. The call's
 * result goes through a second LiveData that is given to JsonRegisterCallback and observed by
 * RegisterCallback together with the dialog.
 */
package com.lorlanix.ui.register;

import CustomViews.ButtonRegular;
import CustomViews.EditTextRegular;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.UtilActivity;
import app.network.ApiServiceFactory;
import app.network.JsonRegisterCallback;
import app.register.callback.RegisterCallback;
import app.register.callback.RegisterViewModel;
import com.lorlanix.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import app.util.AppHelpers;

import loader.LoadingDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Ref;

import utils.LocaleUtils;

/**
 * A registration screen that collects full name, mobile number and e-mail.
 */
public final class RegisterActivity extends AppCompatActivity {
   public HashMap viewCache;
   /**
    * Assigned in onCreate from ViewModelProvider, so it is scoped to this activity; the click
    * handler reads it through getRegisterViewModel.
    */
   public RegisterViewModel registerViewModel;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      this.registerViewModel = new ViewModelProvider(this).get(RegisterViewModel.class);

      Window w = getWindow();
      int flags;
      // Dark status bar icons on API 23+
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         flags = (w.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
         w.getDecorView().setSystemUiVisibility(flags);
      }
      setContentView(R.layout.activity_register);

      // Receives the FCM token once it is available
      final Ref.ObjectRef<String> fcmRef = new Ref.ObjectRef<>();
      // Starts non-null so fcm_code always has a value, even if no token has arrived before the
      // user submits; the holder is shared by reference with TokenListener.
      fcmRef.element = "";

      FirebaseInstanceId instance = FirebaseInstanceId.getInstance();

      // Passing the activity scopes the listener to it, so the Tasks API drops the listener when
      // the activity stops; a failed request leaves fcmRef at its initial value.
      instance.getInstanceId().addOnSuccessListener(this, new TokenListener<>(fcmRef));

      TextInputLayout tiName = (TextInputLayout) this.findCachedView(R.id.ti_register_full_name);
      String fullname = this.getResources().getString(R.string.full_name);

      Locale locale = LocaleUtils.defaultLocale;

      String upperText = fullname.toUpperCase(locale);
      Spanned hint;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         hint = Html.fromHtml(upperText, Html.FROM_HTML_MODE_LEGACY);
      } else {
         hint = Html.fromHtml(upperText);
      }

      tiName.setHint(hint);
      TextInputLayout tiMobile = (TextInputLayout) this.findCachedView(R.id.ti_register_mobile);
      String mobile = this.getResources().getString(R.string.mobile_number);

      upperText = mobile.toUpperCase(locale);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         hint = Html.fromHtml(upperText, Html.FROM_HTML_MODE_LEGACY);
      } else {
         hint = Html.fromHtml(upperText);
      }

      tiMobile.setHint(hint);
      TextInputLayout tiEmail = (TextInputLayout) this.findCachedView(R.id.ti_register_email);
      String email = this.getResources().getString(R.string.email_id);

      upperText = email.toUpperCase(locale);
      // Unlike the name and mobile hints, the e-mail hint is set as a plain string without HTML
      // parsing.
      tiEmail.setHint(upperText);
      ((ButtonRegular) this.findCachedView(R.id.btn_register)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            final RegisterViewModel viewModel = RegisterActivity.this.getRegisterViewModel();
            RegisterActivity activity = RegisterActivity.this;
            TextInputLayout tiName = (TextInputLayout) activity.findCachedView(R.id.ti_register_full_name);
            TextInputLayout tiMobile = (TextInputLayout) activity.findCachedView(R.id.ti_register_mobile);
            EditTextRegular etName = (EditTextRegular) activity.findCachedView(R.id.et_register_full_name);
            EditTextRegular etMobile = (EditTextRegular) activity.findCachedView(R.id.et_register_mobile);
            // Throws a NullPointerException at once if the view model has not yet been assigned in
            // onCreate.
            Objects.requireNonNull(viewModel);
            MutableLiveData<Boolean> isValid = new MutableLiveData<>();
            tiName.setErrorEnabled(false);
            tiMobile.setErrorEnabled(false);
            tiName.setError(null);
            tiMobile.setError(null);
            boolean cancel = false;
            View focusView = null;
            String name = etName.getText().toString();
            String phone = etMobile.getText().toString();
            String error;
            // The phone is checked before the name, so when both fail the name field takes focus;
            // e.g. with both fields empty, each shows the required-field error and etName is
            // focused. The e-mail field has no check here.
            if (phone.length() == 0) {
               tiMobile.setErrorEnabled(true);
               error = activity.getResources().getString(R.string.error_field_required);
               tiMobile.setError(error);
               cancel = true;
               focusView = etMobile;
            } else if (!UtilActivity.isValidPhone(phone)) {
               tiMobile.setErrorEnabled(true);
               error = activity.getResources().getString(R.string.error_phone_to_short);
               tiMobile.setError(error);
               cancel = true;
               focusView = etMobile;
            }

            if (name.length() == 0) {
               tiName.setErrorEnabled(true);
               error = activity.getResources().getString(R.string.error_field_required);
               tiName.setError(error);
               cancel = true;
               focusView = etName;
            }

            if (cancel) {
               if (focusView != null) {
                  focusView.requestFocus();
               }
            }

            boolean valid = !cancel;
            isValid.setValue(Boolean.valueOf(valid));
            // The value is already set, so this observer fires once the activity is at least
            // started; only a true value leads to a network request.
            isValid.observe(RegisterActivity.this, new Observer() {
               @Override
               public void onChanged(Object value) {
                  Boolean t = (Boolean) value;
                  if (t.booleanValue()) {
                     EditTextRegular editText = (EditTextRegular) RegisterActivity.this.findCachedView(R.id.et_register_full_name);
                     // The field values are read again from the views at this point rather than
                     // reused from the validation above.
                     String name = String.valueOf(editText.getText());
                     editText = (EditTextRegular) RegisterActivity.this.findCachedView(R.id.et_register_mobile);
                     String mobile = String.valueOf(editText.getText());
                     editText = (EditTextRegular) RegisterActivity.this.findCachedView(R.id.et_register_email);
                     String email = String.valueOf(editText.getText());
                     HashMap<String, Object> params = new HashMap<>();
                     params.put("fullname", name);
                     params.put("email", email);
                     params.put("mobile", mobile);
                     // Sends whatever TokenListener has stored by now; apn_token is always sent
                     // empty.
                     params.put("fcm_code", fcmRef.element);
                     params.put("apn_token", "");
                     final LoadingDialog progressDialog = new LoadingDialog(RegisterActivity.this);
                     progressDialog.show();
                     RegisterViewModel registerViewModel = RegisterActivity.this.getRegisterViewModel();
                     Objects.requireNonNull(registerViewModel);
                     ApiServiceFactory apiClient = registerViewModel.apiClient;
                     Objects.requireNonNull(apiClient);
                     MutableLiveData liveData = AppHelpers.logAndCreate("Post Data::", params, ApiServiceFactory.TAG);
                     apiClient.apiService.registerUser(params).enqueue(new JsonRegisterCallback(liveData));
                     // JsonRegisterCallback gets the LiveData made by logAndCreate, and
                     // RegisterCallback observes that same instance, so anything
                     // JsonRegisterCallback publishes there reaches RegisterCallback along with
                     // the progress dialog.
                     liveData.observe(RegisterActivity.this, new RegisterCallback<>(RegisterActivity.this, progressDialog));
                  }

               }
            });
         }
      });
   }

   public final RegisterViewModel getRegisterViewModel() {
      return this.registerViewModel;
   }

   // Views looked up by id are cached after the first lookup
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(Integer.valueOf(id));
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }
}
