/*
 * Edits the tag placed on an image for one good: brand and product, price and currency, purchase
 * place, and free text. It opens either with a tap position and image index (start) or with an
 * existing GoodInfo (startForEdit), which setGoodInfo copies into fields and edit boxes. Brand,
 * price and place values come back through onActivityResult under request codes defined on the
 * click listeners, and the boxes are refreshed with getBrandTagStr and getPriceTagStr.
 * createGoodInfo builds the result from these fields. Back press asks for confirmation unless
 * every box is blank.
 */
package com.evvarel.meiya.ui.good.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.log.Logger2;
import cn.talrolor.meiya.common.m.Brand;
import com.evvarel.meiya.model.GoodInfo;
import cn.talrolor.meiya.common.m.Product;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.dialog.DialogBuilder;

/**
 * 美物标签编辑
 */
public class GoodTagEditActivity extends BaseFragmentActivity {
    private static final String TAG = "GoodTagEditActivity";

    @InjectView(R.id.etGoodBrand)
    EditText etGoodBrand;
    @InjectView(R.id.etGoodPrice)
    EditText etGoodPrice;
    @InjectView(R.id.etGoodPlace)
    EditText etGoodPlace;
    @InjectView(R.id.etGoodOther)
    EditText etGoodOther;
    @InjectView(R.id.btnGoodTagCompleted)
    Button btnGoodTagCompleted;
    @InjectView(R.id.btnGoodTagCancle)
    TextView btnGoodTagCancle;
    @InjectView(R.id.llGoodTagEditRoot)
    LinearLayout llGoodTagEditRoot;

    /**
     * Launch intent keys: start sets the first three, and startForEdit sets only the GoodInfo.
     */
    public static final String EXTRL_POSITION_X = "position_x";
    public static final String EXTRL_POSITION_Y = "position_Y";
    public static final String EXTRL_IMAGE_INDEX = "image_index";
    public static final String EXTRL_GOOD_INFO = "good_info";

    private float mPositionX, mPositionY;
    private int mImageIndex;
    private GoodInfo mGoodInfo;
    /**
     * True only when the activity was opened with an existing GoodInfo.
     */
    boolean isEdit = false;
    Product mProduct;
    Brand mBrand;
    String mPrice;
    String mCurrency;
    String mPlace;


