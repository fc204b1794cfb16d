/*
 * Loads a remote about page into a WebView and keeps a progress bar on screen until loading
 * completes. onCreateView inflates the layout and stores the root in rootView. It then turns
 * JavaScript on, installs AboutUsWebChromeClient and a plain WebViewClient, and begins loading.
 * Each progress callback in the inner client goes back through getRootView to find the bar and the
 * web view, so both depend on rootView having been stored first.
 */
package com.lorlanix.ui.home.fragment.aboutUs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.lorlanix.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * A simple [Fragment] subclass.
 */
public final class AboutUsFragment extends Fragment {
    public View rootView;

    /**
     * Gives the stored root view. Before onCreateView has run it throws Kotlin's
     * UninitializedPropertyAccessException instead of handing back null.
     */
    public final View getRootView() {
        View view = this.rootView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_about_us, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…out_us, container, false)");
        this.rootView = inflate;
        if (inflate != null) {
            WebView webView = inflate.findViewById(R.id.wv_about);
            WebSettings settings = webView.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings, "settings");
            // WebView settings start with JavaScript disabled, so it is enabled before the page
            // loads.
            settings.setJavaScriptEnabled(true);
            webView.setWebChromeClient(new AboutUsWebChromeClient());
            // Setting any WebViewClient keeps followed links inside this WebView rather than
            // opening them elsewhere.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://fleet.example/pages/about.html");
            View view = this.rootView;
            if (view != null) {
                return view;
            }
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rootView");
        throw null;
    }
    /**
     * Only calls through to the superclass.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }


    public final class AboutUsWebChromeClient extends WebChromeClient{
        /**
         * Receives load progress from 0 to 100. On every call it finds pb_about and wv_about in
         * the root view again.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Exactly 100 hides the bar and reveals the page. A value such as 55 does the
            // opposite, so the bar returns whenever a new load reports partial progress.
            if (newProgress == 100) {
                ProgressBar progressBar = getRootView().findViewById(R.id.pb_about);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "rootView.pb_about");
                progressBar.setVisibility(View.GONE);
                WebView webView = getRootView().findViewById(R.id.wv_about);
                Intrinsics.checkExpressionValueIsNotNull(webView, "rootView.wv_about");
                webView.setVisibility(View.VISIBLE);
                return;
            }
            ProgressBar progressBar = getRootView().findViewById(R.id.pb_about);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "rootView.pb_about");
            progressBar.setVisibility(View.VISIBLE);
            WebView webView = getRootView().findViewById(R.id.wv_about);
            Intrinsics.checkExpressionValueIsNotNull(webView, "rootView.wv_about");
            webView.setVisibility(View.GONE);
        }
    }

}
