/*
 * Starts Ping++ payments and turns their activity results into numeric codes. A charge reaches the
 * payment screen directly through createPayment, or from the web bridge through payFromJson.
 * payFromJson checks the charge's app id before launchPayment starts an activity for result with
 * Pingpp.REQUEST_CODE_PAYMENT. That result later comes back to parseResult or handleResult. Both
 * read the pay_result and error_msg extras and reduce them to one code with mapErrorCode.
 */
package com.evvarel.beauty.component.pingplusplus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.data.model.PingPlusPlusCharges;
import com.evvarel.beauty.ui.web.WebViewJavascriptBridge;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.pingplusplus.android.PingppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PingPayManager {

    /**
     * Turns on Ping++ SDK logging when AppSettings reports a debug build; nothing here turns it
     * back off.
     */
    public PingPayManager() {
        if (AppSettings.getInstance().isDebug()) {
            PingppLog.DEBUG = true;
        }
    }

    public void createPayment(Activity activity, PingPlusPlusCharges charges) {
        // A charge that cannot be converted to JSON is only logged, and no payment starts.
        try {
            JSONObject jsonObject = JsonUtils.toJsonObject(charges);
            Pingpp.createPayment(activity, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null unless the result carries the payment request code with RESULT_OK, so callers
     * must check for null.
     */
    public PayResult parseResult(int requestCode, int resultCode, Intent data) {
        PayResult result = null;
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            String payResult = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg");

            result = new PayResult();
            result.result = payResult;
            result.errorMsg = errorMsg;
            result.extraMsg = extraMsg;
            result.code = mapErrorCode(payResult, errorMsg);
        }

        return result;
    }

    public void payFromJson(Fragment fragment, Object data) {
        // Only a JSONObject is accepted. It is re-parsed from its text, and the nested charge
        // string is parsed again to reach its app field.
        if (data != null && JSONObject.class.isInstance(data)) {
            Logger.debug("PayManager - createPayment", data.toString() + "");
            String charge = "";
            String app = null;

            try {
                JSONObject obj = new JSONObject(data.toString());
                if (obj.has("charge")) {
                    // 获取charge内容
                    charge = obj.getString("charge");
                    JSONObject chargeObj = new JSONObject(charge);
                    if (chargeObj.has("app")) {
                        // 获取app id
                        app = chargeObj.getString("app");
                        Logger.debug("PayManager - app", app.toString() + "");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only charges issued for this Ping++ app are launched
            if ("YOUR_PINGPP_APP_ID".equals(app)) {
                launchPayment(fragment, charge);
            }
        }
    }

    /**
     * For the wx channel, the charge goes to the app's own WXPayEntryActivity, named as the
     * package name plus .wxapi.WXPayEntryActivity. Any other channel, or a charge that fails to
     * parse, falls through to the Ping++ PaymentActivity. Both paths use the same extra key and
     * request code, so results come back to the fragment in one form.
     */
    public void launchPayment(Fragment fragment, String charge) {
        try {
            JSONObject obj = new JSONObject(charge);
            String channel = obj.optString("channel");
            if ("wx".equals(channel)) {
                String packageName = fragment.getActivity().getPackageName();
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                fragment.startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
                // Returning here keeps the generic PaymentActivity launch below from also running.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(fragment.getActivity(), PaymentActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        fragment.startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
    }

    /**
     * Replies to the web bridge with a JSON object whose code is the mapped number as a string,
     * for example {"code":"2"} for a cancelled payment. Nothing is sent when the request code or
     * result code does not match, or when callback is null.
     */
    public void handleResult(int requestCode, int resultCode, Intent data, WebViewJavascriptBridge.ResponseCallback callback) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            String payResult = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg");
            JSONObject jsonObject = singleEntryJson("code", "" + mapErrorCode(payResult, errorMsg));

            Logger.debug("PayManager - createPayment(result)", jsonObject.toString() + "");
            if (callback != null) {
                callback.respond(jsonObject);
            }
        }
    }

    /**
     * A pay_result of success or cancel wins over any error message; otherwise the error message
     * picks the code. For example, payResult "fail" with errorMsg "wx_app_not_installed" gives 5,
     * while an empty or unlisted message keeps the default 8.
     */
    int mapErrorCode(String payResult, String errorMsg) {
        int errorCode = 8;
        if ("success".equals(payResult)) {
            errorCode = 1;
        } else if ("cancel".equals(payResult)) {
            errorCode = 2;
        } else if (!TextUtils.isEmpty(errorMsg)) {
            if ("invalid_credential".equals(errorMsg)) {
                errorCode = 3;
            } else if ("channel_returns_fail".equals(errorMsg)) {
                errorCode = 4;
            } else if ("wx_app_not_installed".equals(errorMsg)) {
                errorCode = 5;
            } else if ("wx_app_not_support".equals(errorMsg)) {
                errorCode = 6;
            } else if ("testmode_notify_failed".equals(errorMsg)) {
                errorCode = 7;
            } else if ("invalid_charge_no_credential".equals(errorMsg)) {
                errorCode = 100;
            } else if ("invalid_charge_json_decode_fail".equals(errorMsg)) {
                errorCode = 101;
            } else if ("invalid_credential_json_decode_fail".equals(errorMsg)) {
                errorCode = 102;
            } else if ("invalid_charge_no_such_channel".equals(errorMsg)) {
                errorCode = 103;
            } else if ("bfb_not_supported_method".equals(errorMsg)) {
                errorCode = 104;
            } else if ("bfb_token_expired".equals(errorMsg)) {
                errorCode = 105;
            } else if ("unionpay_plugin_not_found".equals(errorMsg)) {
                errorCode = 106;
            }
        }

        return errorCode;
    }

    /**
     * If put fails, the error is logged and an empty object is returned instead.
     */
    JSONObject singleEntryJson(String key, String val) {
        JSONObject ret = new JSONObject();

        try {
            ret.put(key, val);
        } catch (JSONException e) {
            Logger.error("singleEntryJSONObject: ", e.getMessage());
        }

        return ret;
    }
}
