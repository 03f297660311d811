/*
 * Turns the base web fragment into a transparent overlay with no title bar and no close button. It
 * stays hidden until the page finishes loading, so a half-drawn page is never shown. It removes
 * itself by popping the activity's back stack, either when the page calls the
 * "close_webview_action" bridge handler or when loading fails. There are two listener fields:
 * WebLoadListener hears page-finished and error events, and OnWebLoadListener hears the
 * bridge-driven close.
 */
package com.evvarel.meiya.ui.webdialog;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.ui.web.MyWebFragment;

public class MyWebDialogFragment extends MyWebFragment {
    public static final String TAG = "MyWebDialogFragment";
    /**
     * Assigned in resetView().
     */
    WebView vWebView;

    @Override
    public void setCurrentClass() {
        //不应用CurrentClass
    }

    @Override
    public void resetView() {
        // Runs after the base reset, so the hiding and transparency below replace what the base
        // set up.
        super.resetView();
        getBaseTitleBar().setVisibility(View.GONE);

        setViewBgTransparent(mContentView.findViewById(R.id.rlWebContentLayout));
        vWebView = (WebView) mContentView.findViewById(R.id.vWebView);
        setViewBgTransparent(vWebView);
        setViewBgTransparent(mContentView.findViewById(R.id.ptrLayout));

        mContentView.findViewById(R.id.tvClose).setVisibility(View.GONE);

        // Returns false, so this listener consumes no touch events.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // Made visible again only in resetWhenPageFinished.
        mContentView.setVisibility(View.GONE);
    }

    private void setViewBgTransparent(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void setupCloseWebViewAction() {
        // Order matters here: the keyboard is hidden while the activity is still available, then
        // the fragment is popped, then the close listener is told.
        registerHandler("close_webview_action", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                hideKeyBoardWhenFinish();
                getActivity().getSupportFragmentManager().popBackStack();
                if (mOnWebLoadListener != null) {
                    mOnWebLoadListener.onWebClose(MyWebDialogFragment.this);
                }
            }
        });
    }

    @Override
    public void resetWhenPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.resetWhenPageStarted(webView, s, bitmap);
        // Logged under the "PopupWebDialogManager" tag so these lines group with that manager's
        // logs.
        Logger2.debug("PopupWebDialogManager", TAG + " : resetWhenPageStarted");
    }

    @Override
    public void resetWhenPageFinished(WebView webView, String s) {
        super.resetWhenPageFinished(webView, s);
        Logger2.debug("PopupWebDialogManager", TAG + " : resetWhenPageFinished");
        // The listener is told before the overlay becomes visible.
        if (mWebLoadListener != null) {
            mWebLoadListener.onPageFinished(webView, s);
        }
        mContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Set through the WebLoadListener overload of setOnWebLoadListener; may stay null.
     */
    WebLoadListener mWebLoadListener;

    @Override
    public void resetWhenReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.resetWhenReceivedError(view, errorCode, description, failingUrl);
        Logger2.debug("PopupWebDialogManager", TAG + " : resetWhenReceivedError : " + description);
        // On error the listener is told first, then the overlay pops itself without ever becoming
        // visible.
        if (mWebLoadListener != null) {
            mWebLoadListener.onReceivedError(view, errorCode, description, failingUrl);
        }
        hideKeyBoardWhenFinish();
        getActivity().getSupportFragmentManager().popBackStack();

    }

    /**
     * Overloaded with the OnWebLoadListener version; the argument type picks the field, so a bare
     * null argument needs a cast to compile.
     */
    public void setOnWebLoadListener(WebLoadListener listener) {
        this.mWebLoadListener = listener;
    }

    /** Told when the overlay closes itself. */
    public interface OnWebLoadListener {
        void onWebClose(MyWebDialogFragment myWebDialogFragment);
    }

    OnWebLoadListener mOnWebLoadListener;

    public void setOnWebLoadListener(OnWebLoadListener listener) {
        this.mOnWebLoadListener = listener;
    }


}
