/*
 * Shows one URL in a plain WebView with a title bar and a close button, with no JavaScript bridge
 * registered. start puts the URL and an optional title in intent extras and launches from the
 * application context, and onBaseCreate configures the WebView, loads the URL and sets the title.
 * The WebView is paused, resumed and destroyed along with the activity. A back press steps through
 * page history before closing the activity and reveals the close button after stepping back.
 */
package com.evvarel.meiya.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;

public class SingleWebActivity extends BaseFragmentActivity {
    private WebView webView;
    private TextView tvWebClose;
    private String mSourceUrl;
    String mTitle;

    public static void start(String url) {
        start(url, null);
    }

    public static void start(String url, String title) {
        // A null or empty URL makes this a no-op, so the activity never opens with nothing to
        // load.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(APP.getInstance().getApplicationContext(), SingleWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("web_url", url);
            intent.putExtra("title", title);
            APP.getInstance().getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_singleweb);
        webView = (WebView) findViewById(R.id.supportWebView);
        tvWebClose = (TextView) findViewById(R.id.tvWebClose);
        getBaseTitleBar().showDivideLine();
        tvWebClose.setOnClickListener(new CloseClickListener(this));

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled and the page is laid out in a single zoomable column at overview
        // scale.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        VdsAgent.setWebChromeClient(webView, new SingleWebChromeClient(this, (byte) 0));
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        mSourceUrl = getIntent().getStringExtra("web_url");
        mTitle = getIntent().getStringExtra("title");
        webView.loadUrl(mSourceUrl);
        // The title is set only when one was given; otherwise the title bar keeps its current
        // text.
        if (!TextUtils.isEmpty(mTitle)) {
            getBaseTitleBar().setTitleText(mTitle);
        }
    }


    private void showCloseBtn() {
        // Once the user has gone back at least one page, the close button lets them leave in one
        // tap instead of pressing back through the whole history.
        if (tvWebClose != null) {
            tvWebClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            showCloseBtn();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released when the activity ends, and the null check covers a create that
        // did not reach findViewById.
        if (webView != null) {
            webView.destroy();
        }
    }
}
