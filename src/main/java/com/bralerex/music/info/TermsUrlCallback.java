/*
 * Receives the terms page URL from the API and loads it into the fragment's WebView, or shows the
 * error state when the request fails.
 */
package com.bralerex.music.info;

import android.view.View;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.WebViewEventType;
import com.bralerex.music.event.WebViewClientEvent;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.util.PreferenceStore;

import jp.pokemon.music.R;

final class TermsUrlCallback implements ApiCallback {
    final WebViewFragment fragment;

    TermsUrlCallback(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // Stored before loading because TermsWebViewClient compares navigation targets with
        // currentUrl to decide what stays in the WebView.
        this.fragment.currentUrl = (String)result;
        this.fragment.webView.loadUrl(this.fragment.currentUrl);
    }

    @Override
    public final void onError(int errorCode) {
        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.webView.setVisibility(View.GONE);
        this.fragment.errorText.setVisibility(View.VISIBLE);
        // Until the terms are agreed, the error text tells the user to restart the app.
        if(!PreferenceStore.getBoolean(this.fragment.getActivity(), "pref_is_agreed_terms")) {
            this.fragment.errorText.setText(R.string.please_restart_app);
        }

        BusProvider.getBus().post(new WebViewClientEvent(WebViewEventType.LOAD_ERROR));
    }
}
