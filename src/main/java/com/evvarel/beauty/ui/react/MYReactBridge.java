/*
 * Exposes a React Native module named "MYReactBridge" that forwards JS calls to a WebViewBridge.
 * Both callHandler and callHandlerByString go through handlerReactMessage. It converts ReadableMap
 * arguments to JSONObject, dispatches to the named handler, and resolves the promise with the
 * handler's result. A JSONObject result is converted to a WritableMap first. Unknown handler names
 * reject the promise with code "404".
 */
package com.evvarel.beauty.ui.react;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.evvarel.baselibrary.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MYReactBridge extends ReactContextBaseJavaModule {

    private static final String TAG = "MYReactBridge";

    public MYReactBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @Override
    public String getName() {
        return TAG;
    }

    /**
     * The host gives handlers the current React activity, and closePage finishes that activity.
     */
    private WebViewBridge mMyBridge = new WebViewBridge(new WebViewBridge.BridgeHost() {
        @Override
        public Activity getActivity() {
            return getCurrentActivity();
        }

        @Override
        public void closePage() {
            getCurrentActivity().finish();
        }
    });

    @ReactMethod
    public void callHandler(String handlerName, ReadableMap data, Promise promise) {
        handlerReactMessage(handlerName, data, promise);
    }

    @ReactMethod
    public void callHandlerByString(String handlerName, String data, Promise promise) {
        handlerReactMessage(handlerName, data, promise);
    }

    private void handlerReactMessage(String handlerName, Object data, final Promise promise) {
        if (mMyBridge.hasHandler(handlerName)) {
            Logger.debug(TAG, "callHandler: handlerName = " + handlerName);
            mMyBridge.dispatch(handlerName, transformToObject(data), new WebViewBridge.ResponseCallback() {
                @Override
                public void onResult(Object data) {
                    Logger.debug(TAG, "onCallBack: " + (data == null ? "" : data.toString()));
                    // Non-JSON results, including null, are resolved unchanged.
                    if (data instanceof JSONObject) {
                        promise.resolve(transformToReactObject((JSONObject) data));
                    } else {
                        promise.resolve(data);
                    }
                }
            });
        } else {
            Logger.error(TAG, "callHandler: no found the bridge method > " + handlerName);
            // The message is joined directly to the handler name with no separator.
            promise.reject("404", "no found the bridge method" + handlerName);
        }
    }

    /**
     * Strings and other non-map values pass through unchanged. If the JSON conversion throws, the
     * original ReadableMap is returned.
     */
    private Object transformToObject(Object data) {
        if (data == null) {
            data = null;
        } else if (data instanceof ReadableMap) {
            ReadableMap readableMap = (ReadableMap) data;
            try {
                data = ReactJsonConverter.toJsonObject(readableMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * Returns null when conversion throws, so the promise then resolves with null.
     */
    private WritableMap transformToReactObject(JSONObject jsonObject) {
        WritableMap map = null;
        try {
            map = ReactJsonConverter.toWritableMap(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
