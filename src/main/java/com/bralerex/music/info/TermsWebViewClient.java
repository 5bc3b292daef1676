/*
 * Drives the terms WebView, deciding which links it may load and mirroring loading progress in the
 * fragment's loading layer. Each stage posts a WebViewClientEvent on the bus, so subscribers learn
 * of page starts, finishes, external links and errors.
 */
package com.bralerex.music.info;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.WebViewEventType;
import com.bralerex.music.event.WebViewClientEvent;
import com.bralerex.music.util.PreferenceStore;
import com.bralerex.music.util.UrlLauncher;

import jp.pokemon.music.R;

final class TermsWebViewClient extends WebViewClient {
    final WebViewFragment fragment;

    TermsWebViewClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    // Links outside the terms page and the base host are opened externally
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;
        // A link counts as external only when it differs from currentUrl and its text contains the
        // base host name nowhere. Returning true stops the WebView from loading it; false lets it
        // load in place.
        if(!TextUtils.equals(this.fragment.currentUrl, url) && !url.contains(this.fragment.getString(R.string.base_hostname))) {
            BusProvider.getBus().post(new WebViewClientEvent(WebViewEventType.EXTERNAL_LINK));
            UrlLauncher.openUriIfResolvable(this.fragment.getActivity(), url);
            handled = true;
        }

        return handled;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.fragment.loadingLayout.setVisibility(View.VISIBLE);
        BusProvider.getBus().post(new WebViewClientEvent(WebViewEventType.PAGE_STARTED));
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.fragment.loadingLayout.setVisibility(View.GONE);
        BusProvider.getBus().post(new WebViewClientEvent(WebViewEventType.PAGE_FINISHED));
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.fragment.loadingLayout.setVisibility(View.GONE);
        // The view is hidden and the error text shown, with the restart message only when the
        // terms have not yet been agreed, matching TermsUrlCallback's error path.
        this.fragment.webView.setVisibility(View.GONE);
        this.fragment.errorText.setVisibility(View.VISIBLE);
        if(!PreferenceStore.getBoolean(this.fragment.getActivity(), "pref_is_agreed_terms")) {
            this.fragment.errorText.setText(R.string.please_restart_app);
        }

        BusProvider.getBus().post(new WebViewClientEvent(WebViewEventType.LOAD_ERROR));
    }
}
