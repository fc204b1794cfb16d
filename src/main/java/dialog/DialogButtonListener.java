/*
 * Handles clicks on a confirm dialog's two buttons by passing each click to the dialog's optional
 * callback and then closing the dialog.
 */
package dialog;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    // 0 = positive button, 1 = negative button
    public final int mode;
    /**
     * onClick casts this to ConfirmDialogBuilder, so any other type fails with a
     * ClassCastException when clicked.
     */
    public final Object dialog;

    public DialogButtonListener(int mode, Object dialog) {
        super();
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                ConfirmDialogBuilder dialog = (ConfirmDialogBuilder) this.dialog;
                ConfirmDialogBuilder.ConfirmDialogCallback callback = dialog.callback;
                if (callback != null) {
                    callback.onPositiveClick();
                }
                // Dismissal runs after the callback, and also when no callback is set.
                dialog.dismiss();
                break;
            }
            case 1: {
                ConfirmDialogBuilder dialog = (ConfirmDialogBuilder) this.dialog;
                ConfirmDialogBuilder.ConfirmDialogCallback callback = dialog.callback;
                if (callback != null) {
                    callback.onNegativeClick();
                }
                dialog.dismiss();
                break;
            }
            default:
                // Any mode other than 0 or 1 ends the click with a NullPointerException.
                throw null;
        }
    }
}
