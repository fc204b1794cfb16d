/*
 * Opens MainActivity as the only task once the login session has been stored, and closes the login
 * activity. A false value leaves the screen as it is.
 */
package app.login;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.lorlanix.ui.home.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainRedirectObserver<T> implements Observer<Boolean> {
   public final LoginResponseObserver responseObserver;

   public MainRedirectObserver(LoginResponseObserver responseObserver) {
      this.responseObserver = responseObserver;
   }

   @Override
   public final void onChanged(Boolean isStore) {
      Intrinsics.checkExpressionValueIsNotNull(isStore, "isStore");
      if(isStore.booleanValue()) {
         Intent intent = new Intent(this.responseObserver.requestObserver.activity, MainActivity.class);
         // NEW_TASK together with CLEAR_TASK clears the existing task, so Back from the main
         // screen does not return to login.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         this.responseObserver.requestObserver.activity.startActivity(intent);
         this.responseObserver.requestObserver.activity.finish();
      }

   }
}
