/*
 * Lets the user place brand, price and place tags on a cover image, pick a sticker and then pass
 * the result on. Launch arguments decide the mode: result mode returns a GoodInfo or just the
 * image path to the caller, and otherwise the fragment opens the publish screen. The cover and
 * hide-GPU flags choose which panels initTabBtn shows. Brand, price and place are edited in
 * separate screens whose results arrive in onActivityResult, update the m-fields and create or
 * refresh the matching TagView. createGoodInfo gathers those fields plus each tag's relative
 * position, and the same object is saved as a JSON draft when state is saved outside result mode.
 */
package com.evvarel.meiya.ui.good.cover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.talrolor.meiya.aa.application.AppPreference;
import cn.talrolor.meiya.aa.session.SessionManager;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.widget.tag.views.SquareDragPanelView;
import cn.talrolor.meiya.aa.widget.tag.views.TagView;
import cn.talrolor.meiya.common.m.Brand;
import cn.talrolor.meiya.common.m.GoodInfo;
import cn.talrolor.meiya.common.m.Paster;
import cn.talrolor.meiya.common.m.Product;
import cn.talrolor.meiya.ui.util.JsonUtil;
import cn.talrolor.meiya.aa.util.LogUtil;
import com.evvarel.meiya.utils.StringUtils;

