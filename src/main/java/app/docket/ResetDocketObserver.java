/*
 * Reacts to the reset-docket form's validation result. On true it collects the stored user id and
 * seven form fields into a map, shows a loading dialog and posts the map through the docket view
 * model's API service. JsonDocketCallback fills a new MutableLiveData, which DocketResultObserver
 * then watches with this observer and the dialog. False does nothing.
 */
package app.docket;

import CustomViews.EditTextRegular;

import android.content.SharedPreferences;

import app.network.ApiServiceFactory;
import app.network.JsonDocketCallback;
import app.util.AppHelpers;

import com.lorlanix.R;
import com.lorlanix.ui.home.fragment.docketTracker.ResetDocketFragment;

import java.util.HashMap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import loader.LoadingDialog;

import prefs.AppPreferences;

public final class ResetDocketObserver<T> implements Observer {
  public final ResetDocketFragment fragment;

  public ResetDocketObserver(ResetDocketFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(Object t) {
    // A null emission fails the Kotlin check below. Each true value starts one more request, with
    // its own dialog and its own LiveData.
    Boolean isValid = (Boolean)t;
    Intrinsics.checkExpressionValueIsNotNull(isValid, "isValid");
    if (isValid) {
      HashMap<String, Object> params = new HashMap<>();
      String key = "user_id";
      Intrinsics.checkParameterIsNotNull(key, "key");
      // AppPreferences.Store must be initialized before a submit, or throwNpe fires. A missing
      // user_id is posted as an empty string.
      SharedPreferences preferences = AppPreferences.Store.sharedPreferences;
      if (preferences != null) {
        String userId = preferences.getString(key, "");
        if (userId != null) {
          params.put("user_id", userId);
          EditTextRegular editText = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_consignor_name);
          Intrinsics.checkExpressionValueIsNotNull(editText, "et_reset_docket_consignor_name");
          // Values are the raw field text, with weight and booking date left unparsed. A null
          // Editable becomes the string "null".
          params.put("consignor_name", String.valueOf(editText.getText()));
          editText = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_consignee_name);
          Intrinsics.checkExpressionValueIsNotNull(editText, "et_reset_docket_consignee_name");
          params.put("consignee_name", String.valueOf(editText.getText()));
          editText = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_booking_date);
          Intrinsics.checkExpressionValueIsNotNull(editText, "et_reset_docket_booking_date");
          params.put("booking_date", String.valueOf(editText.getText()));
          editText = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_from_location);
          Intrinsics.checkExpressionValueIsNotNull(editText, "et_reset_docket_from_location");
          params.put("from_location", String.valueOf(editText.getText()));
          editText = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_to_location);
          Intrinsics.checkExpressionValueIsNotNull(editText, "et_reset_docket_to_location");
          // The server key for the to-location field is to_destination.
          params.put("to_destination", String.valueOf(editText.getText()));
          editText = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_weight);
          Intrinsics.checkExpressionValueIsNotNull(editText, "et_reset_docket_weight");
          params.put("weight", String.valueOf(editText.getText()));
          editText = (EditTextRegular)fragment.findCachedViewById(R.id.et_reset_docket_email);
          Intrinsics.checkExpressionValueIsNotNull(editText, "et_reset_docket_email");
          params.put("email", String.valueOf(editText.getText()));
          LoadingDialog dialog = (new LoadingDialog(fragment.requireContext()));
          dialog.show();
          DocketViewModel docketViewModel = fragment.docketViewModel;
          if (docketViewModel != null) {
            ApiServiceFactory repository = docketViewModel.repository;
            // Post the docket details and observe the response
            MutableLiveData response = AppHelpers.logAndCreate("Post Data::", params, ApiServiceFactory.TAG);
            // enqueue returns at once and the callback runs later, so the observer added next
            // still gets what the callback stores. LiveData also hands an already-set value to a
            // newly active observer.
            repository.apiService.addDocket(params).enqueue(new JsonDocketCallback(response));
            // Binding to the view lifecycle owner stops delivery once the fragment's view is
            // destroyed.
            response.observe(fragment.getViewLifecycleOwner(), new DocketResultObserver<>(this, dialog));
          } else {
            // docketViewModel must be assigned before validation can emit true, or the Kotlin
            // uninitialized-property exception is thrown.
            Intrinsics.throwUninitializedPropertyAccessException("docketViewModel");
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
