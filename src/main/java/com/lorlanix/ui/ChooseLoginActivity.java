/*
 * Start screen that offers login, registration, or opening a web portal in another app. onCreate
 * sets dark status-bar icons on API 23 and above, inflates the layout, and passes the three
 * clickable views to ButtonGroup. It then registers the activity as their shared click listener,
 * and onClick routes each click by view id. Views are fetched through a lazily created id-to-view
 * map, so repeated lookups skip findViewById.
 */
package com.lorlanix.ui;

import CustomViews.ButtonRegular;
import CustomViews.TextViewRegular;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lorlanix.R;
import com.lorlanix.ui.login.LoginActivity;
import com.lorlanix.ui.register.RegisterActivity;
import com.effects.press.ButtonGroup;

import java.util.HashMap;

import androidx.appcompat.app.AppCompatActivity;

public final class ChooseLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Raw map from Integer id to View, created on the first lookup. Values are cast back to View
     * when read.
     */
    public HashMap viewCache;



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // dark status bar icons on a light background
            View decorView = window.getDecorView();
            // The light status bar flag is only available from API 23, which is why the version
            // check comes first. OR-ing keeps the other visibility flags.
            int visibility = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(visibility);
        }
        // Must come before the lookups below, because findViewById returns null until a layout is
        // set.
        setContentView(R.layout.activity_choose_login);

        View[] buttonArr = {
                (ButtonRegular) findCachedViewById(R.id.btn_choose_login),
                (ButtonRegular) findCachedViewById(R.id.btn_choose_register),
                (TextViewRegular) findCachedViewById(R.id.btn_choose_portal)
        };

        // The ButtonGroup instance is not kept, so whatever it does to these views happens in its
        // constructor.
        new ButtonGroup(buttonArr);
        ((ButtonRegular) findCachedViewById(R.id.btn_choose_login)).setOnClickListener(this);
        ((ButtonRegular) findCachedViewById(R.id.btn_choose_register)).setOnClickListener(this);
        ((TextViewRegular) findCachedViewById(R.id.btn_choose_portal)).setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // A null view leaves viewId null, so no branch matches and nothing starts.
        Integer viewId = null;
        if (view != null) {
            viewId = Integer.valueOf(view.getId());
        }
        if (viewId != null && viewId.intValue() == R.id.btn_choose_login) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (viewId != null && viewId.intValue() == R.id.btn_choose_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (viewId != null && viewId.intValue() == R.id.btn_choose_portal) {
            // Hands the portal address to whatever app handles VIEW intents. startActivity throws
            // ActivityNotFoundException if no app can open it.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.transport-portal.example/")));
        }
    }


    /**
     * Looks each id up once and serves later calls from viewCache. The cache is never cleared, so
     * it assumes the layout set in onCreate is not replaced.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A cached null, from an id absent in the layout, falls through and repeats findViewById
        // on every call.
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }
}
