/*
 * Edits one product tag on an image: brand and product, price with currency, place, and a
 * free-text note. It opens either for a new tag, with a point and image index passed by start, or
 * for an existing GoodInfo passed by startForEdit, which turns on edit mode. Brand, price and
 * place are not typed here: clicking their fields opens a picker screen, and onActivityResult
 * stores the returned values in the m-fields and shows them as text. On completion, createGoodInfo
 * builds a GoodInfo from those fields and the note and returns it as the result.
 */
package com.evvarel.beauty.ui.good.publish.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.beauty.data.model.Brand;
import com.evvarel.beauty.data.model.GoodInfo;
import com.evvarel.beauty.data.model.Product;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.commons.ByteLengthFilter;
import com.evvarel.meiya.R;

public class GoodTagEditActivity extends BaseBugTagActivity {
    private static final String TAG = "GoodTagEditActivity";
    /**
     * Intent extra keys that getIntentData reads.
     */
    public static final String EXTRL_POSITION_X = "position_x";
    public static final String EXTRL_POSITION_Y = "position_Y";
    public static final String EXTRL_IMAGE_INDEX = "image_index";
    public static final String EXTRL_GOOD_INFO = "good_info";

    /**
     * Request codes for the brand, price and place pickers, matched in onActivityResult.
     */
    public static final int GOOD_BRAND = 10014;
    public static final int GOOD_PRICE = 10015;
    public static final int GOOD_PLACE = 10016;


    @BindView(R.id.etGoodBrand)
    EditText etGoodBrand;
    @BindView(R.id.etGoodPrice)
    EditText etGoodPrice;
    @BindView(R.id.etGoodPlace)
    EditText etGoodPlace;
    @BindView(R.id.etGoodOther)
    EditText etGoodOther;
    @BindView(R.id.btnGoodTagCompleted)
    Button btnGoodTagCompleted;
    @BindView(R.id.btnGoodTagCancle)
    TextView btnGoodTagCancle;
    @BindView(R.id.llGoodTagEditRoot)
    LinearLayout llGoodTagEditRoot;

    /**
     * True when the screen was opened with a GoodInfo. It changes what the complete button
     * returns.
     */
    private boolean isEdit = false;

    // 品牌品类
    private Product mProduct;
    /**
     * Current values, set from the edited GoodInfo or from picker results and read by
     * createGoodInfo. The EditTexts only display them, except etGoodOther, whose text
     * createGoodInfo reads directly.
     */
    private Brand mBrand;
    private String mPrice;
    private String mCurrency;
    private String mPlace;

    /**
     * Tag point and image index. For a new tag they come from start's extras, defaulting to 0; for
     * an edit they come from the GoodInfo.
     */
    private float mPositionX, mPositionY;
    private int mImageIndex;
    private GoodInfo mGoodInfo;

