/*
 * Dexter listener that ContactHelper.callNumber attaches to its CALL_PHONE check. A grant starts
 * ACTION_CALL for the tel: URI of the stored number, which places the call directly. A denial is
 * dropped without feedback, and a rationale request resumes at once.
 */
package app.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.AppHelpers;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public final class CallPermissionListener implements PermissionListener {
  public final String phoneNumber;
  public final Context context;

  public CallPermissionListener(String phoneNumber, Context context) {

    this.phoneNumber = phoneNumber;
    this.context = context;

  }


  @Override
  public void onPermissionGranted(PermissionGrantedResponse response) {

    Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse(AppHelpers.startBuilder("tel:").append(phoneNumber).toString()));
    context.startActivity(phoneIntent);
  }

  @Override
  public void onPermissionDenied(PermissionDeniedResponse response) {
  }

  @Override
  public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
    // Continuing without an explanation lets Dexter show the system permission prompt again. A
    // null token leaves the request untouched.
    if (token != null) {
      token.continuePermissionRequest();
    }
  }
}
