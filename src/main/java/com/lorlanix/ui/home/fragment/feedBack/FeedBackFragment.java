/*
 * Builds the feedback screen and validates it on each submit tap. The click handler reads the four
 * fields and clears old errors. It then marks each empty field, and a malformed e-mail, and
 * focuses the topmost bad field. Finally it wraps the verdict in a fresh live data that
 * FeedBackObserver receives. The context kept from onAttach supplies the error strings.
 */
package com.lorlanix.ui.home.fragment.feedBack;

import CustomViews.EditTextRegular;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.feedback.FeedBackObserver;
import app.feedback.FeedBackViewModel;
import app.util.UtilActivity;
import app.util.AppHelpers;

import com.effects.press.AnimationUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.lorlanix.R;

/**
 * Feedback form (name, e-mail, mobile, message): every field is required and the e-mail is checked
 * for format on submit; the result goes to FeedBackObserver, which sends a valid form.
 */
public final class FeedBackFragment extends Fragment {
    /**
     * Set in onAttach and read by the click handler to resolve error strings; it stays null until
     * the fragment is attached.
     */
    public Context contexts;
    public View rootView;
    public FeedBackViewModel feedBackViewModel;

    public final View getRootView() {
        return rootView;
    }

    public final Context getAppContext() {
        return contexts;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contexts = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The view model is scoped to this fragment, so it survives configuration changes but not
        // the fragment itself.
        feedBackViewModel = new ViewModelProvider(this).get(FeedBackViewModel.class);
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        View submit = rootView.findViewById(R.id.btn_feedback_submit);
        AnimationUtils.applyClickAnimation(submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FeedBackFragment fragment = FeedBackFragment.this;
                Context context = fragment.contexts;
                // Views are looked up again on every tap rather than cached in fields.
                TextInputLayout tiName = rootView.findViewById(R.id.ti_feedback_name);
                TextInputLayout tiEmail = rootView.findViewById(R.id.ti_feedback_emali);
                TextInputLayout tiMobile = rootView.findViewById(R.id.ti_feedback_mobile);
                TextInputLayout tiMessage = rootView.findViewById(R.id.ti_feedback_message);
                EditTextRegular etName = rootView.findViewById(R.id.et_feedback_name);
                EditTextRegular etEmail = rootView.findViewById(R.id.et_feedback_emali);
                EditTextRegular etMobile = rootView.findViewById(R.id.et_feedback_mobile);
                EditTextRegular etMessage = rootView.findViewById(R.id.et_feedback_message);
                // A new live data is made on each tap, so each submit gets its own value and its
                // own observer.
                MutableLiveData<Boolean> isValid = new MutableLiveData<>();
                // Errors from an earlier submit are cleared first, so a field fixed since then no
                // longer shows a stale message.
                tiName.setErrorEnabled(false);
                tiEmail.setErrorEnabled(false);
                tiMobile.setErrorEnabled(false);
                tiMessage.setErrorEnabled(false);
                tiName.setError(null);
                tiEmail.setError(null);
                tiMobile.setError(null);
                tiMessage.setError(null);
                String name = etName.getText().toString();
                String email = etEmail.getText().toString();
                String mobile = etMobile.getText().toString();
                String message = etMessage.getText().toString();
                // Checked bottom-up, as the lost-docket form does, so the topmost invalid field
                // gets the focus; only the e-mail has a format check.
                boolean hasError = false;
                // Each failing check overwrites focusView, so the last assignment, the topmost
                // field, wins; with an empty name and a bad e-mail, the name field gets focus.
                View focusView = null;
                if (message.length() == 0) {
                    hasError = true;
                    AppHelpers.setFieldError(tiMessage, true, context, R.string.error_field_required);
                    focusView = etMessage;
                }
                if (mobile.length() == 0) {
                    hasError = true;
                    AppHelpers.setFieldError(tiMobile, true, context, R.string.error_field_required);
                    focusView = etMobile;
                }
                if (email.length() == 0) {
                    hasError = true;
                    AppHelpers.setFieldError(tiEmail, true, context, R.string.error_field_required);
                    focusView = etEmail;
                } else if (!UtilActivity.isValidEmail(email)) {
                    hasError = true;
                    AppHelpers.setFieldError(tiEmail, true, context, R.string.error_invalid_email);
                    focusView = etEmail;
                }
                if (name.length() == 0) {
                    hasError = true;
                    AppHelpers.setFieldError(tiName, true, context, R.string.error_field_required);
                    focusView = etName;
                }
                // Every branch that sets hasError also sets focusView, so the null check never
                // skips the focus when there is an error.
                if (hasError && focusView != null) {
                    focusView.requestFocus();
                }
                // The value is set before observe is called. Live data delivers its current value
                // to a newly added observer once the view lifecycle is at least started, so
                // FeedBackObserver still receives true or false for this tap although it
                // subscribes afterwards.
                isValid.setValue(!hasError);
                isValid.observe(fragment.getViewLifecycleOwner(), new FeedBackObserver<>(fragment));
            }
        });
        return rootView;
    }
}
