package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorlanix.R;

/**
 * A dialog that asks the user to confirm: a message, an optional title and two buttons whose
 * clicks go through DialogButtonListener to the callback. A null title is hidden; a null button
 * text keeps the layout's own text.
 */
public final class ConfirmDialogBuilder extends Dialog {
    public final ConfirmDialogCallback callback;

    public ConfirmDialogBuilder(Context context, String message, String title, String negativeText, String positiveText, ConfirmDialogCallback callback) {
        super(context);
        // Stored before the listeners are wired; a null callback is allowed, and then the buttons
        // only dismiss.
        this.callback = callback;
        setContentView(R.layout.dialog_confirm);
        TextView titleView = findViewById(R.id.tv_confirm_title);
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.tv_confirm_message)).setText(message);
        TextView negative = findViewById(R.id.btn_confirm_negative);
        TextView positive = findViewById(R.id.btn_confirm_positive);
        if (negativeText != null) {
            negative.setText(negativeText);
        }
        if (positiveText != null) {
            positive.setText(positiveText);
        }
        // Modes 0 and 1 must match DialogButtonListener's switch; swapping them swaps which
        // callback each button fires.
        positive.setOnClickListener(new DialogButtonListener(0, this));
        negative.setOnClickListener(new DialogButtonListener(1, this));
    }

    public interface ConfirmDialogCallback {
        void onPositiveClick();

        void onNegativeClick();
    }
}
