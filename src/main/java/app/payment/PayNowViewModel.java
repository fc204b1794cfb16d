/*
 * Builds a text block of bank transfer details from string resources and sends it one of three
 * ways: a share intent, the clipboard, or WhatsApp. RTGSFragment calls shareDetails with the mode
 * that matches the tapped button. The view model keeps no state, so every call rebuilds the text
 * from the given context's resources.
 */
package app.payment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lorlanix.R;

import androidx.lifecycle.ViewModel;

import app.util.UtilActivity;

public final class PayNowViewModel extends ViewModel {
    /**
     * The mode: 1 is the system share sheet, 2 copies to the clipboard, 3 shares to WhatsApp only;
     * any other value builds the text and does nothing.
     */
    public final void shareDetails(Context context, int mode) {
        // Each line is a label resource, then its value resource, then a newline. For example, the
        // bank line is bank_name followed by rtgs_bank_name. The first two lines both take
        // app_name as their value.
        StringBuilder sb = new StringBuilder();
        sb.append(context.getResources().getString(R.string.company_name));
        sb.append(context.getResources().getString(R.string.app_name));
        sb.append("\n");
        sb.append(context.getResources().getString(R.string.account_name));
        sb.append(context.getResources().getString(R.string.app_name));
        sb.append("\n");
        sb.append(context.getResources().getString(R.string.bank_name));
        sb.append(context.getResources().getString(R.string.rtgs_bank_name));
        sb.append("\n");
        sb.append(context.getResources().getString(R.string.account_no));
        sb.append(context.getResources().getString(R.string.rtgs_account_no));
        sb.append("\n");
        sb.append(context.getResources().getString(R.string.account_type));
        sb.append(context.getResources().getString(R.string.rtgs_account_type));
        sb.append("\n");
        sb.append(context.getResources().getString(R.string.ifsc_code));
        sb.append(context.getResources().getString(R.string.rtgs_ifsc_code));
        sb.append("\n");
        sb.append(context.getResources().getString(R.string.bank_address));
        sb.append(context.getResources().getString(R.string.rtgs_address));
        sb.append("\n");
        if (mode == 1) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.app_name));
            intent.putExtra("android.intent.extra.TEXT", sb.toString());
            // A SEND intent started without a chooser lets the system pick or ask for the
            // receiving app; if no app can handle it, startActivity throws
            // ActivityNotFoundException.
            context.startActivity(intent);
        } else if (mode == 2) {
            // getSystemService may return null, hence the check below; the toast still shows even
            // when nothing was copied.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService("clipboard");
            ClipData newPlainText = ClipData.newPlainText(context.getResources().getString(R.string.app_name), sb);
            if (clipboard != null) {
                clipboard.setPrimaryClip(newPlainText);
            }
            UtilActivity.showToast(context, context.getResources().getString(R.string.rtgs_details_copied));
        } else if (mode == 3) {
            Intent intent2 = new Intent("android.intent.action.SEND");
            intent2.setType("text/plain");
            // Setting the package limits the intent to WhatsApp; if it is not installed,
            // startActivity has no target and throws ActivityNotFoundException.
            intent2.setPackage("com.whatsapp");
            intent2.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.app_name));
            intent2.putExtra("android.intent.extra.TEXT", sb.toString());
            context.startActivity(intent2);
        }
    }
}
