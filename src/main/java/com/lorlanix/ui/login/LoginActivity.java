/*
 * Shows a mobile-number login form, checks the entered number locally, and opens RegisterActivity
 * when the register text is tapped. onCreate inflates the layout and points both clickable views
 * at this activity's onClick, which branches on the view id. Views are reached through
 * findCachedView, which keeps one lookup per id in viewCache, so it must only be called after
 * setContentView has inflated the layout. The result of the check is put into a fresh
 * MutableLiveData and handed to a LoginRequestObserver bound to this activity's lifecycle.
 */
package com.lorlanix.ui.login;

import CustomViews.ButtonRegular;
import CustomViews.EditTextRegular;
import CustomViews.TextViewRegular;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.login.LoginRequestObserver;
import app.login.LoginViewModel;
import com.lorlanix.R;
import com.lorlanix.ui.register.RegisterActivity;
import com.effects.press.ButtonGroup;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import utils.LocaleUtils;

/**
 * A login screen that offers login via mobile number.
 */
public final class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Maps Integer view ids to the View found for them; it is created lazily on the first
     * findCachedView call rather than here.
     */
    public HashMap viewCache;
    public LoginViewModel loginViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dark status bar icons on API 23+
        Window w = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ORing into the current flags keeps any visibility flags already set on the decor
            // view while adding the light-status-bar one.
            int flags = w.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            w.getDecorView().setSystemUiVisibility(flags);
        }
        this.loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        setContentView(R.layout.activity_login);
        View[] views = new View[]{(ButtonRegular) this.findCachedView(R.id.btn_login), (TextViewRegular) this.findCachedView(R.id.tv_login_register)};
        new ButtonGroup(views);
        TextInputLayout tiMobile = (TextInputLayout) this.findCachedView(R.id.ti_login_mobile);

        String name = this.getResources().getString(R.string.mobile_number);

        // The case rules come from LocaleUtils.defaultLocale rather than the JVM default, and the
        // result is then parsed as HTML so the hint is a Spanned.
        String upperText = name.toUpperCase(LocaleUtils.defaultLocale);
        Spanned hint;
        // API 24+ needs an explicit mode flag; legacy mode gives the parsing that the older overload
        // uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            hint = Html.fromHtml(upperText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            hint = Html.fromHtml(upperText);
        }

        tiMobile.setHint(hint);
        ((ButtonRegular) this.findCachedView(R.id.btn_login)).setOnClickListener(this);
        ((TextViewRegular) this.findCachedView(R.id.tv_login_register)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null view yields a null id, which matches neither branch, so the click is ignored.
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.btn_login) {
            TextInputLayout mobile = (TextInputLayout) this.findCachedView(R.id.ti_login_mobile);
            EditTextRegular etMobile = (EditTextRegular) this.findCachedView(R.id.et_login_mobile);
            MutableLiveData<Boolean> isValid = new MutableLiveData<>();
            mobile.setErrorEnabled(false);
            mobile.setError(null);
            boolean cancel = false;
            View focusView = null;
            String phone = etMobile.getText().toString();
            // Empty input gets the required-field error; otherwise fewer than 8 characters gets
            // the too-short error, e.g. "1234567" (7) fails while "12345678" passes. Only the
            // length is checked here.
            if (phone.length() == 0) {
                mobile.setErrorEnabled(true);
                mobile.setError(this.getResources().getString(R.string.error_field_required));
                cancel = true;
                focusView = etMobile;
            } else {
                if (phone.length() < 8) {
                    mobile.setErrorEnabled(true);
                    mobile.setError(this.getResources().getString(R.string.error_phone_to_short));
                    cancel = true;
                    focusView = etMobile;
                }
            }

            if (cancel) {
                if (focusView != null) {
                    focusView.requestFocus();
                }
            }

            boolean valid = !cancel;
            // The value is set before observe is called, so the observer receives it once the
            // activity is at least started; because each click makes a new LiveData, observers
            // from earlier clicks never see later results.
            isValid.setValue(Boolean.valueOf(valid));
            isValid.observe(this, new LoginRequestObserver<>(this));
        } else if (viewId != null && viewId.intValue() == R.id.tv_login_register) {
            Intent intent = new Intent();
            intent.setClass(this, RegisterActivity.class);
            this.startActivity(intent);
        }
    }

    // Views looked up by id are cached after the first lookup
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A miss, including an id whose earlier lookup returned null, falls through to
        // findViewById and stores the result; e.g. the first call for btn_login searches the view
        // tree, and later calls return the stored view.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
