/*
 * Turns a profile request result into user feedback. It dismisses the loading dialog it was given,
 * then shows a toast in the fragment's context. On failure the toast holds the server message, and
 * on success it holds the data string. A null result only dismisses the dialog.
 */
package app.profile.viewmodel;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.model.ApiResponse;
import app.util.UtilActivity;

import com.lorlanix.ui.home.fragment.profile.ProfileFragment;

import kotlin.jvm.internal.Intrinsics;

import loader.LoadingDialog;

/**
 * Typed with a generic parameter that onChanged never uses.
 */
public final class ProfileObserver<T> implements Observer<ApiResponse> {
   public final ProfileFragment fragment;
   public final LoadingDialog progressDialog;

   public ProfileObserver(ProfileFragment fragment, LoadingDialog dialog) {
      this.fragment = fragment;
      this.progressDialog = dialog;
   }

   @Override
   public void onChanged(ApiResponse result) {
      // Runs before any null check, so the dialog closes even for a null result.
      this.progressDialog.dismiss();
      if (result != null) {
         Boolean success = result.getResponce();
         // A result without the success flag throws NullPointerException.
         if (success == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         if (!success) {
            Context failureContext = this.fragment.contexts;
            // The fragment's contexts field must be set before any result arrives, or this throws
            // an uninitialized-property error.
            if (failureContext == null) {
               Intrinsics.throwUninitializedPropertyAccessException("contexts");
               throw null;
            }

            String message = result.getMessage();
            if (message == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            UtilActivity.showToast(failureContext, message);
         } else {
            Context context = this.fragment.contexts;
            if (context == null) {
               Intrinsics.throwUninitializedPropertyAccessException("contexts");
               throw null;
            }

            String data = result.data;
            if (data == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            // On success the raw data string is shown as the toast text.
            UtilActivity.showToast(context, data);
         }
      }
   }
}
