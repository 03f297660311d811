/*
 * Runs a two-way JSON message channel between Java and the JavaScript of a WebView. The
 * constructor enables JavaScript and exposes this object to the page as _WebViewJavascriptBridge.
 * loadWebViewJavascriptBridgeJs injects the companion script from raw resources. send and
 * callHandler build a message, store any reply callback under a generated id, and load it into the
 * page as a javascript: call on the UI thread. _handleMessageFromJs either answers an earlier Java
 * request by its responseId, or runs a named or default Java handler on the UI thread with a
 * CallbackJs for the reply.
 */
package cn.talrolor.meiya.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.Loger;

import com.evvarel.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJavascriptBridge {
	public static final Logger logger = APP.loggerFactory.createLogger("WebViewJavascriptBridge");

	private static String TAG = WebViewJavascriptBridge.class.getSimpleName();
	private Activity mContext;
	private WebView mWebView;
	/**
	 * Handler for incoming messages that carry no handlerName.
	 */
	private WVJBHandler _messageHandler;
	private Map<String,WVJBHandler> _messageHandlers;
	/**
	 * Synchronized because _sendData fills it on the caller's thread, while _handleMessageFromJs
	 * reads and removes entries on the WebView's JavaScript-interface thread.
	 */
	private Map<String,WVJBResponseCallback> _responseCallbacks;
	/**
	 * Source of callback ids; it starts at 0, so the first id is "java_cb_1".
	 */
	private long _uniqueId;

	// OC or Java - JavascriptChannel - JS implements below 2 interfaces
	public interface WVJBHandler {
		void handle(Object data, WVJBResponseCallback callback);
	}
	public interface WVJBResponseCallback {
		void call(Object data);

		/** The same answer, under the name meiya's web pages' callers use. */
		default void callback(Object data) {
			call(data);
		}
	}

    /**
     *
     * @param activity
     * @param webView
     * @param messageHandler 设置默认的协议信息处理类型,设置后不需要再添加handlerName参数
     */
	@SuppressLint("SetJavaScriptEnabled")
	public WebViewJavascriptBridge(Activity activity,WebView webView, WVJBHandler messageHandler) {
		this.mContext = activity;
		this.mWebView = webView;
		this._messageHandler = messageHandler;
		_messageHandlers = new HashMap<String, WVJBHandler>();
		_responseCallbacks = Collections.synchronizedMap(new HashMap<String, WVJBResponseCallback>());
		_uniqueId = 0;
		// The injected script and the interface object below are reachable from the page only with
		// JavaScript enabled.
		mWebView.getSettings().setJavaScriptEnabled(true);
        //添加JavascriptInterface注解的方法才在在js中可用
		mWebView.addJavascriptInterface(this,"_WebViewJavascriptBridge");
	}
	
	public void loadWebViewJavascriptBridgeJs() {
		// load the bridge script from the raw resources
        InputStream is=mContext.getResources().openRawResource(R.raw.webviewjavascriptbridge_js);
		// The whole script is loaded as a javascript: URL, so it runs inside whatever page the
		// WebView currently holds.
		String ref="javascript:"+convertStreamToString(is);
        mWebView.loadUrl(ref);
	}
	public static String convertStreamToString(InputStream is) {
	    // The "\\A" delimiter matches only the start of input, so the first token is the entire
	    // stream; an empty stream gives "".
	    Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
	    String result = s.hasNext() ? s.next() : "";

        try{
            is.close();
        }catch (IOException e){
            e.printStackTrace();
        }

	    return result;
	}
	
	// handlers that JS can call by name
	public void registerHandler(String handlerName, WVJBHandler handler) {
		// Registering the same name again replaces the earlier handler.
		_messageHandlers.put(handlerName, handler);
	}
	
	/**
	 * Reply handle bound to the callbackId of one JS message; calling it sends responseId and
	 * responseData back so the script can match the answer.
	 */
	private class CallbackJs implements WVJBResponseCallback {
		private final String callbackId;
		
		public CallbackJs(String callbackId) {
			this.callbackId = callbackId;
		}
		@Override
		public void call(Object data) {
			_callbackJs(callbackId, data);
		}
	}

	private void _callbackJs(String callbackId, Object data) {
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("responseId", callbackId);
		message.put("responseData", data);
		_dispatchMessage(message);
	}
	
	// JS call native
	@JavascriptInterface
	public void _handleMessageFromJs(String jsonStr) {
		JSONObject jsonObject = null;
		try {
			// Malformed JSON is logged and dropped, and no reply is sent.
			jsonObject = new JSONObject(jsonStr);
		} catch (JSONException e) {
			logger.errorWithThrowable("_handleMessageFromJs: ", e);
			return;
		}
		WVJBResponseCallback responseCallback = null;
		String responseId = jsonObject.optString("responseId", null);
		Object responseData = jsonObject.opt("responseData");
		String callbackId = jsonObject.optString("callbackId", null);
		String handlerName = jsonObject.optString("handlerName", null);
		final Object data = jsonObject.opt("data");
    // A responseId marks an answer to an earlier Java send; its callback is invoked and then
    // removed, so each id answers once.
    if (responseId != null) {
			responseCallback = _responseCallbacks.get(responseId);
			responseCallback.call(responseData);
			_responseCallbacks.remove(responseId);
		} else {
           final WVJBResponseCallback callback;
			// Handlers receive a callback only when JS asked for a reply; otherwise callback is
			// null, and handlers must allow for that.
			if (callbackId != null) {
				callback = new CallbackJs(callbackId);
			} else {
				callback = null;
			}

			WVJBHandler h;
			if (handlerName != null) {
				h = _messageHandlers.get(handlerName);
				// An unknown handler name is logged and the message dropped, so JS gets no reply.
				if (h == null) {
					Loger.info(TAG, "WVJB Warning: No handler for " + handlerName);
					return;
				}
			} else {
				h = _messageHandler;
			}

            final WVJBHandler handler=h;

                // Handlers run on the UI thread; exceptions they throw are caught and logged
                // there.
                mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
                            handler.handle(data, callback);
						} catch (Exception e) {
							Loger.info(TAG, "WebViewJavascriptBridge: WARNING: java handler threw. " + e.getMessage());
						}
					}
				});
		}
	}
	
	// public apis
	public void send(Object data) {
		send(data, null);
	}
	public void send(Object data, WVJBResponseCallback responseCallback) {
		_sendData(data, responseCallback, null);
	}
	
	private void _sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
		Map<String, Object> message = new HashMap<String, Object>();
		
		message.put("data", data);
		
		if (responseCallback != null) {
			// For example, with _uniqueId at 4 this yields "java_cb_5", and the message becomes
			// {"data":…,"callbackId":"java_cb_5"}.
			String callbackId = "java_cb_" + (++_uniqueId);
			_responseCallbacks.put(callbackId, responseCallback);
			message.put("callbackId", callbackId);
		}
		
		if (handlerName != null) {
			message.put("handlerName", handlerName);
		}
		_dispatchMessage(message);
	}
	
	private void _dispatchMessage(Map<String, Object> message) {
		String messageJSON = new JSONObject(message).toString();
		Loger.debug(TAG, "sending:" + messageJSON);
		// The escaped JSON is placed inside a single-quoted JS string literal, which the page's
		// _handleMessageFromJava receives as the original JSON text.
		String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');", doubleEscapeString(messageJSON));

		// the script is loaded on the UI thread
		final String js = javascriptCommand;
        // WebView methods must run on the UI thread, and send may be called from any thread.
        mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                mWebView.loadUrl(js);
			}
		});
	}
	public void callHandler(String handlerName) {
		callHandler(handlerName, null, null);
	}
	
	public void callHandler(String handlerName, Object data) {
		callHandler(handlerName, data, null);
	}
	
	public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
		_sendData(data, responseCallback, handlerName);
	}
	
	/*
	 * Escapes backslashes, quotes, apostrophes, \n, \r and \f so the JSON
	 * can be placed inside a single-quoted string of the javascript: command.
	 */
	private String doubleEscapeString(String javascript) {
		String result;
		
		// Backslashes are doubled first so the ones added below are not doubled again: JSON text
		// \" becomes \\" and then \\\", which the JS literal decodes back to \".
		result = javascript.replace("\\", "\\\\");
		result = result.replace("\"", "\\\"");
		result = result.replace("\'", "\\\'");
		result = result.replace("\n", "\\n");
		result = result.replace("\r", "\\r");
		result = result.replace("\f", "\\f");
		
		return result;
	}
}
