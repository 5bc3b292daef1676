/*
 * Shows a server-chosen web page inside a WebView. newInstance stores the URL type and logo flags
 * in the arguments, onCreate reads them back, onCreateView builds the WebView, loading, logo
 * header and error views, and onActivityCreated asks the API for the page's URL by type and shows
 * the loading view. The request's response and error listeners are both given a TermsUrlCallback
 * holding this fragment, the WebView gets a TermsWebViewClient and a BackKeyListener, and onPause
 * and onResume are forwarded to the WebView.
 */
package com.bralerex.music.info;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.bralerex.music.fragment.AlertFragment;
import com.bralerex.music.network.JsonObjectRequest;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.UrlResponseListener;

import jp.pokemon.music.R;

/**
 * 各種サービスWebView用Fragment
 */
final public class WebViewFragment extends AlertFragment {
    // ///////////////////////////////////////////
    // パブリックメンバ
    // ///////////////////////////////////////////
    /** WebViewインスタンス */
    WebView webView;
    /** ローディングスピナーLayout インスタンス */
    RelativeLayout loadingLayout;

    /**
     * Header row that holds the logo; hidden in onCreateView when the logo flag is off.
     */
    private LinearLayout logoHeader;

    /** エラーテキストViewインスタンス */
    TextView errorText;

    /** 直前のWebViewのURL文字列 */
    String currentUrl;
    // ///////////////////////////////////////////
    // プライベートメンバ
    // ///////////////////////////////////////////
    /** URL種別 */
    private int urlType;

    /** ロゴ表示フラグ */
    private boolean isLogoVisible;

    /** ロゴ位置調整フラグ */
    private boolean isLogoAdjust;
    // ///////////////////////////////////////////
    // コンストラクタ
    // ///////////////////////////////////////////
    /**
     * インスタンスを生成する
     *
     * @param urlType URL種別
     * @param isLogoAdjust ロゴ位置調整を行うかどうか
     *
     * @return Fragment
     */
    public static WebViewFragment newInstance(int urlType,
            boolean isLogoAdjust) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("url_type", urlType);
        // The logo flag is always stored as true, so through this factory the logo header is
        // always shown and only the adjuster view can be hidden.
        bundle.putBoolean("is_logo_visible", true);
        bundle.putBoolean("is_logo_adjust", isLogoAdjust);
        fragment.setArguments(bundle);
        return fragment;
    }
    // ///////////////////////////////////////////
    // Activityライフサイクルメソッド
    // ///////////////////////////////////////////
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so loadingLayout and the other views already exist when the
        // request starts.
        super.onActivityCreated(savedInstanceState);
        // Web要求実行
        final PokeApiClient apiClient = PokeApiClient
                .getInstance(getActivity());
        TermsUrlCallback callback = new TermsUrlCallback(this);
        // WebView用URL取得APIのパス
        String path = apiClient.context.getString(R.string.url_get_webview);
        if (path != null) {
            // 通信処理をスタート
            Uri.Builder builder = new Uri.Builder();
            // Example: with urlType 3 the request URL is https, the API client's hostname, the
            // url_get_webview path, then the query type=3.
            builder.scheme("https").encodedAuthority(apiClient.hostname).appendPath(path);
            builder.appendQueryParameter("type", Integer.toString(urlType));
            builder.toString();
            // A GET whose JSON reply goes to UrlResponseListener and whose failures go to the
            // client's error listener; both are given the same TermsUrlCallback.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(),
                    new UrlResponseListener(apiClient, callback), apiClient.buildErrorListener(callback));
            // The client's retry policy is applied before the request joins its queue.
            PokeApiClient.applyRetryPolicy(request);
            apiClient.requestQueue.add(request);
        }
        // ローディングView設定ON
        this.loadingLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate so the values are ready before onCreateView and
        // onActivityCreated use them.
        this.urlType = getArguments().getInt(
                "url_type");
        this.isLogoVisible = getArguments().getBoolean("is_logo_visible");
        this.isLogoAdjust = getArguments().getBoolean("is_logo_adjust");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // viewの初期化
        View rootView = inflater.inflate(
                R.layout.others_webview_fragment, null);
        // webViewのviewの初期化
        webView = (WebView) rootView.findViewById(R.id.web_others);
        // ローディングView
        this.loadingLayout = (RelativeLayout) rootView
                .findViewById(R.id.loading);
        // ロゴヘッダー取得
        this.logoHeader = (LinearLayout) rootView
                .findViewById(R.id.header_logo);
        // エラーテキストViewインスタンス取得
        this.errorText = (TextView) rootView
                .findViewById(R.id.txt_error_msg);
        // WebViewClient設定
        webView.setWebViewClient(new TermsWebViewClient(this));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript is turned on for the loaded pages, while form data saving and the built-in
        // zoom controls are off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // Backキーリスナ設定
        this.webView
                .setOnKeyListener(new BackKeyListener(
                        this));
        // ロゴヘッダー表示設定
        if (!isLogoVisible) {
            // With no logo the whole header is hidden; with the logo but no adjustment only the
            // adjuster view is hidden.
            this.logoHeader.setVisibility(View.GONE);
        } else if (!this.isLogoAdjust) {
            rootView.findViewById(
                    R.id.view_adjuster).setVisibility(View.GONE);
        }
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the WebView pause and resume its own processing along
        // with the fragment.
        webView.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
