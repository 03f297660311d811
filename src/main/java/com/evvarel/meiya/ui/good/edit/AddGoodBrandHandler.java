package com.evvarel.meiya.ui.good.edit;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.baselibrary.utils.KeyboardUtils;

import org.json.JSONObject;

import cn.talrolor.meiya.common.m.Brand;
import cn.talrolor.meiya.common.m.Product;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

/**
 * The page's "add_good_brand": the picked brand and product ({"brand": {id, name}, "product":
 * {id, name}}). Their names together are checked for forbidden words before they go back to the
 * caller (extras "brand" and "product"); a message without them answers an empty choice.
 */
final class AddGoodBrandHandler implements WVJBHandler {
    private final BrandSelectorWebFragment mFragment;

    AddGoodBrandHandler(BrandSelectorWebFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void handle(Object data, WVJBResponseCallback callback) {
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        KeyboardUtils.hideKeyboardForActivity(activity);
        Intent result = new Intent();
        if (!(data instanceof JSONObject)) {
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return;
        }
        JSONObject json = (JSONObject) data;
        Brand brand = mFragment.createBrandFromJSONObject(json.optJSONObject(BrandSelectorWebFragment.JSON_KEY_BRAND));
        Product product = mFragment.createProductFromJSONObject(json.optJSONObject(BrandSelectorWebFragment.JSON_KEY_PRODUCT));
        String names = "";
        if (brand != null) {
            result.putExtra(BrandSelectorWebFragment.EXTRA_BRAND, brand);
            names += brand.name;
        }
        if (product != null) {
            result.putExtra(BrandSelectorWebFragment.EXTRA_PRODUCT, product);
            names += product.name;
        }
        mFragment.checkForbiddenWords(names, result);
    }
}
