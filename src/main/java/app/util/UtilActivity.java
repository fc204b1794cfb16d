package app.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import utils.LocaleUtils;

/**
 * Small helpers the screens share: toasts, sizes, form checks and text formatting.
 */
public final class UtilActivity {
    private UtilActivity() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; for example 10 dp at density 2.75 is 27.5, which rounds to
        // 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The label followed by a red "*" that marks a required field. */
    public static Spanned requiredFieldHint(String label) {
        SpannableStringBuilder hint = new SpannableStringBuilder(label).append("*");
        // The span covers only the last character, the appended "*", so the label keeps its own
        // colour.
        hint.setSpan(new ForegroundColorSpan(Color.RED), hint.length() - 1, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hint;
    }

    public static boolean isValidEmail(String email) {
        // A null e-mail makes matcher throw NullPointerException.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A mobile number needs at least 8 characters, as on the login screen. */
    public static boolean isValidPhone(String phone) {
        // Only the length is checked, so any 8 characters pass, digits or not; a null phone
        // throws.
        return phone.length() >= 8;
    }

    /** The backend's "yyyy-MM-dd HH:mm:ss" time as shown to the user; other text is shown as given. */
    public static String formatDateTime(String dateTime) {
        try {
            // Parsing uses Locale.US so the input pattern reads the same on every device; for
            // example "2024-03-04 09:15:00" becomes "04 Mar 2024, 09:15 AM" in an English locale.
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", LocaleUtils.defaultLocale)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    public static Spanned fromHtml(String html) {
        // The two-argument overload exists from API 24 (N); older releases use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
