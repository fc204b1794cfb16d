/*
 * Starts contact actions from a context: an email draft addressed through a mailto URI, and a
 * phone call that goes through a CALL_PHONE permission check first.
 */
package app.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.karumi.dexter.Dexter;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ContactHelper extends ViewModel {

  public final void sendEmail(Context context, String email) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(email, "email");
    // SENDTO with a mailto URI matches only email handlers. fromParts places the address as the
    // scheme-specific part, and the subject and body start empty.
    Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", email, null));
    intent.putExtra("android.intent.extra.SUBJECT", "");
    intent.putExtra("android.intent.extra.TEXT", "");
    context.startActivity(intent);
  }

  public final void callNumber(Context context, String number) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(number, "number");
    // check() returns at once. The call is started later, and only from
    // CallPermissionListener.onPermissionGranted.
    Dexter.withContext(context).withPermission("android.permission.CALL_PHONE").withListener(new CallPermissionListener(number, context)).check();
  }
}
