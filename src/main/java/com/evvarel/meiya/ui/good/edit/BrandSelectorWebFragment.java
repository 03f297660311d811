/*
 * Opens a web page for picking a brand and product as a screen started for a result, and links
 * that page to native code. The static starters put the selector page address and any given brand
 * and product into the arguments. onViewCreated reads them back, sets the title bar's "完成" action
 * and registers two named page handlers. Brand and product pass to and from the page as JSON
 * objects holding an id and a name, which the helper methods here build and parse.
 * checkForbiddenWords shows a wait dialog and passes the result intent to a continuation that runs
 * on the UI thread once the word check ends.
 */
package com.evvarel.meiya.ui.good.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.evvarel.meiya.cmpts.AppPreference;
import cn.talrolor.meiya.common.m.Brand;
import cn.talrolor.meiya.common.m.Product;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import com.evvarel.meiya.ui.good.publish.ForbiddenWordsManager;
import com.evvarel.meiya.ui.web.MyWebFragment;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

import org.json.JSONObject;

public class BrandSelectorWebFragment extends MyWebFragment {

    public static final String JSON_KEY_BRAND = "brand";

    public static final String JSON_KEY_NAME = "name";

    public static final String JSON_KEY_ID = "id";

    public static final String EXTRA_BRAND = "brand";

    public static final String EXTRA_PRODUCT = "product";

    public static final String JSON_KEY_PRODUCT = "product";

    private ForbiddenWordsManager mForbiddenWordsManager;

    /**
     * 传入的品牌
     */
    Brand mArgBrand;

    /**
     * 传入的商品
     */
    Product mArgProduct;

    /**
     * Built when the field is initialised, so it is bound to the Looper of the thread that
     * constructs the fragment.
     */
    Handler mHandler = new Handler();

    private AppPreference mAppPreference;

    public static void startAsActivityForResult(Fragment fragment, int requestCode) {
        // Starts with no preset brand or product, so neither extra is stored and both fields read
        // back as null.
        startAsActivityForResult(fragment, null, null, requestCode);
    }

    /**
     * A null brand or product is left out of the bundle instead of being stored.
     */
    public static void startAsActivityForResult(Fragment fragment, Brand brand, Product product, int requestCode) {
        Bundle args = createArgs(OfflineManager.getInstance().getBrandSelectorUrl(), null, true);
        if (brand != null) {
            args.putSerializable(EXTRA_BRAND, brand);
        }
        if (product != null) {
            args.putSerializable(EXTRA_PRODUCT, product);
        }

        SingleFragmentActivity.startActivityForResult(fragment, BrandSelectorWebFragment.class, args, requestCode);
    }

    public static void startAsActivityForResult(Activity activity, Brand brand, Product product, int requestCode) {
        Bundle args = createArgs(OfflineManager.getInstance().getBrandSelectorUrl(), null, true);
        if (brand != null) {
            args.putSerializable(EXTRA_BRAND, brand);
        }
        if (product != null) {
            args.putSerializable(EXTRA_PRODUCT, product);
        }

        SingleFragmentActivity.startActivityForResult(activity, BrandSelectorWebFragment.class, args, requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mForbiddenWordsManager = new ForbiddenWordsManager();

        Bundle args = getArguments();
        // Relies on getArguments being non-null, which holds when the screen is opened through the
        // starters, since they always build arguments; a missing extra gives null here.
        mArgBrand = (Brand) args.getSerializable(EXTRA_BRAND);
        mArgProduct = (Product) args.getSerializable(EXTRA_PRODUCT);

        // Asks for the soft keyboard to be shown when this window gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        getBaseTitleBar().setRightText("完成");
        getBaseTitleBar().setOnClickTitleBarListener(new BrandSelectorTitleBarListener(this));

        setupBrandSelectAction();
        setupInitGoodBrand();

        mAppPreference = new AppPreference(getActivity());
    }

    private void setupInitGoodBrand() {
        registerHandler("init_good_brand", new InitGoodBrandHandler(this));
    }

    private void setupBrandSelectAction() {
        registerHandler("add_good_brand", new AddGoodBrandHandler(this));
    }

    /**
     * 根据Brand内容填充JSON内容 - brand对象为null则创建空对象brand
     */
    final JSONObject createJSONObjectFromBrand(Brand brand) {
        // A null brand still yields an object, {"id":0,"name":""}, so the page always receives
        // both keys.
        return brand == null ? newJSONObject(0, "") : newJSONObject(brand.id, brand.name);
    }

    /**
     * 根据Product内容填充JSON内容 - product对象为null则创建空对象product
     */
    final JSONObject createJSONObjectFromProduct(Product product) {
        return product == null ? newJSONObject(0, "") : newJSONObject(product.id, product.name);
    }

    private JSONObject newJSONObject(int id, String name) {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put(JSON_KEY_ID, id);
            jo.put(JSON_KEY_NAME, name);
        } catch (Exception e) {
            // Any failure gives null instead of a partly filled object, so callers must handle
            // null.
            jo = null;
        }
        return jo;
    }

    /**
     * 根据JSON内容转换Brand
     *
     * @param jo JSONObject
     */
    final Brand createBrandFromJSONObject(JSONObject jo) {
        Brand r = null;
        if (jo != null) {
            r = new Brand();
            // A missing id becomes 0 and a missing name becomes an empty string, so any non-null
            // object, even {}, yields a Brand with id 0 and an empty name.
            r.id = jo.optInt(JSON_KEY_ID, 0);
            r.name = jo.optString(JSON_KEY_NAME);
        }
        return r;
    }

    /**
     * 根据JSON内容转换Product
     *
     * @param jo JSONObject
     */
    final Product createProductFromJSONObject(JSONObject jo) {
        Product r = null;
        if (jo != null) {
            r = new Product();
            r.id = jo.optInt(JSON_KEY_ID, 0);
            r.name = jo.optString(JSON_KEY_NAME);
            // Unlike brands, an empty product is dropped: {"id":0,"name":""} or {} returns null,
            // while {"id":5} keeps a Product with an empty name.
            if (r.id == 0 && TextUtils.isEmpty(r.name)) {
                //同时为空的话不返回Product对象
                r = null;
            }
        }
        return r;
    }

    /**
     * 检查是否包含敏感词
     */
    final void checkForbiddenWords(String word, final Intent data) {
        // The dialog opens before the asynchronous check starts. The outcome, together with data,
        // goes to ForbiddenWordsContinuation, which runs on the UI thread through bolts' UI
        // executor so that it can work with views.
        showProgressDialog("请稍候...");
        mForbiddenWordsManager
                .checkForbiddenWords(new int[]{0, 4}, word)
                .continueWith(new ForbiddenWordsContinuation(this, data), bolts.Task.UI_THREAD_EXECUTOR);
    }

}
