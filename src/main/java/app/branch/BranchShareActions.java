/*
 * Builds a four-line summary of a branch from a LocationModel, with address, contact name,
 * telephone and email, each after a localized label. It then sends that text to one destination
 * picked by an integer: a plain-text share, the clipboard with a toast, a share bound to one app
 * package, or a map search on the address.
 */
package app.branch;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.network.ApiServiceFactory;
import app.util.UtilActivity;
import app.util.AppHelpers;

import com.lorlanix.R;
import com.lorlanix.models.LocationModel;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class BranchShareActions extends ViewModel {
  public final ApiServiceFactory repository = new ApiServiceFactory();

  /**
   * context and locationModel must be non-null, or the Kotlin checks throw before any text is
   * built. A type outside 1 to 4 builds the text and then does nothing.
   */
  public final void shareBranch(Context context, int type, LocationModel locationModel) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(locationModel, "locationModel");
    // No separator is inserted between a label and its value. Lines are joined with a newline, and
    // none follows the email, so the text ends on the email line.
    StringBuilder builder = new StringBuilder();
    builder.append(context.getResources().getString(R.string.address));
    builder.append(locationModel.getAddress());
    builder.append("\n");
    builder.append(context.getResources().getString(R.string.contact_person));
    builder.append(locationModel.getRegionalOfficeName());
    builder.append("\n");
    builder.append(context.getResources().getString(R.string.telephone));
    builder.append(locationModel.getMobileNo());
    builder.append("\n");
    builder.append(context.getResources().getString(R.string.write_us));
    builder.append(locationModel.getEmail());

    // 1: share as text, 2: copy to clipboard, 3: share via WhatsApp, 4: open in Maps
    switch (type) {
      case 1:
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("text/plain");
        emailIntent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.app_name));
        emailIntent.putExtra("android.intent.extra.TEXT", builder.toString());
        // No chooser wraps this intent, so the platform resolver decides which app receives the
        // text.
        context.startActivity(emailIntent);

        break;
      case 2:
        // getSystemService may return null. In that case the copy is skipped, and the toast below
        // is shown either way.
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService("clipboard");
        // The clip is labelled with the app name and carries the same text built above.
        ClipData myClip = ClipData.newPlainText(context.getResources().getString(R.string.app_name), builder);
        if (myClipboard != null) {
          myClipboard.setPrimaryClip(myClip);
        }
        String message = context.getString(R.string.branch_detail_copied);
        Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.string.branch_detail_copied)");
        UtilActivity.showToast(context, message);

        break;
      case 3:
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // setPackage limits resolution to that single package, so no other app can receive this
        // share.
        intent.setPackage("com.whatsapp");
        intent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", builder.toString());
        context.startActivity(intent);
        break;
      case 4:
        // The address is percent-encoded so spaces and punctuation survive in the query. For
        // example, "12 Main Rd" gives geo:0,0?q=12%20Main%20Rd, and the 0,0 coordinates with a q
        // parameter ask for a text search.
        Uri navigationIntentUri = Uri.parse(AppHelpers.startBuilder("geo:0,0?q=").append(Uri.encode(locationModel.getAddress())).toString());
        Intent mapIntent = new Intent("android.intent.action.VIEW", navigationIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        context.startActivity(mapIntent);
        break;

    }
  }
}
