/*
 * Bridge handler that launches the Ping++ payment screen with the page's charge. It keeps the
 * page's callback on the fragment so the payment result can be answered later.
 */
package com.evvarel.meiya.ui.web;

import android.content.Intent;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "create_payment": starts paying the page's charge; the page is answered when the
 * payment screen returns (BaseWebFragment.onActivityResult, getPayMentCallback).
 */
final class CreatePaymentHandler implements WVJBHandler {
    private final MyWebFragment fragment;

    CreatePaymentHandler(MyWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        Logger2.debug(MyWebFragment.TAG, "create_payment: " + data);
        if (data == null || fragment.getActivity() == null) {
            return;
        }
        // The callback is stored before the screen starts. A later call made before the result
        // arrives replaces it, so only the latest request is answered.
        fragment.mPayMentCallback = callback;
        Intent intent = new Intent(fragment.getActivity(), PaymentActivity.class);
        // The charge is passed as text, whatever form the bridge delivered it in. The Ping++
        // request code lets the fragment recognise the payment result.
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, data.toString());
        fragment.startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
    }
}
