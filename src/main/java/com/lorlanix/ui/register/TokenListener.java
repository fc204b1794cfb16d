/*
 * Success listener for the Firebase instance ID task: it copies the token into the Ref.ObjectRef
 * shared with RegisterActivity, which reads it when building the registration request.
 */
package com.lorlanix.ui.register;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

import kotlin.jvm.internal.Ref;

public final class TokenListener<TResult> implements OnSuccessListener {
   @Override
   public void onSuccess(Object arg) {
      InstanceIdResult instanceIdResult = (InstanceIdResult) arg;
      String token = instanceIdResult.getToken();
      fcmRef.element = token;
   }

   public final Ref.ObjectRef fcmRef;

   public TokenListener(Ref.ObjectRef fcmRef) {
      this.fcmRef = fcmRef;
   }
}
