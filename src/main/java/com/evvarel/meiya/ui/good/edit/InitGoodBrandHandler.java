package com.evvarel.meiya.ui.good.edit;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "init_good_brand": answers the brand and product the picker was opened with
 * ({"brand": {id, name}, "product": {id, name}}, a missing one as id 0 and no name); with neither
 * the page gets no answer.
 */
final class InitGoodBrandHandler implements WVJBHandler {
    private final BrandSelectorWebFragment mFragment;

    InitGoodBrandHandler(BrandSelectorWebFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        if (callback == null || (mFragment.mArgBrand == null && mFragment.mArgProduct == null)) {
            return;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put(BrandSelectorWebFragment.JSON_KEY_PRODUCT, mFragment.createJSONObjectFromProduct(mFragment.mArgProduct));
            answer.put(BrandSelectorWebFragment.JSON_KEY_BRAND, mFragment.createJSONObjectFromBrand(mFragment.mArgBrand));
            callback.call(answer);
        } catch (JSONException ignored) {
        }
    }
}
