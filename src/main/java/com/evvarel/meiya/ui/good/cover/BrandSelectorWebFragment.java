/*
 * Web fragment that trades brand and product data with a page loaded from the offline web URL and
 * runs inside a single-fragment activity started for a result. Optional default brand and product
 * travel as serializable arguments and are read in onViewCreated. That method also shows the
 * keyboard, sets a title bar action and registers two named handlers. The handlers and the title
 * bar listener are given this fragment and use its package-level helpers, which convert Brand and
 * Product to and from id/name JSON objects and start the forbidden-word check.
 */
package com.evvarel.meiya.ui.good.cover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.application.AppPreference;
import cn.talrolor.meiya.common.m.Brand;
import cn.talrolor.meiya.common.m.Product;

import cn.talrolor.meiya.good.publish.ForbiddenWordsManager;
import com.evvarel.meiya.ui.web.MyWebFragment;
import com.evvarel.meiya.ui.web.offline.OfflineWebManager;

import org.json.JSONObject;

public class BrandSelectorWebFragment extends MyWebFragment {
  public static final String EXTRA_PRODUCT = "product";
  public static final java.lang.String JSON_KEY_ID = "id";
  public static final java.lang.String JSON_KEY_BRAND = "brand";
  public static final java.lang.String JSON_KEY_PRODUCT = "product";
  public static final java.lang.String JSON_KEY_NAME = "name";
  public static final String EXTRA_BRAND = "brand";
  Brand mArgBrand;
  Product mArgProduct;
  Handler mHandler = new Handler();

  AppPreference mAppPreference;

  private ForbiddenWordsManager mForbiddenWordsManager;

  /**
   * Passes null defaults, so neither the brand nor the product extra is put and both fields read
   * back as null.
   */
  public static void startAsActivityForResult(Fragment fragment, int requestCode) {
    startAsActivityForResult(fragment, null, null, requestCode);
  }

  public static void startAsActivityForResult(Fragment fragment, Brand defBrand, Product defProduct, int requestCode) {
    Bundle args = createArgs(OfflineWebManager.getInstance().getUrl(), null, true);
    if (defBrand != null) {
      args.putSerializable(EXTRA_BRAND, defBrand);
    }
    if (defProduct != null) {
      args.putSerializable(EXTRA_PRODUCT, defProduct);
    }
    SingleFragmentActivity.startActivityForResult(fragment, BrandSelectorWebFragment.class, args, requestCode);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mForbiddenWordsManager = new ForbiddenWordsManager();
    Bundle args = getArguments();
    // Both may be null when no defaults were passed; the JSON helpers turn a null into
    // {"id":0,"name":""}.
    mArgBrand = (Brand) args.getSerializable(EXTRA_BRAND);
    mArgProduct = (Product) args.getSerializable(EXTRA_PRODUCT);
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    getBaseTitleBar().setRightText("完成");
    // The listener and both handlers hold this fragment, so they can reach its fields and helpers
    // after registration.
    getBaseTitleBar().setOnClickTitleBarListener(new TitleBarClickListener(this));

    setupBrandSelectAction();
    setupInitGoodBrand();

    mAppPreference = new AppPreference(getActivity());
  }


  boolean isShowTipDialog = false;


  private void setupInitGoodBrand() {
    registerHandler("init_good_brand", new InitGoodBrandHandler(this));
  }

  private void setupBrandSelectAction() {
    registerHandler("add_good_brand", new AddGoodBrandHandler(this));
  }

  final JSONObject createJSONObjectFromBrand(Brand brand) {
    // Null maps to id 0 with an empty name rather than to a null object, so the page always
    // receives both keys.
    return brand == null ? newJSONObject(0, "") : newJSONObject(brand.id, brand.name);
  }

  final JSONObject createJSONObjectFromProduct(Product product) {
    return product == null ? newJSONObject(0, "") : newJSONObject(product.id, product.name);
  }

  private JSONObject newJSONObject(int id, String name) {
    JSONObject json = null;
    try {
      json = new JSONObject();
      json.put(JSON_KEY_ID, id);
      json.put(JSON_KEY_NAME, name);
    } catch (Exception e) {
      // If a put fails, null is returned instead of a partly filled object, so callers must accept
      // a null result.
      json = null;
    }
    return json;
  }

  final Brand createBrandFromJSONObject(JSONObject json) {
    // A null input gives a null brand; missing keys give id 0 and an empty name, and unlike
    // products such an empty brand is still returned.
    Brand brand = json == null ? null : new Brand();
    if (json != null) {
      brand.id = json.optInt(JSON_KEY_ID, 0);
      brand.name = json.optString(JSON_KEY_NAME);
    }
    return brand;
  }
  final Product createProductFromJSONObject(JSONObject json) {
    Product product = null;
    if (json != null) {
      product = new Product();
      product.id = json.optInt(JSON_KEY_ID, 0);
      product.name = json.optString(JSON_KEY_NAME);
      // Id 0 with an empty name means no product, so a null product sent through
      // createJSONObjectFromProduct and back through this method comes out null again.
      if (product.id == 0 && TextUtils.isEmpty(product.name)) {
        product = null;
      }
    }
    return product;
  }

  final void checkForbiddenWords(String input, Intent resultData) {
    // The progress dialog is shown before the check starts; the array {0, 4} and the input go to
    // the manager, and the outcome goes to a callback that holds this fragment and resultData.
    showProgressDialog("请稍候...");
    mForbiddenWordsManager.checkWords(new int[]{0, 4}, input)
      .a(new ForbiddenWordsCallback(this, resultData), bolts.g.b_3);
  }
}
