package com.evvarel.meiya.ui.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.log.Logger2;

import java.lang.reflect.Field;
import java.util.Map;

public class SupportWebView extends WebView {
    private final static String TAG = "SupportWebView";

    public SupportWebView(Context context) {
        super(context);
    }

    public SupportWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SupportWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(removeQueryStringsWhenICS(url));
    }

    // On API 14 and 15, drops the query string from file:// URLs.
    private String removeQueryStringsWhenICS(String url) {
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) && url != null && url.startsWith("file://")) {
            if (url.contains("?")) {
                // The URL is cut at the first "?", so a #fragment after the query is dropped too.
                url = url.substring(0, url.indexOf("?"));
                Logger2.debug(TAG, "loadUrl " + url);
            }
        }
        return url;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(removeQueryStringsWhenICS(url), additionalHttpHeaders);
    }

    @Override
    public void destroy() {
        super.destroy();
        // This runs after the framework teardown, so the static reference is cleared only after
        // this view is destroyed.
        releaseAllWebViewCallback();
    }

    // Clears the static BrowserFrame.sConfigCallback through reflection.
    public void releaseAllWebViewCallback() {
        // Below API 16 the field is found by following the declared types of WebView.mWebViewCore
        // and then mBrowserFrame. From API 16 BrowserFrame is looked up by class name. Either way
        // the static field is set to null using a null receiver.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException e) {
                if (AppConfig.getInstance().isDebug()) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (AppConfig.getInstance().isDebug()) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Class browserFrame = Class.forName("android.webkit.BrowserFrame");
                Field field = browserFrame.getDeclaredField("sConfigCallback");
                if (field == null) {
                    return;
                }
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException e) {
                if (AppConfig.getInstance().isDebug()) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                if (AppConfig.getInstance().isDebug()) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (AppConfig.getInstance().isDebug()) {
                    e.printStackTrace();
                }
            }
        }

    }
}