    /**
     * Opens the screen for a new tag at (x, y) on image imageIndex. The result reaches the
     * activity's onActivityResult under requestCode.
     */
    public static void start(Activity activity, float x, float y, int imageIndex, int requestCode) {
        Intent intent = new Intent(activity, GoodTagEditActivity.class);
        intent.putExtra(EXTRL_POSITION_X, x);
        intent.putExtra(EXTRL_POSITION_Y, y);
        intent.putExtra(EXTRL_IMAGE_INDEX, imageIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen for an existing tag. The position and image index are then taken from
     * goodInfo, not from separate extras.
     */
    public static void startForEdit(Activity activity, GoodInfo goodInfo, int requestCode) {
        Intent intent = new Intent(activity, GoodTagEditActivity.class);
        intent.putExtra(EXTRL_GOOD_INFO, goodInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_good_tag_edit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // setGoodInfo needs mGoodInfo from getIntentData. It also sets etGoodOther's text before
        // initListener adds the length filter, so that prefilled note is not cut by the filter.
        getIntentData();
        setGoodInfo();
        initListener();
    }

    @Override
    public void onBackPressed() {
        // Leaves at once when all four fields are blank; otherwise it asks for confirmation, and
        // only the confirm button finishes. Neither path sets a result.
        if (isAllEmpty()) {
            finish();
        } else {
            Dialog dialog = new DialogFactory(this).showAlertDialog("\u786e\u5b9a\u9000\u51fa\u7f16\u8f91\u5185\u5bb9\u5417?", "\u53d6\u6d88", null, "\u786e\u5b9a", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    finish();
                }
            });
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mPositionX = intent.getFloatExtra(EXTRL_POSITION_X, 0);
        mPositionY = intent.getFloatExtra(EXTRL_POSITION_Y, 0);
        mImageIndex = intent.getIntExtra(EXTRL_IMAGE_INDEX, 0);
        // Null when the screen is started by start, which is how setGoodInfo tells a new tag from
        // an edit.
        mGoodInfo = (GoodInfo) intent.getSerializableExtra(EXTRL_GOOD_INFO);
        Logger.debug(TAG, "getIntentData: mPositionX = " + mPositionX);
        Logger.debug(TAG, "getIntentData: mPositionY = " + mPositionY);
        Logger.debug(TAG, "getIntentData: mImageIndex = " + mImageIndex);
        Logger.debug(TAG, "getIntentData: mGoodInfo is null = " + (mGoodInfo == null));
    }

    /**
     * In edit mode, copies the GoodInfo into the m-fields and the shown text. The brand is rebuilt
     * from brandId and brandName when no Brand object is embedded. A product is set only when
     * productName is non-empty: with productId 0 the embedded product is used, otherwise a new
     * Product is built from the id and name. createGoodInfo writes the same layout back.
     */
    private void setGoodInfo() {
        if (mGoodInfo != null) {
            isEdit = true;
            mImageIndex = mGoodInfo.image_index;
            mPositionX = (float) mGoodInfo.brandCoordinate.x;
            mPositionY = (float) mGoodInfo.brandCoordinate.y;
            if (mGoodInfo.brand == null) {
                mBrand = new Brand();
                mBrand.id = mGoodInfo.brandId;
                mBrand.name = mGoodInfo.brandName;
            } else {
                mBrand = mGoodInfo.brand;
            }

            if (!TextUtils.isEmpty(mGoodInfo.productName)) {
                if (mGoodInfo.productId == 0) {
                    mProduct = mGoodInfo.product;
                } else {
                    mProduct = new Product();
                    mProduct.id = mGoodInfo.productId;
                    mProduct.name = mGoodInfo.productName;
                }
            }

            mPrice = mGoodInfo.price;
            mCurrency = mGoodInfo.currency;
            mPlace = mGoodInfo.location;

            etGoodBrand.setText(getBrandTagStr());
            etGoodPrice.setText(getPriceTagStr());
            etGoodPlace.setText(mPlace);
            etGoodOther.setText(mGoodInfo.other);
        }
    }

    private void initListener() {
        // Tapping the root layout outside the inputs hides the keyboard.
        llGoodTagEditRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                KeyboardUtils.hideKeyboardForActivity(GoodTagEditActivity.this);
            }
        });
        // 去品牌品类界面
        etGoodBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the current brand and product to the picker, whose result comes back
                // under GOOD_BRAND.
                BrandSelectorWebFragment.startAsActivityForResult(GoodTagEditActivity.this, mBrand, mProduct, GOOD_BRAND);
            }
        });

        etGoodPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(GoodTagEditActivity.this, GoodPriceActivity.class);
                // These literal keys equal GoodPriceActivity.EXTRA_PRICE and EXTRA_CURRENCY, which
                // that screen reads to prefill its fields.
                intent.putExtra("price", mPrice);
                intent.putExtra("currency", mCurrency);
                startActivityForResult(intent, GOOD_PRICE);
            }
        });
        etGoodPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(GoodTagEditActivity.this, GoodPlaceActivity.class);
                // The same "productPlace" key is read back in onActivityResult.
                intent.putExtra("productPlace", mPlace);
                startActivityForResult(intent, GOOD_PLACE);
            }
        });

        // Caps the note with ByteLengthFilter at 20 and shows a toast when input is cut.
        etGoodOther.setFilters(new InputFilter[]{
                new ByteLengthFilter(20) {
                    @Override
                    protected void onTruncated() {
                        ToastUtils.showToast("\u4e0d\u80fd\u8d85\u8fc710\u4e2a\u5b57");
                    }
                }
        });
        // 确定事件
        btnGoodTagCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                KeyboardUtils.hideKeyboardForActivity(GoodTagEditActivity.this);
                // A new tag returns RESULT_OK with a GoodInfo only if some field is filled; an
                // all-empty new tag finishes with no result. An edit always returns RESULT_OK,
                // with result_good_info_empty set to true when every field was cleared, and with
                // the rebuilt GoodInfo otherwise.
                if (!isAllEmpty() && !isEdit) {
                    Intent intent = new Intent();
                    intent.putExtra("result_good_info", createGoodInfo());
                    setResult(RESULT_OK, intent);
                }
                if (isEdit) {
                    Intent intent = new Intent();
                    if (isAllEmpty()) {
                        intent.putExtra("result_good_info_empty", true);
                    } else {
                        intent.putExtra("result_good_info", createGoodInfo());
                    }
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        // 取消事件
        btnGoodTagCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Goes through onBackPressed, so cancel gets the same confirmation as the back
                // key.
                KeyboardUtils.hideKeyboardForActivity(GoodTagEditActivity.this);
                onBackPressed();
            }
        });
    }

    /**
     * Checks the shown text rather than the m-fields, and trims it, so a field holding only spaces
     * counts as empty.
     */
    private boolean isAllEmpty() {
        return TextUtils.isEmpty(etGoodBrand.getText().toString().trim())
                && TextUtils.isEmpty(etGoodPrice.getText().toString().trim())
                && TextUtils.isEmpty(etGoodPlace.getText().toString().trim())
                && TextUtils.isEmpty(etGoodOther.getText().toString().trim());
    }

    /**
     * 创建标签对象
     */
    private GoodInfo createGoodInfo() {
        // Brand and Product objects are embedded only when their id is 0, matching how setGoodInfo
        // reads them back. The point is stored both through the Location constructor and in x1 and
        // y1.
        Logger.debug(TAG, "createGoodInfo: ");
        GoodInfo info = new GoodInfo();

        if (mBrand != null) {
            info.brandId = mBrand.id;
            info.brandName = mBrand.name;
            if (mBrand.id == 0) info.brand = mBrand;
        }
        if (mProduct != null) {
            info.productId = mProduct.id;
            info.productName = mProduct.name;
            if (mProduct.id == 0) info.product = mProduct;
        }
        info.price = mPrice;
        info.currency = mCurrency;
        info.location = mPlace;
        info.other = etGoodOther.getText().toString().trim();

        info.brandCoordinate = new GoodInfo.Location(mPositionX, mPositionY);

        info.brandCoordinate.x1 = mPositionX;
        info.brandCoordinate.y1 = mPositionY;

        info.image_index = mImageIndex;

        return info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or data-less results are ignored, so the previous values stay.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case GOOD_BRAND:
                // Both values are replaced, so a result without a product clears the old product.
                mProduct = (Product) data.getSerializableExtra("product");
                mBrand = (Brand) data.getSerializableExtra("brand");
                etGoodBrand.setText(getBrandTagStr());
                break;
            case GOOD_PRICE:
                // GoodPriceActivity returns an empty currency whenever the price is empty.
                mPrice = data.getStringExtra(GoodPriceActivity.EXTRA_PRICE);
                mCurrency = data.getStringExtra(GoodPriceActivity.EXTRA_CURRENCY);
                etGoodPrice.setText(getPriceTagStr());
                break;
            case GOOD_PLACE:
                mPlace = data.getStringExtra("productPlace");
                etGoodPlace.setText(mPlace);
                break;
        }
    }

    /**
     * Joins the non-empty names as "brand | product". Brand "A" with product "B" gives "A | B", a
     * brand alone gives "A", and a product alone gives " | B".
     */
    private String getBrandTagStr() {
        StringBuilder builder = new StringBuilder("");
        if (mBrand != null && !TextUtils.isEmpty(mBrand.name)) builder.append(mBrand.name);
        if (mProduct != null && !TextUtils.isEmpty(mProduct.name)) builder.append(" | ").append(mProduct.name);
        return builder.toString();
    }

    /**
     * The price, two spaces, then the currency. "120" with currency "X" gives "120  X", and an
     * empty price with currency "X" gives "  X".
     */
    private String getPriceTagStr() {
        StringBuilder builder = new StringBuilder("");
        if (!TextUtils.isEmpty(mPrice)) builder.append(mPrice);
        if (!TextUtils.isEmpty(mCurrency)) builder.append("  ").append(mCurrency);
        return builder.toString();
    }
}