import com.evvarel.commons.log.Logger;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.ui.good.gpuimage.widget.SquareLayout;
import com.evvarel.meiya.ui.good.gpuimage.widget.radio.RadioViewGroup;
import com.evvarel.meiya.ui.good.publish.GoodPublishActivity;
import com.evvarel.meiya.ui.good.publish.GoodsPublishInfoDraft;
import com.evvarel.meiya.view.StickerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodInfoEditFragment extends BaseFragment {
    public static final String ARG_IMAGE = "image";
    public static final String ARG_GET_RESULT = "get_result";
    public static final String EXTRA_GOOD_INFO = "good_info";
    public static final String ARG_IS_COVER = "is_cover";
    public static final String ARG_HIDE_GPUIMG = "hide_gpuimg";
    public static final Logger logger = APP.loggerFactory.getLogger("GoodInfoEditFragment");

    @InjectView(R.id.pvTagContainer)
    SquareDragPanelView pvTagContainer;
    @InjectView(R.id.squareLayout)
    SquareLayout squareLayout;
    @InjectView(R.id.btnBrand)
    Button btnBrand;
    @InjectView(R.id.rgInfoTabs)
    RadioViewGroup mRgInfoTabs;
    @InjectView(R.id.llBottom)
    LinearLayout llBottom;
    @InjectView(R.id.rvSticker)
    RecyclerView rvSticker;
    @InjectView(R.id.tvDeleteTagTip)
    TextView tvDeleteTagTip;

    StickerView mStickerView;
    StickerAdapter mStickerAdapter;

    /**
     * Current selections: null until chosen or filled from the argument GoodInfo, and
     * createGoodInfo copies whatever they hold.
     */
    Brand mBrand;
    Product mProduct;
    String mPrice;
    String mCurrency;
    String mPlace;
    Paster mPaster;
    AppPreference mAppPreference;
    GpuPresenter mGpuPresenter;
    /**
     * GoodInfo passed in the arguments for re-editing; when non-null, onViewCreated restores its
     * tags.
     */
    GoodInfo mArgGoodInfo;

    //UI
    TagView tvBrand;
    /**
     * Like tvBrand, each tag view stays null until first shown, and a null tag yields a null
     * coordinate in createGoodInfo.
     */
    TagView tvPrice;
    TagView tvPlace;

    /**
     * Scale for restoring tags: stored coordinates are treated as fractions and multiplied by
     * these sizes in createTagViewBy.
     */
    int mTagContainerWidth;
    int mTagContainerHeight;

    /**
     * Bound to the looper of the thread that constructs the fragment; it carries the 500 ms
     * delayed restore tasks.
     */
    Handler mHandler = new Handler();

    boolean isGetResult = false;
    boolean isCover = false;
    private String mImagePath;
    private boolean isHideGpuImg;

    /**
     * Only the draft's first GoodInfo is used, so its list must not be empty. ARG_GET_RESULT is
     * left unset, so outInfoEditPage later opens the publish screen instead of returning a result.
     */
    public static void startAsActivityByDraft(Activity activity, GoodsPublishInfoDraft draft) {
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, draft.coverImagePath);
        args.putSerializable(EXTRA_GOOD_INFO, draft.good_infos.get(0));
        args.putBoolean(ARG_IS_COVER, true);
        SingleFragmentActivity.startFragment(activity, GoodInfoEditFragment.class, args);
    }


    /**
     * Always starts in cover mode. Passing 9088 as the request code also sets ARG_HIDE_GPUIMG,
     * which hides the tab and filter panels in initTabBtn and rebuilds the sticker selection from
     * preEditInfo when one is given.
     */
    public static void startAsActivityForResult(Activity activity, String imagePath,
                                                int subRequestCode, GoodInfo preEditInfo) {
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, imagePath);
        args.putBoolean(ARG_GET_RESULT, true);


        args.putBoolean(ARG_IS_COVER, true);
        args.putSerializable(EXTRA_GOOD_INFO, preEditInfo);

        if (subRequestCode == 9088) {
            args.putBoolean(ARG_HIDE_GPUIMG, true);
        }
        SingleFragmentActivity.startActivityForResult(activity, GoodInfoEditFragment.class, args, subRequestCode);
    }

    @OnClick(R.id.btnBrand)
    void onBrandClicked() {

        // Request code 10014 is matched in onActivityResult, which reads the chosen brand and
        // product back.
        BrandSelectorWebFragment.startAsActivityForResult(this, mBrand, mProduct, 10014);
    }

    @OnClick(R.id.btnPrice)
    void onPriceClicked() {
        Intent intent = new Intent(getActivity(), GoodPriceActivity.class);
        // The argument GoodInfo's price and currency are sent only while no current price or
        // currency has been set.
        if (mArgGoodInfo != null && mPrice == null && mCurrency == null) {
            intent.putExtra("price", mArgGoodInfo.price);
            intent.putExtra("currency", mArgGoodInfo.currency);
        } else {
            intent.putExtra("price", mPrice);
            intent.putExtra("currency", mCurrency);
        }

        // The result comes back under 10015 as price and currency strings.
        startActivityForResult(intent, 10015);
    }

    @OnClick(R.id.btnPlace)
    void onPlaceClicked() {
        Intent intent = new Intent(getActivity(), GoodPlaceActivity.class);
        if (mArgGoodInfo != null) {
            intent.putExtra("productPlace", mArgGoodInfo.location);
        } else {
            intent.putExtra("productPlace", mPlace);
        }
        // The chosen place returns under 10016 in the productPlace extra.
        startActivityForResult(intent, 10016);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("onCreate: ");
        mAppPreference = new AppPreference(getActivity());
        Bundle bundle = getArguments();
        // getArguments is dereferenced directly, so the fragment must be created with a bundle, as
        // both start methods do; absent booleans read as false.
        mImagePath = bundle.getString(ARG_IMAGE);
        isGetResult = bundle.getBoolean(ARG_GET_RESULT);
        isCover = bundle.getBoolean(ARG_IS_COVER);
        isHideGpuImg = bundle.getBoolean(ARG_HIDE_GPUIMG);
        mArgGoodInfo = (GoodInfo) bundle.getSerializable(EXTRA_GOOD_INFO);

        // Runs before any view exists, so the adapter is ready when initTabBtn attaches it to the
        // sticker list.
        initPasters();
    }

    /**
     * Links the sticker list and the StickerView both ways. Picking a sticker draws it and records
     * it as mPaster, and cancelling removes it and clears mPaster. The view's show and delete
     * callbacks add the sticker to or remove it from the adapter. The paster list is then
     * requested with argument 0 and delivered to PasterLoadCallback.
     */
    private void initPasters() {
        mStickerAdapter = new StickerAdapter(getActivity());
        mStickerView = new StickerView(getActivity());
        mStickerView.setOperationListener(new StickerView.OnStickerOperation() {
            @Override
            public void show(Paster paster) {
                mStickerAdapter.addSticker(paster);
            }

            @Override
            public void delete(Paster paster) {
                mStickerAdapter.removeSticker(paster);
            }
        });

        mStickerAdapter.setOnStickerSelectListener(new StickerAdapter.OnStickerSelectListener() {
            @Override
            public void onStickerSelected(Paster paster) {
                mStickerView.addBitImage(paster);
                mPaster = paster;
            }

            @Override
            public void onStickerCanceled(Paster paster) {
                mStickerView.removeBitImage(paster);
                mPaster = null;
            }
        });
        RestClient.getInstance().getApi().getPaster(0, new PasterLoadCallback(this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.info("onCreateView: ");
        View root = inflater.inflate(R.layout.good_info_edit_fragment, container, false);
        // Fills the @InjectView fields, which stay valid until onDestroyView resets them to null.
        ButterKnife.inject(this, root);
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logger.info("onViewCreated: " + mImagePath);
        mGpuPresenter = new GpuPresenter(view, mImagePath, this);

        // Tags are restored only when an existing GoodInfo is being edited.
        if (mArgGoodInfo != null) {
            showPreTagViews();
        }


        updataTitleBar();
        initTabBtn();
        
        pvTagContainer.setDragPanelViewOnClickListener(new DragPanelClickListener(this));
    }

    private void updataTitleBar() {
        getBaseTitleBar().setRightText("下一步");
        getBaseTitleBar().setOnClickListener(new TitleNextClickListener(this));
        getBaseTitleBar().setOnClickTitleBarListener(new TitleBarClickListener(this));
    }

    /**
     * Takes the processed image path. In result mode a cover returns the built GoodInfo plus
     * image_path, and a non-cover returns only selected_image. Outside result mode the publish
     * screen opens with the same data. The hosting activity finishes in all three cases.
     */
    public void outInfoEditPage(String newpath) {
        mImagePath = newpath;
        if (isGetResult) {
            if (isCover) {
                Intent data = new Intent();

                data.putExtra(EXTRA_GOOD_INFO, createGoodInfo());
                data.putExtra("image_path", mImagePath);
                invokeOnResultCallback(Activity.RESULT_OK, data);
            } else {
                invokeOnResultCallback(Activity.RESULT_OK, singleEntry("selected_image", mImagePath));
            }
        } else {
            GoodPublishActivity.start(getActivity(),
                    mImagePath,
                    createGoodInfo());
        }
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pending flag is consumed before scheduling, so each flag triggers one ResumeTask
        // even if onResume repeats.
        if (mAppPreference.hasPendingDraft()) {
            mAppPreference.consumePendingDraft();
            mHandler.postDelayed(new ResumeTask(this), 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens and results without data leave all fields and tags untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case 10015:
                mPrice = data.getStringExtra("price");
                mCurrency = data.getStringExtra("currency");
                showOrUpdatePriceTag();
                // Only price and place results may show the delete hint; a brand result does not.
                showDeleteTagTip();
                break;
            case 10016:
                mPlace = data.getStringExtra("productPlace");
                showOrUpdatePlaceTag();
                showDeleteTagTip();
                break;
            case 10014:
                mProduct = (Product) data.getSerializableExtra("product");
                mBrand = (Brand) data.getSerializableExtra("brand");
                showOrUpdateBrandTag();
                break;
        }
    }

    /**
     * The text is the brand name, then the product name after a space. Brand A with product B
     * gives "A B", product B alone gives a leading space before B, and neither gives an empty tag.
     */
    void showOrUpdateBrandTag() {
        String brandStr = "";
        if (mBrand != null) {
            brandStr += mBrand.name;
        }
        if (mProduct != null) {
            brandStr += (" " + mProduct.name);
        }

        // An existing tag is updated in place and its drag attacher re-initialised; only the first
        // call creates a tag and adds it to the container.
        if (tvBrand != null) {
            tvBrand.setText(brandStr);
            tvBrand.getDragAttacher().initAttacher();
        } else {
            //第一次显示
            tvBrand = TagView.createAtDefault(getActivity(), brandStr, 30);
            pvTagContainer.addDraggable(tvBrand);
            tvBrand.setOnRemoveListener(new BrandRemoveListener(this));
        }
    }

    void showOrUpdatePriceTag() {
        if (tvPrice != null) {
            tvPrice.setText(getPriceTagStr());
            tvPrice.getDragAttacher().initAttacher();
        } else {
            //第一次显示
            tvPrice = TagView.createAtDefault(getActivity(), getPriceTagStr(), 65);
            pvTagContainer.addDraggable(tvPrice);
            tvPrice.setOnRemoveListener(new PriceRemoveListener(this));
        }
    }

    /**
     * The price is followed by two spaces and the currency when the currency is non-empty, so 99
     * with USD gives "99  USD". String concatenation turns a null price into the text null.
     */
    String getPriceTagStr() {
        StringBuilder sb = new StringBuilder();
        sb.append(mPrice + "");
        if (!StringUtils.isEmpty(mCurrency)) {
            sb.append("  " + mCurrency);
        }
        return sb.toString();
    }

    void showOrUpdatePlaceTag() {
        if (tvPlace != null) {
            tvPlace.setText(mPlace);
            tvPlace.getDragAttacher().initAttacher();
        } else {
            tvPlace = TagView.createAtDefault(getActivity(), mPlace, 100);
            pvTagContainer.addDraggable(tvPlace);
            tvPlace.setOnRemoveListener(new PlaceRemoveListener(this));
        }
    }

    /**
     * Ids and names are always copied, but the whole Brand or Product object is carried only when
     * its id is 0, which is what initValuesByArgGoodInfo reads back. Coordinates are null for tags
     * never shown, and the paster fields stay unset when no sticker is selected.
     */
    private GoodInfo createGoodInfo() {
        logger.info("createGoodInfo: ");
        GoodInfo goodInfo = new GoodInfo();

        if (mBrand != null) {
            goodInfo.brandId = mBrand.id;
            goodInfo.brandName = mBrand.name;

            if (mBrand.id == 0) {
                goodInfo.brand = mBrand;
            }
        }

        if (mProduct != null) {
            goodInfo.productId = mProduct.id;
            goodInfo.productName = mProduct.name;

            if (mProduct.id == 0) {
                goodInfo.product = mProduct;
            }
        }


        goodInfo.price = mPrice;
        goodInfo.currency = mCurrency;

        goodInfo.location = mPlace;

        goodInfo.brandCoordinate = createCoordinateFromTagView(tvBrand);

        goodInfo.locationCoordinate = createCoordinateFromTagView(tvPlace);

        goodInfo.priceCoordinate = createCoordinateFromTagView(tvPrice);


        if (this.mPaster != null) {
            goodInfo.pasterId = this.mPaster.id;
            goodInfo.pasterName = this.mPaster.name;
        }
        return goodInfo;
    }

    /**
     * Direction is 0 for a left-facing tag and 1 otherwise. x1 takes the rect's right while y1
     * repeats its top, so a rect with left 0.2, top 0.5 and right 0.6 gives x 0.2, y 0.5, x1 0.6,
     * y1 0.5.
     */
    GoodInfo.Location createCoordinateFromTagView(TagView tagView) {
        if (tagView == null) {
            return null;
        }

        GoodInfo.Location c = new GoodInfo.Location();
        RectF positionF = tagView.getRelativePositionInParent();
        if (tagView.isDirectionLeft()) {
            c.direction = 0;
        } else {
            c.direction = 1;
        }

        c.x = positionF.left;
        c.y = positionF.top;

        c.x1 = positionF.right;
        c.y1 = positionF.top;
        c.setRelative(true);

        return c;
    }

    private void showPreTagViews() {

        // Tag creation is handed to PreTagShowTask and posted 500 ms later instead of running
        // inline.
        mHandler.postDelayed(new PreTagShowTask(this), 500);

        // In hide-GPU mode the sticker is rebuilt from the argument's paster id and name, so
        // createGoodInfo returns them unchanged.
        if (isHideGpuImg) {
            mPaster = new Paster();
            mPaster.id = mArgGoodInfo.pasterId;
            mPaster.name = mArgGoodInfo.pasterName;
        }
    }

    /**
     * Brand text comes straight from the argument, but price and place text come from mPrice,
     * mCurrency and mPlace. Those fields must already hold the argument values, as
     * initValuesByArgGoodInfo sets them, for the restored tags to match. A null coordinate leaves
     * the matching tag field null.
     */
    protected void createTagViewsByArg() {
        tvBrand = createTagViewAndAddToContainer(mArgGoodInfo.brandCoordinate,
                mArgGoodInfo.brandName + (mArgGoodInfo.productName == null ? "" : (" " + mArgGoodInfo.productName)),
                new BrandTagRemoveListener(this));

        tvPrice = createTagViewAndAddToContainer(mArgGoodInfo.priceCoordinate,
                getPriceTagStr(), new PriceTagRemoveListener(this));

        tvPlace = createTagViewAndAddToContainer(mArgGoodInfo.locationCoordinate,
                mPlace, new PlaceTagRemoveListener(this));
    }

    /**
     * Mirrors createGoodInfo. A brand is rebuilt from id and name unless a whole Brand was
     * embedded. A product is set only when productName is non-empty: taken whole when productId is
     * 0, rebuilt otherwise.
     */
    final void initValuesByArgGoodInfo() {

        //brand
        if (mArgGoodInfo.brand == null) {
            mBrand = new Brand();
            mBrand.id = mArgGoodInfo.brandId;
            mBrand.name = mArgGoodInfo.brandName;
        } else {
            mBrand = mArgGoodInfo.brand;
        }

        //product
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
        mCurrency = mArgGoodInfo.currency;

        mPlace = mArgGoodInfo.location;

    }

    private TagView createTagViewAndAddToContainer(GoodInfo.Location coordinate,
                                                   String text, TagView.TagRemoveListener removeListener) {
        TagView tagView = createTagViewBy(coordinate, text);
        if (tagView == null) {
            return null;
        }
        pvTagContainer.addDraggable(tagView);
        tagView.setOnRemoveListener(removeListener);
        return tagView;
    }

    /**
     * Left-facing tags are anchored at (x, y) and others snapped at (x1, y1), each scaled by the
     * container size; x 0.25 in an 800-wide container gives 200.
     */
    private TagView createTagViewBy(GoodInfo.Location coordinate, String text) {
        if (coordinate == null) {
            return null;
        }
        if (coordinate.isDirectionLeft()) {
            return TagView.create(getActivity(), text,
                    (int) (coordinate.x * mTagContainerWidth),
                    (int) (coordinate.y * mTagContainerHeight));
        } else {
            return TagView.createSnapped(getActivity(), text,
                    (int) (coordinate.x1 * mTagContainerWidth),
                    (int) (coordinate.y1 * mTagContainerHeight), false);
        }
    }

    /**
     * Picks one of three layouts. A non-cover page hides the tabs, bottom bar and sticker list,
     * shows the filter panel and starts the presenter. A hide-GPU cover hides the tabs and filter
     * and starts the presenter. A normal cover hides the filter, lets TabCheckedListener switch
     * panels and attaches the sticker adapter. The early returns mean the sticker list is set up
     * only in the last case.
     */
    private void initTabBtn() {


        findViewById(R.id.flEditLayout).setOnClickListener(new EditLayoutClickListener(this));

        View rlGpuFilterSelecter = findViewById(R.id.rlGpuFilterSelecter);
        if (!isCover) {
            findViewById(R.id.rlTabs).setVisibility(View.GONE);

            llBottom.setVisibility(View.GONE);
            rvSticker.setVisibility(View.GONE);

            rlGpuFilterSelecter.setVisibility(View.VISIBLE);

            mGpuPresenter.start();
            return;
        }


        if (isHideGpuImg) {
            findViewById(R.id.rlTabs).setVisibility(View.GONE);

            rlGpuFilterSelecter.setVisibility(View.GONE);
            mGpuPresenter.start();
            return;
        }

        rlGpuFilterSelecter.setVisibility(View.GONE);

        mRgInfoTabs.setOnCheckedChangeListener(new TabCheckedListener(this, rlGpuFilterSelecter));

        //prepare list
        rvSticker.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvSticker.setAdapter(mStickerAdapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGpuPresenter != null) {
            mGpuPresenter.release();
        }

        // Any draft written by onSaveInstanceState is wiped when the fragment is destroyed.
        clearDraft();
    }

    /**
     * Caps the delete hint at once per fragment instance, on top of the stored limit of three.
     */
    private boolean isShowDeleteTagTipOnce = false;

    private void showDeleteTagTip() {
        // The stored counter rises before the hint shows, so the hint appears in at most three
        // fragment instances in total. DeleteTagTipHideTask is posted on the hint view 3000 ms
        // later.
        if (mAppPreference.getDeleteTagTipCount() < 3 && !isShowDeleteTagTipOnce) {
            isShowDeleteTagTipOnce = true;
            mAppPreference.setDeleteTagTipCount(mAppPreference.getDeleteTagTipCount() + 1);

            tvDeleteTagTip.setVisibility(View.VISIBLE);
            tvDeleteTagTip.postDelayed(new DeleteTagTipHideTask(this), 3000);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Result-mode pages write no draft.
        if (isGetResult) {
            return;
        }
        LogUtil.debug("GoodInfoEditFragment", "onSaveInstanceState");
        mAppPreference.setGoodInfoDraft(createGoodInfoDraft());
    }

    final void clearDraft() {
        mAppPreference.setGoodInfoDraft("");
    }

    /**
     * Wraps a single GoodInfo with the cover path and the current user id and marks it
     * unpublished. If JSON conversion throws, the empty string is returned, the same value
     * clearDraft stores.
     */
    private String createGoodInfoDraft() {

        GoodsPublishInfoDraft goodsPublishInfoDraft = new GoodsPublishInfoDraft();
        goodsPublishInfoDraft.isPublish = false;
        ArrayList<GoodInfo> good_infos = new ArrayList<>();
        good_infos.add(createGoodInfo());
        goodsPublishInfoDraft.good_infos = good_infos;
        goodsPublishInfoDraft.coverImagePath = mImagePath;
        goodsPublishInfoDraft.userId = SessionManager.getInstance().getUserId();

        String jsonStr = "";
        try {
            JSONObject jsonObject = JsonUtil.toJsonObject(goodsPublishInfoDraft);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

}
