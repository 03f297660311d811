/*
 * Lets the user tag a good's image with a brand and product, a price and a place. Each one is
 * picked in another screen under request codes 10014, 10015 and 10016. onActivityResult stores the
 * choices and shows each as a draggable TagView on pvTagContainer. When a GoodInfo is passed in,
 * its values are loaded and its tags are rebuilt from relative coordinates after a 500 ms delay.
 * Next needs a brand. It builds a GoodInfo with each tag's position, then either hands it back
 * through the result callback or opens publishing. Either way the hosting activity finishes.
 */
package cn.talrolor.meiya.good.cover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppPreference;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.widget.tag.PopupActionWindow;
import cn.talrolor.meiya.aa.widget.tag.views.SquareDragPanelView;
import cn.talrolor.meiya.aa.widget.tag.views.TagView;
import cn.talrolor.meiya.common.m.Brand;
import cn.talrolor.meiya.common.m.GoodInfo;
import cn.talrolor.meiya.common.m.Product;
import cn.talrolor.meiya.good.cover.band.BrandSelectorWebFragment;
import cn.talrolor.meiya.good.publish.GoodPublishActivity;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ViewRect;
import cn.talrolor.meiya.image.loader.ViewSize;

import com.evvarel.logger.Logger;

/**
 * Things that need add tag :
 *      price
 *      product
 *      place
 */
public class GoodInfoEditFragment extends BaseFragment {
    public static final Logger logger = APP.loggerFactory.getLogger("GoodInfoEditFragment");

    public static final String ARG_IMAGE = "image";
    public static final String ARG_GET_RESULT = "get_result";
    public static final String EXTRA_GOOD_INFO = "good_info";

    ImageView ivImage;
    SquareDragPanelView pvTagContainer;
    Button btnBrand;

    TagView tvPlace;
    TagView tvPrice;
    TagView tvBrand;

    // 方便计算百分比进行打点
    private int mTagContainerWidth;
    /**
     * Set only in the delayed showPreTagViews task. Until then both are 0, so tags placed from
     * stored coordinates would all land at the origin.
     */
    private int mTagContainerHeight;

    AppPreference mAppPreference;
    Handler mHandler = new Handler();

    private String mImagePath;
    /**
     * Null for a new good. When present it supplies starting values for the tags and for the price
     * and place pickers.
     */
    private GoodInfo mArgGoodInfo;
    /**
     * True means Next returns the info to the caller; false means Next opens GoodPublishActivity.
     */
    boolean isGetResult = false;

    // choose data
    private Brand mBrand;
    private Product mProduct;
    private String mPrice;
    private String mPlace;

    /**
     * Hosts this fragment alone in a SingleFragmentActivity with result mode on, so Next sets a
     * result instead of publishing.
     */
    public static void startAsActivityForResult(Activity activity, String imagePath, int requestCode) {
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, imagePath);
        args.putBoolean(ARG_GET_RESULT, true);

