/*
 * Shows a remote services page in a WebView, with a progress bar in its place while the page
 * loads. onCreateView inflates the layout, keeps its root in rootView, enables JavaScript,
 * attaches ServiceWebChromeClient and a plain WebViewClient, and then starts the load. The inner
 * client reaches the views through getRootView on every progress callback, so rootView must be set
 * by onCreateView before any callback arrives.
 */
package com.lorlanix.ui.home.fragment;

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
public final class ServiceFragment extends Fragment {
    public View rootView;
    /**
     * Returns the inflated root. If onCreateView has not stored it yet, this throws Kotlin's
     * UninitializedPropertyAccessException rather than returning null.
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
        View inflate = inflater.inflate(R.layout.fragment_service, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…ervice, container, false)");
        this.rootView = inflate;
        if (inflate != null) {
            WebView webView = inflate.findViewById(R.id.wv_service);
            WebSettings settings = webView.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings, "settings");
            // JavaScript is off by default in WebView settings, so the page is loaded with it
            // switched on here.
            settings.setJavaScriptEnabled(true);
            webView.setWebChromeClient(new ServiceWebChromeClient());
            // Because a WebViewClient is set, pages the user navigates to load inside this WebView
            // instead of being handed to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl("https://fleet.example/pages/services.html");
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

    /**
     * Service Web Chrome Client
     */
    public final class ServiceWebChromeClient extends WebChromeClient {
        /**
         * Called repeatedly during a load with newProgress between 0 and 100. Each call looks up
         * pb_service and wv_service again in the fragment's root view.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only exactly 100 counts as finished: the bar is hidden and the page shown. Any other
            // value, say 40, shows the bar and hides the page, so a later load that restarts at a
            // low value swaps them back.
            if (newProgress == 100) {
                ProgressBar progressBar = getRootView().findViewById(R.id.pb_service);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "rootView.pb_service");
                progressBar.setVisibility(View.GONE);
                WebView webView = getRootView().findViewById(R.id.wv_service);
                Intrinsics.checkExpressionValueIsNotNull(webView, "rootView.wv_service");
                webView.setVisibility(View.VISIBLE);
                return;
            }
            ProgressBar progressBar = getRootView().findViewById(R.id.pb_service);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "rootView.pb_service");
            progressBar.setVisibility(View.VISIBLE);
            WebView webView = getRootView().findViewById(R.id.wv_service);
            Intrinsics.checkExpressionValueIsNotNull(webView, "rootView.wv_service");
            webView.setVisibility(View.GONE);
        }
    }


}
