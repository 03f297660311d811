package com.evvarel.beauty.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.ui.BaseActivity;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.meiya.R;

public class SingleWebActivity extends BaseActivity {

    private MyToolBar myToolBar;
    private WebView webView;
    private String mSourceUrl, mTitle;   //路由url
    private TextView tvWebClose;

    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(mTitle)) {
                myToolBar.setTitleText(title);
            }
        }
    }

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    public static void start(Context context, String url, String title) {
        // A null or empty URL starts nothing. NEW_TASK is added so that a context which is not an
        // activity can start this activity.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent((context), SingleWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("web_url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

    private void showCloseBtn() {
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
            // The close label appears after the first step back, so the user can leave without
            // going back through the whole history.
            showCloseBtn();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_singleweb;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        myToolBar = (MyToolBar) findViewById(R.id.tool_bar_web);
        webView = (WebView) findViewById(R.id.supportWebView);
        tvWebClose = (TextView) findViewById(R.id.tvWebClose);
        tvWebClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        myToolBar.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                onBackPressed();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);

        // The chrome client passes the page titles on to the toolbar.
        WebChromeClient chromeClient = new TitleChromeClient();
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient(webView, chromeClient);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isConsume = true;
                if (url.startsWith("intent://")) {
                    String[] openURL = getWeiboUrl(url);
                    String openApp = openURL[0];
                    String goURL = openURL[1];
                    try {
                        openApp(openApp);
                    } catch (Exception e) {
                        if (!TextUtils.isEmpty(goURL)) {
                            webView.loadUrl(goURL);
                        } else {
                            isConsume = false;
                        }
                    }
                } else {
                    isConsume = super.shouldOverrideUrlLoading(view, url);
                }
                return isConsume;
            }
        });
        mSourceUrl = getIntent().getStringExtra("web_url");
        mTitle = getIntent().getStringExtra("title");
        webView.loadUrl(mSourceUrl);
        if (!TextUtils.isEmpty(mTitle)) {
            myToolBar.setTitleText(mTitle);
        }
    }

    private String[] getWeiboUrl(String url) {
        String oppApp = url;
        String goUrl = oppApp;
        if (url.contains("scheme=sinaweibo")) {
            String[] urlArray = url.split("#Intent");
            String firstStr = urlArray[0];
            oppApp = firstStr.replace("intent://", "sinaweibo://");
            String secondStr = urlArray.length > 1 ? urlArray[1] : "";
            if (secondStr.contains("S.browser_fallback_url")) {
                secondStr = secondStr.split("S.browser_fallback_url=")[1];
                secondStr = secondStr.replace(";end", "");
                goUrl = secondStr;
            }
        }
        return new String[]{oppApp, goUrl};
    }

    /**
     * 打开其他应用
     *
     * @param url
     */
    private void openApp(String url) {
        // startActivity throws ActivityNotFoundException when no app handles the URI, and
        // shouldOverrideUrlLoading catches it to fall back.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page is stopped, JavaScript is switched off and the history and child views are
        // cleared before destroy. webView is then set to null so the null checks in onPause,
        // onResume and onBackPressed skip the destroyed view.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

}
