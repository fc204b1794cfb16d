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
import app.util2.AppHelpers;

import com.effects.press.AnimationUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.lorlanix.R;

/**
 * Feedback form (name, e-mail, mobile, message): every field is required and the e-mail is checked
 * for format on submit; the result goes to FeedBackObserver, which sends a valid form.
 */
public final class FeedBackFragment extends Fragment {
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
        feedBackViewModel = new ViewModelProvider(this).get(FeedBackViewModel.class);
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        View submit = rootView.findViewById(R.id.btn_feedback_submit);
        AnimationUtils.applyClickAnimation(submit);
        submit.setOnClickListener(view -> submit());
        return rootView;
    }

    private void submit() {
        TextInputLayout[] layouts = {rootView.findViewById(R.id.ti_feedback_name), rootView.findViewById(R.id.ti_feedback_emali),
                rootView.findViewById(R.id.ti_feedback_mobile), rootView.findViewById(R.id.ti_feedback_message)};
        EditTextRegular[] fields = {rootView.findViewById(R.id.et_feedback_name), rootView.findViewById(R.id.et_feedback_emali),
                rootView.findViewById(R.id.et_feedback_mobile), rootView.findViewById(R.id.et_feedback_message)};
        boolean hasError = false;
        View focusView = null;
        // Checked bottom-up, as the lost-docket form does, so the topmost invalid field gets the
        // focus; only the e-mail (index 1) has a format check.
        for (int i = fields.length - 1; i >= 0; i--) {
            layouts[i].setErrorEnabled(false);
            layouts[i].setError(null);
            String text = fields[i].getText().toString();
            int error = text.length() == 0 ? R.string.error_field_required
                    : i == 1 && !UtilActivity.isValidEmail(text) ? R.string.error_invalid_email : 0;
            if (error != 0) {
                AppHelpers.setFieldError(layouts[i], true, contexts, error);
                focusView = fields[i];
                hasError = true;
            }
        }
        if (focusView != null) {
            focusView.requestFocus();
        }
        MutableLiveData<Boolean> isValid = new MutableLiveData<>();
        isValid.setValue(!hasError);
        isValid.observe(getViewLifecycleOwner(), new FeedBackObserver<>(this));
    }
}
