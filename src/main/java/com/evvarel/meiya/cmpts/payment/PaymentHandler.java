package com.evvarel.meiya.cmpts.payment;

import android.content.Intent;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.pingplusplus.android.Pingpp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads what the payment screen answered ("success", "fail", "cancel" or "invalid", with its
 * messages) and passes it on to the page that asked for the payment.
 */
public class PaymentHandler {
    private static final String TAG = "PaymentHandler";

    public void handleResult(int requestCode, int resultCode, Intent data, WVJBResponseCallback callback) {
        if (requestCode != Pingpp.REQUEST_CODE_PAYMENT || callback == null) {
            return;
        }
        String result = data == null ? null : data.getStringExtra("pay_result");
        JSONObject answer = new JSONObject();
        try {
            answer.put("status", result == null ? "cancel" : result);
            if (data != null) {
                answer.put("error_msg", data.getStringExtra("error_msg"));
                answer.put("extra_msg", data.getStringExtra("extra_msg"));
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "handleResult: ", e);
        }
        Logger2.info(TAG, "pay_result: " + result);
        callback.call(answer);
    }
}
