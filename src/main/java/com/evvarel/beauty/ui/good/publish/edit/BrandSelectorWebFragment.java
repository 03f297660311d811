/*
 * Shows a web page of brands in a single-fragment activity and talks to it over a JavaScript
 * bridge. The start helpers can pass a brand and a product as arguments, and when the page calls
 * init_good_brand these are sent back as JSON so the page can preselect them. The toolbar's right
 * button calls confirm_add_good_brand on the page. The page delivers its choice through
 * add_good_brand. The brand and product names are then joined and checked for forbidden words, and
 * only after that is the result intent handed back.
 */
package com.evvarel.beauty.ui.good.publish.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.data.ForbiddenWordChecker;
import com.evvarel.beauty.data.model.Brand;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.model.Product;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.ui.Base.SingleFragmentActivity;
import com.evvarel.beauty.ui.web.MyWebFragment;
import com.evvarel.beauty.ui.web.WebViewJavascriptBridge;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandSelectorWebFragment extends MyWebFragment {
    /**
     * Keys of the JSON exchanged with the page. They are used both for the preset sent in
     * init_good_brand and for the selection read in add_good_brand.
     */
    public static final String JSON_KEY_BRAND = "brand";
    public static final String JSON_KEY_PRODUCT = "product";
    public static final String JSON_KEY_ID = "id";
    public static final String JSON_KEY_NAME = "name";

    /**
     * The same keys store brand and product in the fragment arguments and in the result intent.
     */
    public static final String EXTRA_BRAND = "brand";
    public static final String EXTRA_PRODUCT = "product";

    /**
     * Starts with nothing preset, so init_good_brand will send no response.
     */
    public static void startAsActivityForResult(Fragment fragment, int requestCode) {
        startAsActivityForResult(fragment, null, null, requestCode);
    }

    /**
     * Builds the arguments from the brand page URL given by H5PackageManager. Brand and product
     * are added only when non-null, so onViewCreated reads null for any that is absent.
     */
    public static void startAsActivityForResult(Fragment fragment, Brand brand, Product product, int requestCode) {
        Bundle args = createArgs(H5PackageManager.getInstance().getBrandUrl(), null, true);
        if (brand != null) {
            args.putSerializable(EXTRA_BRAND, brand);
        }
        if (product != null) {
            args.putSerializable(EXTRA_PRODUCT, product);
        }
        SingleFragmentActivity.startActivityForResult(fragment, BrandSelectorWebFragment.class, args, requestCode);
    }

    /**
     * Same as the Fragment overload, but started from an Activity.
     */
    public static void startAsActivityForResult(Activity activity, Brand brand, Product product, int requestCode) {
        Bundle args = createArgs(H5PackageManager.getInstance().getBrandUrl(), null, true);
        if (brand != null) {
            args.putSerializable(EXTRA_BRAND, brand);
        }
        if (product != null) {
            args.putSerializable(EXTRA_PRODUCT, product);
        }
        SingleFragmentActivity.startActivityForResult(activity, BrandSelectorWebFragment.class, args, requestCode);
    }

    private AppPrefs mAppPreference;
    Handler mHandler = new Handler();
    Brand mArgBrand;
    Product mArgProduct;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Either may be null when the caller passed nothing for it.
        mArgBrand = (Brand) bundle.getSerializable(EXTRA_BRAND);
        mArgProduct = (Product) bundle.getSerializable(EXTRA_PRODUCT);
        // Asks for the soft keyboard to be shown when the window takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mToolBarWeb.setRightText("完成");
        mToolBarWeb.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                // Hides the keyboard before finishing. No result is set on this path.
                KeyboardUtils.hideKeyboardForActivity(BrandSelectorWebFragment.this.getActivity());
                getActivity().finish();
            }

            @Override
            protected void onRightClick(View v) {
                // Only starts the confirm step on the page; the result comes back through the
                // add_good_brand handler.
                getBridge().callHandler("confirm_add_good_brand");
            }
        });
        setupBrandSelectAction();
        setupInitGoodBrand();
        mAppPreference = new AppPrefs(getActivity());
    }

    private void setupInitGoodBrand() {
        registerHandler("init_good_brand", new WebViewJavascriptBridge.MessageHandler() {
            @Override
            public void handle(Object m, WebViewJavascriptBridge.ResponseCallback responseCallback) {

                // Responds only when at least one preset exists. A missing one is sent as id 0
                // with an empty name; for example, a brand-only preset sends product {id: 0, name:
                // ""}. If building the JSON throws JSONException, no response is sent.
                if (mArgProduct != null || mArgBrand != null) {
                    JSONObject jsonProduct = createJSONObjectFromProduct(mArgProduct);
                    JSONObject jsonBrand = createJSONObjectFromBrand(mArgBrand);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(JSON_KEY_PRODUCT, jsonProduct);
                        jsonObject.put(JSON_KEY_BRAND, jsonBrand);
                        if (responseCallback != null) {
                            responseCallback.respond(jsonObject);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    private void setupBrandSelectAction() {
        registerHandler("add_good_brand", new WebViewJavascriptBridge.MessageHandler() {
            @Override
            public void handle(Object m, WebViewJavascriptBridge.ResponseCallback responseCallback) {
                Logger.debug("MyWebFragment", "handle: " + m);

                // A message that is absent or not a JSON object ends the screen with RESULT_OK and
                // an intent with no extras, and skips the forbidden-word check.
                if (m == null || !JSONObject.class.isInstance(m)) {
                    KeyboardUtils.hideKeyboardForActivity(BrandSelectorWebFragment.this.getActivity());
                    Intent data = new Intent();
                    invokeOnResultCallback(Activity.RESULT_OK, data);
                } else {
                    JSONObject jsonObject = (JSONObject) m;
                    JSONObject jsonBrand = jsonObject.optJSONObject(JSON_KEY_BRAND);
                    JSONObject jsonProduct = jsonObject.optJSONObject(JSON_KEY_PRODUCT);
                    // The brand name comes first and the product name follows, with no separator:
                    // brand "A" and product "B" are checked as "AB". If neither is present, the
                    // check runs on an empty string.
                    String productName = "";
                    Brand brand = createBrandFromJSONObject(jsonBrand);
                    Product product = createProductFromJSONObject(jsonProduct);
                    Intent data = new Intent();
                    if (brand != null) {
                        data.putExtra(EXTRA_BRAND, brand);
                        productName += brand.name;
                    }
                    if (product != null) {
                        data.putExtra(EXTRA_PRODUCT, product);
                        productName += product.name;
                    }

                    // The keyboard is hidden before the network check starts, not after it
                    // returns.
                    KeyboardUtils.hideKeyboardForActivity(BrandSelectorWebFragment.this.getActivity());

                    checkForbiddenWords(productName, data);
                }
            }
        });
    }

    private JSONObject createJSONObjectFromBrand(Brand brand) {
        // A null brand is sent as id 0 with an empty name rather than as JSON null; the product
        // helper below does the same.
        return brand == null ? newJSONObject(0, "") : newJSONObject(brand.id, brand.name);
    }

    private JSONObject createJSONObjectFromProduct(Product product) {
        return product == null ? newJSONObject(0, "") : newJSONObject(product.id, product.name);
    }

    /**
     * Returns null if either put throws.
     */
    private JSONObject newJSONObject(long id, String name) {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put(JSON_KEY_ID, id);
            object.put(JSON_KEY_NAME, name);
        } catch (Exception e) {
            object = null;
        }

        return object;
    }

    private Brand createBrandFromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Brand brand = new Brand();
        // The id is read as an int with default 0, so a missing or non-numeric id becomes 0, and a
        // missing name becomes an empty string. Unlike products, a brand is kept even when both
        // are empty.
        brand.id = jsonObject.optInt(JSON_KEY_ID, 0);
        brand.name = jsonObject.optString(JSON_KEY_NAME);
        return brand;
    }

    private Product createProductFromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Product product = new Product();
        product.id = jsonObject.optInt(JSON_KEY_ID, 0);
        product.name = jsonObject.optString(JSON_KEY_NAME);

        // a product with neither id nor name counts as no product
        if (product.id == 0 && TextUtils.isEmpty(product.name)) {
            return null;
        }

        return product;
    }

    private void checkForbiddenWords(String text, Intent intent) {
        // The progress dialog stays up until the check answers. On success the prepared intent is
        // returned with RESULT_OK. On an API error only a toast is shown and the screen stays
        // open.
        showProgressDialog("请稍候...");
        new ForbiddenWordChecker()
                .checkTextFlat(text)
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<ForbiddenWord>() {

                    @Override
                    public void onSuccess(ForbiddenWord forbiddenWord) {
                        hideProgressDialog();
                        invokeOnResultCallback(Activity.RESULT_OK, intent);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        hideProgressDialog();
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }
}
