/*
 * Carries JSON messages both ways between a WebView's JavaScript and native handlers. Page scripts
 * call _handleMessageFromJs through the "_WebViewJavascriptBridge" interface. That method either
 * completes a pending Java callback by responseId, or routes the data to a WebViewBridge, a
 * registered handler or the default handler. Java-to-JS messages go through _sendData and
 * _dispatchMessage, which build JSON, escape it and load a javascript: URL on the UI thread that
 * calls WebViewJavascriptBridge._handleMessageFromJava. A reply is matched to its ResponseCallback
 * through a "java_cb_N" id kept in _responseCallbacks until JS answers.
 */
package com.evvarel.beauty.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.beauty.ui.react.WebViewBridge;
import com.evvarel.meiya.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJavascriptBridge {
    private static final String TAG = "WebViewJavascriptBridge";

    private Activity mContext;

    private WebView mWebView;
    private WebViewBridge mMyBridge;
    /**
     * Used for incoming messages that carry no handlerName.
     */
    private MessageHandler _messageHandler;
    private Map<String, MessageHandler> _messageHandlers;
    /**
     * Holds callbacks awaiting a JS reply, keyed by callbackId. The map is synchronized because
     * entries are added by Java senders and removed on the JavascriptInterface thread.
     */
    private Map<String, ResponseCallback> _responseCallbacks;
    /**
     * Pre-incremented before use, so the first id issued is "java_cb_1".
     */
    private long _uniqueId;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewJavascriptBridge(Activity context, WebView webView, MessageHandler handler) {
        mContext = context;
        mWebView = webView;
        _messageHandler = handler;
        _messageHandlers = new HashMap<>();
        _responseCallbacks = Collections.synchronizedMap(new HashMap<String, ResponseCallback>());
        _uniqueId = 0;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, "_WebViewJavascriptBridge");
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so next() returns the whole stream
     * as UTF-8, and an empty stream yields "". Scanner keeps read errors to itself, so the catch
     * only sees failures from close().
     */
    public static String convertStreamToString(InputStream is) {
        String s = "";
        try {
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            s = scanner.hasNext() ? scanner.next() : "";

            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Runs the bundled bridge script in the current page, then focuses the element with id
     * J_BrandInput, then registers the interface again.
     */
    public void loadWebViewJavascriptBridgeJs() {
        String js = convertStreamToString(mContext.getResources().openRawResource(R.raw.webviewjavascriptbridge));
        mWebView.loadUrl("javascript:" + js);
        mWebView.loadUrl("javascript:document.getElementById('J_BrandInput').focus()");
        mWebView.addJavascriptInterface(this, "_WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        _messageHandlers.put(handlerName, handler);
    }

    /**
     * Sends a reply to a JS-initiated request, and JS matches it by the responseId that echoes
     * that request's callbackId.
     */
    private void _callbackJs(String responseId, Object responseData) {
        Map<String, Object> message = new HashMap<>();
        message.put("responseId", responseId);
        message.put("responseData", responseData);
        _dispatchMessage(message);
    }

    public void addMyBridge(WebViewBridge bridge) {
        mMyBridge = bridge;
    }

    /**
     * Runs on the WebView's JavaScript interface thread, not the UI thread. Malformed JSON is
     * logged and dropped. A message that has a responseId is a reply to a Java send: its callback
     * is invoked on this thread and then removed, so each callback fires at most once.
     */
    @JavascriptInterface
    public void _handleMessageFromJs(String jsonMessage) {
        JSONObject message;

        try {
            message = new JSONObject(jsonMessage);
        } catch (JSONException e) {
            Logger.errorWithThrowable(TAG, "_handleMessageFromJs: ", e);
            return;
        }

        String responseId = message.optString("responseId", null);
        Object responseData = message.opt("responseData");
        String callbackId = message.optString("callbackId", null);
        String handlerName = message.optString("handlerName", null);
        Object json = message.opt("data");

        if (responseId != null) {

            _responseCallbacks.get(responseId).respond(responseData);
            _responseCallbacks.remove(responseId);
        } else {
            ResponseCallback responseCallback = null;
            // A reply path exists only when JS supplied a callbackId. Otherwise handlers get a
            // null callback.
            if (callbackId != null) {
                responseCallback = new JsResponseCallback(callbackId);
            }

            MessageHandler handler;
            // When mMyBridge knows the name, it takes the message even if a handler of the same
            // name was registered. A registered handler is used only when there is no bridge or
            // the bridge lacks the name. If neither has it, the message is dropped.
            if (handlerName != null) {
                handler = _messageHandlers.get(handlerName);
                if (handler == null
                        && (mMyBridge != null && !mMyBridge.hasHandler(handlerName)
                        || mMyBridge == null)) {

                    Logger.error(TAG, "WVJB Warning: No handler for " + handlerName);
                    return;
                } else if (mMyBridge != null
                        && mMyBridge.hasHandler(handlerName)) {
                    final ResponseCallback nativeCallback = responseCallback;
                    // Data is forwarded as its toString() form, and absent data stays null.
                    mMyBridge.dispatch(handlerName, json == null ? null : json.toString(), new WebViewBridge.ResponseCallback() {
                        @Override
                        public void onResult(Object data) {
                            if (nativeCallback != null) {
                                nativeCallback.respond(data);
                            }
                        }
                    });
                    return;
                }
            } else {
                handler = _messageHandler;
            }
            final MessageHandler h = handler;
            final ResponseCallback cb = responseCallback;

            // Java handlers run on the UI thread. If one throws, the error is only logged and no
            // reply goes back to JS.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        h.handle(json, cb);
                    } catch (Exception exception) {
                        Logger.error(TAG,
                                "WebViewJavascriptBridge: WARNING: java handler threw. "
                                        + exception.getMessage());
                    }
                }
            });
        }
    }

    public void send(Object data) {
        send(data, null);
    }

    public void send(Object data, ResponseCallback responseCallback) {
        _sendData(data, responseCallback, null);
    }

    private void _sendData(Object data, ResponseCallback responseCallback,
                           String handlerName) {

        Map<String, Object> message = new HashMap<>();
        message.put("data", data);

        if (responseCallback != null) {
            // For example, the third message sent with a callback gets "java_cb_3".
            String callbackId = "java_cb_" + ++_uniqueId;
            _responseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }

        if (handlerName != null) {
            message.put("handlerName", handlerName);
        }
        _dispatchMessage(message);
    }

    private void _dispatchMessage(Map<String, Object> message) {
        JSONObject json = new JSONObject(message);
        String messageJSON = json.toString();
        Logger.debug(TAG, "sending:" + messageJSON);
        final String script = String.format(
                "javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');",
                doubleEscapeString(messageJSON));

        // loadUrl runs on the UI thread, and a failure there is ignored.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mWebView.loadUrl(script);
                } catch (Exception e) {

                }
            }
        });
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    /**
     * Unlike send, this adds handlerName so the JS side can route the message to a named handler.
     */
    public void callHandler(String handlerName, Object data,
                            ResponseCallback responseCallback) {
        _sendData(data, responseCallback, handlerName);
    }

    public interface ResponseCallback {
        public void respond(Object data);
    }

    /**
     * Replies to a JS request with the request's own callbackId.
     */
    private class JsResponseCallback implements ResponseCallback {
        private final String callbackId;

        public JsResponseCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void respond(Object responseData) {
            _callbackJs(callbackId, responseData);
        }
    }

    /**
     * The callback argument is null when the JS caller asked for no reply.
     */
    public interface MessageHandler {

        void handle(Object data, ResponseCallback callback);
    }

    /**
     * Backslashes are doubled first so the escapes added later are not doubled again. For example,
     * {"data":"it's"} becomes {\"data\":\"it\'s\"}, which the single-quoted JS literal in
     * _dispatchMessage parses back to the original JSON.
     */
    private String doubleEscapeString(String javascript) {
        String result;

        result = javascript;
        result = result.replace("\\", "\\\\");
        result = result.replace("\"", "\\\"");
        result = result.replace("\'", "\\\'");
        result = result.replace("\n", "\\n");
        result = result.replace("\r", "\\r");
        result = result.replace("\f", "\\f");

        return result;
    }

}