    /**
     * No GoodInfo is sent, so setGoodInfo does nothing and every box starts empty.
     */
    public static void start(Activity activity, float x, float y, int imageIndex, int requestCode) {
        Intent intent = new Intent(activity, GoodTagEditActivity.class);
        intent.putExtra(EXTRL_POSITION_X, x);
        intent.putExtra(EXTRL_POSITION_Y, y);
        intent.putExtra(EXTRL_IMAGE_INDEX, imageIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the GoodInfo is sent, and setGoodInfo later takes the position and image index from it.
     */
    public static void startForEdit(Activity activity, GoodInfo goodInfo, int requestCode) {
        Intent intent = new Intent(activity, GoodTagEditActivity.class);
        intent.putExtra(EXTRL_GOOD_INFO, goodInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_good_tag_edit);
        // Must follow setContentView and come before setGoodInfo and initListener, which both use
        // the injected fields.
        ButterKnife.inject(this);
        getIntentData();
        setGoodInfo();
        initListener();
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.getInstance();
        GrowingIOTracker.trackPage(this,"标签编辑页面",0L,null);
    }

    @Override
    public void onBackPressed() {
        // Boxes are trimmed before the check, so boxes holding only spaces still let the screen
        // close without asking.
        if (isAllEmpty()) {
            this.finish();
        } else {
            Dialog dialog = new DialogBuilder(this).createConfirmDialog(
                    "确定退出编辑内容吗?",
                    "取消", null, "确定",
                    new ExitEditDialogListener(this));
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Missing extras default to 0, so a startForEdit launch reads 0, 0 and index 0 here until
        // setGoodInfo replaces them.
        mPositionX = intent.getFloatExtra(EXTRL_POSITION_X, 0);
        mPositionY = intent.getFloatExtra(EXTRL_POSITION_Y, 0);
        mImageIndex = intent.getIntExtra(EXTRL_IMAGE_INDEX, 0);
        // Null unless the activity was started through startForEdit.
        mGoodInfo = (GoodInfo) intent.getSerializableExtra(EXTRL_GOOD_INFO);

        Logger2.debug(TAG, "getIntentData: mPositionX = " + mPositionX);
        Logger2.debug(TAG, "getIntentData: mPositionY = " + mPositionY);
        Logger2.debug(TAG, "getIntentData: mImageIndex = " + mImageIndex);
        Logger2.debug(TAG, "getIntentData: mGoodInfo is null = " + (mGoodInfo == null));
    }


    private void setGoodInfo() {
        if (mGoodInfo != null) {
            isEdit = true;
            mImageIndex = mGoodInfo.image_index;
            mPositionX = (float) mGoodInfo.brandCoordinate.x;
            mPositionY = (float) mGoodInfo.brandCoordinate.y;
            // With no embedded Brand object, one is rebuilt from brandId and brandName, so mBrand
            // is never null in edit mode.
            if (mGoodInfo.brand == null) {
                mBrand = new Brand();
                mBrand.id = mGoodInfo.brandId;
                mBrand.name = mGoodInfo.brandName;
            } else {
                mBrand = mGoodInfo.brand;
            }
            // A product is set only when a product name exists. With productId 0 the embedded
            // product object is used, otherwise a new Product is built from id and name. This
            // matches createGoodInfo, which keeps the object only for id 0.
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

            // The boxes show composed text, e.g. brand "A" with product "B" shows "A | B", and
            // price "99" with currency "人民币" shows "99  人民币".
            etGoodBrand.setText(getBrandTagStr());
            etGoodPrice.setText(getPriceTagStr());
            etGoodPlace.setText(mPlace);
            etGoodOther.setText(mGoodInfo.other);
        }
    }


    private void initListener() {
        llGoodTagEditRoot.setOnClickListener(new TagEditRootClickListener(this));
        etGoodBrand.setOnClickListener(new BrandClickListener(this));
        etGoodPrice.setOnClickListener(new TagPriceClickListener(this));
        etGoodPlace.setOnClickListener(new TagPlaceClickListener(this));
        // Only the free-text box takes typing here; the other boxes get click listeners, and their
        // values arrive through onActivityResult.
        etGoodOther.setFilters(new InputFilter[]{new TagOtherInputFilter(this)});
        btnGoodTagCompleted.setOnClickListener(new TagCompletedClickListener(this));
        btnGoodTagCancle.setOnClickListener(new TagCancelClickListener(this));
    }

    final boolean isAllEmpty() {
        return TextUtils.isEmpty(etGoodBrand.getText().toString().trim()) &&
                TextUtils.isEmpty(etGoodPrice.getText().toString().trim()) &&
                TextUtils.isEmpty(etGoodPlace.getText().toString().trim()) &&
                TextUtils.isEmpty(etGoodOther.getText().toString().trim());
    }

    /**
     * Only the free text is read from its box, trimmed. The other values come from fields set by
     * setGoodInfo or onActivityResult. The brand and product objects are attached only when their
     * id is 0.
     */
    final GoodInfo createGoodInfo() {
        Logger2.debug(TAG, "createGoodInfo: ");
        GoodInfo info = new GoodInfo();
        if (mBrand != null) {
            info.brandId = mBrand.id;
            info.brandName = mBrand.name;
            if (mBrand.id == 0) {
                info.brand = mBrand;
            }
        }
        if (mProduct != null) {
            info.productId = mProduct.id;
            info.productName = mProduct.name;
            if (mProduct.id == 0) {
                info.product = mProduct;
            }
        }
        info.price = mPrice;
        info.currency = mCurrency;
        info.location = mPlace;
        info.other = etGoodOther.getText().toString().trim();
        // The constructor takes the position, and x1 and y1 are then set to the same values, e.g.
        // a tap at (0.3, 0.7) gives 0.3 and 0.7 in both pairs.
        info.brandCoordinate = new GoodInfo.Location(mPositionX, mPositionY);
        info.brandCoordinate.x1 = mPositionX;
        info.brandCoordinate.y1 = mPositionY;
        info.image_index = mImageIndex;
        return info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or data-less results are ignored, so the earlier values and box text stay.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case BrandClickListener.REQUEST_CODE_BRAND:
                    // Both fields are replaced, even by null when an extra is missing, which drops
                    // that part from the brand box text.
                    mProduct = (Product) data.getSerializableExtra("product");
                    mBrand = (Brand) data.getSerializableExtra("brand");
                    etGoodBrand.setText(getBrandTagStr());
                    break;
                case TagPriceClickListener.REQUEST_CODE_PRICE:
                    mPrice = data.getStringExtra(GoodPriceActivity.EXTRA_PRICE);
                    mCurrency = data.getStringExtra(GoodPriceActivity.EXTRA_CURRENCY);
                    etGoodPrice.setText(getPriceTagStr());
                    break;
                case TagPlaceClickListener.REQUEST_CODE_PLACE:
                    mPlace = data.getStringExtra(GoodPlaceActivity.EXTRA_PLACE);
                    etGoodPlace.setText(mPlace);
                    break;

            }
        }

    }

    /**
     * Brand only gives "A". An empty brand name with product "B" gives " | B". Neither gives "".
     */
    private String getBrandTagStr() {
        StringBuilder sb = new StringBuilder("");
        if (mBrand != null && !TextUtils.isEmpty(mBrand.name)) {
            sb.append(mBrand.name);
        }
        if (mProduct != null && !TextUtils.isEmpty(mProduct.name)) {
            sb.append(" | ").append(mProduct.name);
        }
        return sb.toString();
    }

    /**
     * Price and currency are joined by two spaces. A currency with no price, e.g. "人民币", gives "
     * 人民币".
     */
    private String getPriceTagStr() {
        StringBuilder sb = new StringBuilder("");
        if (!StringUtils.isEmpty(mPrice)) {
            sb.append(mPrice);
        }
        if (!StringUtils.isEmpty(mCurrency)) {
            sb.append("  ").append(mCurrency);
        }
        return sb.toString();
    }


}
