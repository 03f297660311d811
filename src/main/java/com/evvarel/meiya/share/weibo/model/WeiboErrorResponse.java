/*
 * Holds the fields of a Weibo error reply. parse builds them from a JSON string, and toString
 * formats them for logging.
 */
package com.evvarel.meiya.share.weibo.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboErrorResponse {
    public String error;
    public String errorCode;
    public String request;

    public static WeiboErrorResponse parse(String error) {
        WeiboErrorResponse response = null;
        // Null or empty input returns null. Input that is not valid JSON returns an object with
        // all fields null. Keys missing from valid JSON become "" through optString.
        if (!TextUtils.isEmpty(error)) {
            response = new WeiboErrorResponse();
            try {
                JSONObject jsonObject = new JSONObject(error);
                response.error = jsonObject.optString("error");
                response.errorCode = jsonObject.optString("error_code");
                response.request = jsonObject.optString("request");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + errorCode +", request: " + request;
    }
}
