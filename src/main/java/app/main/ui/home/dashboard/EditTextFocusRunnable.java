/*
 * Gives the given field input focus and asks for the soft keyboard; as a Runnable it can be posted
 * or run directly.
 */
package app.main.ui.home.dashboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Focuses the dashboard's docket field and shows the keyboard for it.
 */
public final class EditTextFocusRunnable implements Runnable {
    public final EditText editText;

    public EditTextFocusRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        // Focus comes first because the input method manager shows the keyboard for the focused
        // view; SHOW_IMPLICIT marks the request as one the user did not explicitly ask for.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
