/*
 * Web page for picking a brand and product, opened in a SingleFragmentActivity for a result. Any
 * starting Brand and Product travel in the fragment arguments. The page fetches them through the
 * "init_good_brand" handler as {product:{id,name}, brand:{id,name}}. The toolbar's "完成" button
 * calls the page's "confirm_add_good_brand" handler. The page sends its choice to
 * "add_good_brand", where it is parsed into Brand and Product and their names are checked by
 * ForbiddenWordsManager. When the check passes or the request fails, the intent goes to
 * invokeOnResultCallback with RESULT_OK.
 */
package cn.talrolor.meiya.good.cover.band;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.common.m.Brand;
import cn.talrolor.meiya.common.m.Product;
import cn.talrolor.meiya.good.publish.ForbiddenWordsManager;
import cn.talrolor.meiya.good.publish.m.ForbiddenWord;
import cn.talrolor.meiya.web.MyWebFragment;
import cn.talrolor.meiya.web.WebViewJavascriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandSelectorWebFragment extends MyWebFragment {
    /**
     * JSON keys name fields in bridge messages, while EXTRA keys name entries in the arguments
     * Bundle and the result Intent; product and brand keys share values but belong to different
     * places.
     */
    public static final String JSON_KEY_PRODUCT = "product";
    public static final String JSON_KEY_BRAND = "brand";
    public static final String EXTRA_PRODUCT = "product";
    public static final String EXTRA_BRAND = "brand";
    public static final String JSON_KEY_ID = "id";
    public static final String JSON_KEY_NAME = "name";

    private ForbiddenWordsManager mForbiddenWordsManager;

    /**
     * Starts the page with no preselected brand or product, so init_good_brand will never reply.
     */
    public static void startAsActivityForResult(Fragment fromFragment, int requestCode) {
        startAsActivityForResult(fromFragment, null, null, requestCode);
    }

    public static void startAsActivityForResult(Fragment fromFragment, Brand brand, Product product, int requestCode) {
        // The brand and product go into the arguments only when non-null; onViewCreated then reads
        // null for any that are absent.
        Bundle args = createArgs(Global.Url.brandPageUrl, null, true);
        if (brand != null) {
            args.putSerializable(EXTRA_BRAND, brand);
        }
        if (product != null) {
            args.putSerializable(EXTRA_PRODUCT, product);
        }
        SingleFragmentActivity.startActivityForResult(fromFragment, BrandSelectorWebFragment.class, args, requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mForbiddenWordsManager = new ForbiddenWordsManager();
        Bundle args = getArguments();
        // getSerializable gives null for a missing key, which is how the handlers below tell that
        // no preselection was passed.
        mArgBrand = (Brand) args.getSerializable(EXTRA_BRAND);
        mArgProduct = (Product) args.getSerializable(EXTRA_PRODUCT);

        TextView complete = (TextView) findViewById(R.id.tv_right_button);
        complete.setText("完成");
        complete.setVisibility(View.VISIBLE);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button builds no result itself; an Intent is produced only when the page
                // calls the add_good_brand handler.
                getBridge().callHandler("confirm_add_good_brand");
            }
        });
        setupBrandSelectAction();
        setupInitGoodBrand();
    }

    private void setupInitGoodBrand() {
        registerHandler("init_good_brand", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                // With neither argument set the callback is never called, so the page gets no
                // reply. With only one set, the other is sent as the placeholder {id:0,name:""}.
                if (mArgProduct != null || mArgBrand != null) {
                    JSONObject productJSONObject = createJSONObjectFromProduct(mArgProduct);
                    JSONObject brandJSONObject = createJSONObjectFromBrand(mArgBrand);
                    try {
                        JSONObject argJSONObj = new JSONObject();
                        argJSONObj.put(JSON_KEY_PRODUCT, productJSONObject);
                        argJSONObj.put(JSON_KEY_BRAND, brandJSONObject);
                        if (callback != null) {
                            callback.call(argJSONObj);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
        });
    }

    /**
     * Both fields are set from the arguments in onViewCreated before any handler is registered.
     */
    Brand mArgBrand;
    Product mArgProduct;
    Handler mHandler = new Handler();

    private void setupBrandSelectAction() {
        registerHandler("add_good_brand", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                logger.debug("handle: " + data);
                // Any payload that is not a JSONObject is ignored, and no result is produced.
                if (data != null && JSONObject.class.isInstance(data)) {
                    // The brand name and product name are joined with no separator. For example,
                    // brand "A" plus product "B" checks "AB". When neither parses, "" is checked
                    // and the returned Intent carries no extras.
                    String result = "";
                    JSONObject jsonObject = (JSONObject) data;
                    Brand brand = createBrandFromJSONObject(jsonObject.optJSONObject(JSON_KEY_BRAND));
                    Product product = createProductFromJSONObject(jsonObject.optJSONObject(JSON_KEY_PRODUCT));
                    Intent result_intent = new Intent();
                    if (brand != null) {
                        result_intent.putExtra(EXTRA_BRAND, brand);
                        result += brand.name;
                    }
                    if (product != null) {
                        result_intent.putExtra(EXTRA_PRODUCT, product);
                        result += product.name;
                    }
                    ViewUtil.hideSoftInput(getActivity());
                    checkForbiddenWords(result, result_intent);
                }
            }
        });
    }

    private JSONObject createJSONObjectFromBrand(Brand brand) {
        // A missing brand becomes the placeholder {id:0,name:""} rather than null, so the page
        // always receives both keys.
        return brand == null ? newJSONObject(0, "") : newJSONObject(brand.id, brand.name);
    }

    private JSONObject createJSONObjectFromProduct(Product product) {
        return product == null ? newJSONObject(0, "") : newJSONObject(product.id, product.name);
    }

    /**
     * Returns null when either put throws, so the caller can receive null in place of an object.
     */
    private JSONObject newJSONObject(int id, String name) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put(JSON_KEY_ID, id);
            obj.put(JSON_KEY_NAME, name);
        } catch (Exception e) {
            obj = null;
        }
        return obj;
    }

    private Brand createBrandFromJSONObject(JSONObject jsonObject) {
        Brand brand = null;
        if (jsonObject != null) {
            brand = new Brand();
            // optInt defaults to 0 and optString gives "" for a missing name. Unlike the product,
            // a brand with id 0 and an empty name is still returned.
            brand.id = jsonObject.optInt(JSON_KEY_ID, 0);
            brand.name = jsonObject.optString(JSON_KEY_NAME);
        }
        return brand;
    }

    /**
     * Returns null when the JSON object is missing or has neither an id nor a name.
     */
    private Product createProductFromJSONObject(JSONObject jsonObject) {
        Product product = null;
        if (jsonObject != null) {
            product = new Product();
            product.id = jsonObject.optInt(JSON_KEY_ID, 0);
            product.name = jsonObject.optString(JSON_KEY_NAME);
            // This pair matches the {id:0,name:""} placeholder that createJSONObjectFromProduct
            // sends for a missing product.
            if (product.id == 0 && TextUtils.isEmpty(product.name)) {
                product = null;
            }
        }
        return product;
    }

    /**
     * Despite the parameter name, productName receives the joined brand and product text built in
     * add_good_brand.
     */
    private void checkForbiddenWords(String productName, final Intent intent){
        mForbiddenWordsManager.checkWords(builderForbiddenRequest(productName), new BaseProcess.ResponseCallBack<ForbiddenWord>() {
            @Override
            public void onResponse(HttpResponse<ForbiddenWord> response) {
                // A true result sends RESULT_OK with the intent. On false, only a toast is shown
                // and the page stays open.
                if(response.data.result){
                    invokeOnResultCallback(Activity.RESULT_OK, intent);
                }else{
                    ToastUtil.showToastNow("包含违禁信息请修改后提交");
                }
            }

            @Override
            public void onException(HttpException error) {
                ToastUtil.showToastNow(error.message);
                // A request failure still returns RESULT_OK with the chosen brand and product
                // after showing the error message.
                invokeOnResultCallback(Activity.RESULT_OK, intent);
            }
        });
    }

    private ForbiddenWord builderForbiddenRequest(String productName){
        ForbiddenWord forbiddenWord = new ForbiddenWord();
        forbiddenWord.content = productName;
        // The type list for a brand and product is the literal "0,4", while the place screen sends
        // "0,5".
        forbiddenWord.types = "0,4";
        return forbiddenWord;
    }
}