        SingleFragmentActivity.startActivityForResult(activity, GoodInfoEditFragment.class, args, requestCode);
    }

    /**
     * Same as the overload above, but also passes an existing GoodInfo, whose tags and values are
     * restored once the view is laid out.
     */
    public static void startAsActivityForResult(Activity activity,
                                                String imagePath, int requestCode,
                                                GoodInfo goodInfo) {
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, imagePath);
        args.putBoolean(ARG_GET_RESULT, true);
        args.putSerializable(EXTRA_GOOD_INFO, goodInfo);

        SingleFragmentActivity.startActivityForResult(activity, GoodInfoEditFragment.class, args, requestCode);
    }

    void onBrandClicked() {
        // The current brand and product go to the selector. Its reply arrives in onActivityResult
        // under 10014.
        BrandSelectorWebFragment.startAsActivityForResult(this, mBrand, mProduct, 10014);
    }

    void onPriceClicked() {
        Intent intent = new Intent(getActivity(), GoodPriceActivity.class);
        // When existing info was passed in and no price has been set yet, the picker is seeded
        // from that info's price. Otherwise it is seeded from the current choice.
        if (mArgGoodInfo != null && mPrice == null) {intent.putExtra("price", mArgGoodInfo.price);}
        else {intent.putExtra("price", mPrice);}
        startActivityForResult(intent, 10015);
    }

    void onPlaceClicked() {
        Intent intent = new Intent(getActivity(), GoodPlaceActivity.class);
        // Whenever passed-in info exists, the picker starts from its location; only otherwise does
        // it start from mPlace.
        if (mArgGoodInfo != null) {intent.putExtra("productPlace", mArgGoodInfo.location);}
        else {intent.putExtra("productPlace", mPlace);}
        startActivityForResult(intent, 10016);
    }

    void onNextClicked() {
        // A brand is required. Without one, a hint pops up above the brand button and nothing else
        // happens.
        if (mBrand == null) {
            new PopupActionWindow(btnBrand, getString(R.string.help_msg_add_brand)).showAboveAnchor();
        } else {
            if (isGetResult) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_GOOD_INFO, createGoodInfo());
                intent.putExtra("image_path", mImagePath);
                // -1 is Activity.RESULT_OK. The intent carries the built info and the image path.
                invokeOnResultCallback(-1, intent);
            } else {
                GoodPublishActivity.start(getActivity(), mImagePath, createGoodInfo());
            }
            // Runs on both paths, so the hosting activity closes after handing off the data.
            getActivity().finish();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.debug("onCreate: ");
        mAppPreference = new AppPreference(getActivity());
        // Both start paths and CoverActivity put ARG_IMAGE and ARG_GET_RESULT in the arguments, so
        // getArguments is expected to be non-null here.
        mImagePath = getArguments().getString(ARG_IMAGE);
        isGetResult = getArguments().getBoolean(ARG_GET_RESULT);
        mArgGoodInfo = (GoodInfo) getArguments().getSerializable(EXTRA_GOOD_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.debug("onCreateView: ");
        View root = inflater.inflate(R.layout.fragment_good_info_edit, container, false);
        ButterKnife.inject(this, root);
        return root;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logger.debug("onViewCreated: "+ mImagePath);
        // Sizes the image view as a square as wide as the screen, so the tag panel's relative
        // coordinates map onto a fixed shape.
        ViewRect.square(ViewSize.ofScreenWidth()).applyTo(ivImage);
        ImageLoadManager.getInstance().displayFallback("file://" + mImagePath, ivImage);

        if (mArgGoodInfo != null) {
            // Restoring tags from existing info is delayed until the panel has a size.
            showPreTagViews();
        }
    }

    @Override public void onResume() {
        super.onResume();

        // The flag is cleared before the hint is scheduled, so the first-time hint appears only
        // once, even if the screen resumes again.
        if (mAppPreference.isFirstEditGoodInfo()) {
            mAppPreference.setFirstEditGoodInfo(false);

            mHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    // If the view is destroyed within the 500 ms, reset has nulled btnBrand, so
                    // the hint is skipped.
                    if (btnBrand != null) {
                        new PopupActionWindow(btnBrand, "点击添加").showAboveAnchor();
                    }
                }
            }, 500);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results and results without data are ignored, so the previous choice and its
        // tag stay as they were.
        if (resultCode == Activity.RESULT_OK && data != null) {

            switch (requestCode) {
                case 10014:
                    // The product may be null, which gives a brand-only tag.
                    mProduct = (Product) data.getSerializableExtra("product");
                    mBrand = (Brand) data.getSerializableExtra("brand");
                    showOrUpdateBrandTag();
                    break;
                case 10015:
                    mPrice = data.getStringExtra("price");
                    showOrUpdatePriceTag();
                    break;
                case 10016:
                    mPlace = data.getStringExtra("productPlace");
                    showOrUpdatePlaceTag();
                    break;
            }
        }
    }

    void showOrUpdateBrandTag() {
        // Brand "A" with product "B" gives "A B". Brand "A" alone gives "A".
        String tagText = "";
        if (mBrand != null) {tagText += mBrand.name;}
        if (mProduct != null) {tagText += " " + mProduct.name;}
        // An existing tag is updated in place, and adjustToFit re-fits it to its new text.
        // Otherwise a new tag is created and its remove listener registered.
        if (tvBrand != null) {
            tvBrand.setText(tagText);
            tvBrand.getDragAttacher().adjustToFit();
        } else {
            tvBrand = TagView.createAtDefault(getActivity(), tagText, 230);
            pvTagContainer.addDraggable(tvBrand);
            // Removing the tag clears brand and product as well, so Next asks for a brand again.
            tvBrand.setOnRemoveListener(new TagView.TagRemoveListener() {
                @Override public void onRemove() {
                    mBrand = null;
                    mProduct = null;
                    tvBrand = null;
                }
            });
        }
    }

    void showOrUpdatePriceTag() {
        if (tvPrice != null) {
            // The price is shown with a "¥ " prefix, e.g. "12" becomes "¥ 12".
            tvPrice.setText("¥ " + mPrice);
            tvPrice.getDragAttacher().adjustToFit();
        } else {
            tvPrice = TagView.createAtDefault(getActivity(), "¥ " + mPrice, 265);
            pvTagContainer.addDraggable(tvPrice);
            tvPrice.setOnRemoveListener(new TagView.TagRemoveListener() {
                @Override public void onRemove() { mPrice = null; tvPrice = null;}
            });
        }
    }

    void showOrUpdatePlaceTag() {
        if (tvPlace != null) {
            tvPlace.setText(mPlace);
            tvPlace.getDragAttacher().adjustToFit();
        } else {
            tvPlace = TagView.createAtDefault(getActivity(), mPlace, 300);
            pvTagContainer.addDraggable(tvPlace);
            tvPlace.setOnRemoveListener(new TagView.TagRemoveListener() {
                @Override public void onRemove() { mPlace = null; tvPlace = null;}
            });
        }
    }

    /**
     * Requires mBrand to be non-null. onNextClicked is the only caller here, and it checks this
     * first.
     */
    private GoodInfo createGoodInfo() {
        logger.debug("createGoodInfo: ");
        GoodInfo goodInfo = new GoodInfo();
        goodInfo.brandId = mBrand.id;
        goodInfo.brandName = mBrand.name;

        // With brand id 0, the whole Brand object is attached along with its id and name.
        // initValuesByArgGoodInfo reads it back from goodInfo.brand.
        if (mBrand.id == 0) {
            goodInfo.brand = mBrand;
        }

        if (mProduct != null) {
            goodInfo.productId = mProduct.id;
            goodInfo.productName = mProduct.name;

            if (mProduct.id == 0) {
                goodInfo.product = mProduct;
            }
        }

        goodInfo.price = mPrice;
        goodInfo.location = mPlace;

        // Any tag that is missing or was removed yields a null coordinate for that field.
        goodInfo.brandCoordinate = createCoordinateFromTagView(tvBrand);
        goodInfo.locationCoordinate = createCoordinateFromTagView(tvPlace);
        goodInfo.priceCoordinate = createCoordinateFromTagView(tvPrice);

        return goodInfo;
    }

    GoodInfo.Location createCoordinateFromTagView(TagView tagView) {
        if (tagView == null) return null;

        GoodInfo.Location coordinate = new GoodInfo.Location();
        // The rectangle is relative to the parent. createTagViewBy later multiplies these values
        // by the panel's width and height to get pixels.
        RectF rectF = tagView.getRelativePositionInParent();

        if (tagView.isDirectionLeft()) {
            coordinate.direction = GoodInfo.Location.DIRECTION_LEFT;
        } else {
            coordinate.direction = GoodInfo.Location.DIRECTION_RIGHT;
        }
        // x,y is the top-left corner and x1,y1 is the top-right corner, with y1 repeating the top.
        // A left-facing tag is rebuilt from x,y and a right-facing one from x1,y1.
        coordinate.x = rectF.left;
        coordinate.y = rectF.top;
        coordinate.x1 = rectF.right;
        coordinate.y1 = rectF.top;
        return coordinate;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Show pre tag views
    ///////////////////////////////////////////////////////////////////////////

    private void showPreTagViews() {
        // Delayed 500 ms so the panel has been laid out and getWidth and getHeight are non-zero
        // when coordinates are turned into pixels.
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                // The view may be destroyed by now, and reset has then nulled pvTagContainer.
                if (pvTagContainer == null) return;
                pvTagContainer.measure(0, 0);
                mTagContainerWidth = pvTagContainer.getWidth();
                mTagContainerHeight = pvTagContainer.getHeight();
                // Tags are built only on an empty panel, so a second run cannot add duplicates.
                if (pvTagContainer.getDraggableChildCount() == 0 && mArgGoodInfo != null) {
                    // Must run first, because createTagViewsByArg builds the price and place text
                    // from mPrice and mPlace.
                    initValuesByArgGoodInfo();
                    createTagViewsByArg();
                }
            }
        }, 500);
    }

    protected void createTagViewsByArg() {
        // Brand text is "brandName productName", or just the brand name when there is no product
        // name. Any tag whose stored coordinate is null is not created, and its field is left
        // null.
        tvBrand = createTagViewAndAddToContainer(mArgGoodInfo.brandCoordinate,
                mArgGoodInfo.brandName + ((mArgGoodInfo.productName == null) ? "" : (" " + mArgGoodInfo.productName)),
                new TagView.TagRemoveListener() {
                    @Override
                    public void onRemove() {
                        mBrand = null;
                        mProduct = null;
                        tvBrand = null;
                    }
                });

        tvPrice = createTagViewAndAddToContainer(mArgGoodInfo.priceCoordinate, "¥ " + mPrice, new TagView.TagRemoveListener() {
            @Override
            public void onRemove() { mPrice = null; tvPrice = null; }
        });

        tvPlace = createTagViewAndAddToContainer(mArgGoodInfo.locationCoordinate, mPlace, new TagView.TagRemoveListener() {
            @Override
            public void onRemove() { mPlace = null; tvPlace = null; }
        });
    }

    private void initValuesByArgGoodInfo() {
        // Mirrors createGoodInfo: an attached Brand object is used as is, otherwise one is rebuilt
        // from the id and name.
        if (mArgGoodInfo.brand == null) {
            mBrand = new Brand();
            mBrand.id = mArgGoodInfo.brandId;
            mBrand.name = mArgGoodInfo.brandName;
        } else {
            mBrand = mArgGoodInfo.brand;
        }

        // A product is restored only when it has a name. Id 0 means the attached Product object is
        // used; otherwise one is built from the id and name.
        if (!TextUtils.isEmpty(mArgGoodInfo.productName)) {
            if (mArgGoodInfo.productId == 0) {
                mProduct = mArgGoodInfo.product;
            } else {
                mProduct = new Product();
                mProduct.id = mArgGoodInfo.productId;
                mProduct.name = mArgGoodInfo.productName;
            }
        }

        mPrice = mArgGoodInfo.price;
        mPlace = mArgGoodInfo.location;
    }

    private TagView createTagViewAndAddToContainer(GoodInfo.Location coordinate,
                                                   String text,
                                                   TagView.TagRemoveListener onRemoveListener) {
        TagView tag = createTagViewBy(coordinate, text);

        // A null tag, caused by a missing coordinate, is neither added nor given a listener.
        if (tag != null) {
            pvTagContainer.addDraggable(tag);
            tag.setOnRemoveListener(onRemoveListener);
        }

        return tag;
    }

    private TagView createTagViewBy(GoodInfo.Location coordinate, String text) {
        if (coordinate == null) return null;

        TagView tag;
        // Converts relative positions to pixels, e.g. x = 0.25 on an 800 px wide panel gives 200.
        // A left-facing tag is anchored by its left edge. Otherwise the tag is created snapped
        // with its right edge, from x1 and y1.
        if (coordinate.isDirectionLeft()) {
            tag = TagView.create(getActivity(), text,
                    (int) (coordinate.x * mTagContainerWidth),
                    (int) (coordinate.y * mTagContainerHeight));

        } else {
            tag = TagView.createSnapped(getActivity(), text,
                    (int) (coordinate.x1 * mTagContainerWidth),
                    (int) (coordinate.y1 * mTagContainerHeight), true);
        }

        return tag;
    }
}
