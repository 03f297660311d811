/*
 * Runs the image-editing step of publishing a good: one image with movable info tags, an overlay
 * sticker layer and a GPU filter panel. The static start methods put the image path, display size,
 * mode flags and an optional tag list into the Intent, and init reads them back before it builds
 * the GpuPresenter and wires the tag group and sticker panel. Tag adds and edits go through
 * GoodTagEditActivity and come back in onActivityResult, which keeps mGoodInfoList and
 * goodInfoImageTagViewGroup aligned by index. outInfoEditPage takes the new image path, recomputes
 * tag coordinates, then either returns a result or opens GoodPublishActivity. In the plain publish
 * mode, saved instance state also writes a JSON draft to AppPrefs.
 */
package com.evvarel.beauty.ui.good.publish.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.DeviceUtils;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.image.fresco.BitmapCallback;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.GoodInfo;
import com.evvarel.beauty.data.model.Paster;
import com.evvarel.beauty.data.model.PersonalPaster;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.StickerView;
import com.evvarel.beauty.ui.Base.widget.tag.GoodInfoImageTagViewGroup;
import com.evvarel.beauty.ui.Base.widget.tag.TagActionListener;
import com.evvarel.beauty.ui.good.publish.GoodPublishActivity;
import com.evvarel.beauty.ui.good.publish.data.GoodsPublishInfoDraft;
import com.evvarel.beauty.ui.good.publish.edit.adapter.ActivityStickerAdapter;
import com.evvarel.beauty.ui.good.publish.edit.adapter.BaseStickerAdapter;
import com.evvarel.beauty.ui.good.publish.edit.adapter.PersonalStickerAdapter;
import com.evvarel.beauty.ui.good.publish.gpuimage.widget.radio.RadioViewGroup;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * One instance edits one image; the mode is fixed at creation by which start method built the
 * Intent.
 */
public class GoodInfoEditActivity extends BaseBugTagActivity {

    @BindView(R.id.tvTagAddInfo)
    TextView tvTagAddInfo;
    @BindView(R.id.llStickTab)
    LinearLayout llStickTab;
    @BindView(R.id.tvStickerActivity)
    TextView tvStickerActivity;
    @BindView(R.id.tvStickerPersonal)
    TextView tvStickerPersonal;
    @BindView(R.id.llStick)
    LinearLayout llStick;
    @BindView(R.id.rlGpuFilterSelecter)
    View rlGpuFilterSelecter;
    /**
     * Boolean extra read only for REQUEST_CODE_GOOD_INFO_EDIT results; true means the edited tag
     * was emptied and must be removed rather than replaced.
     */
    public static final String REQUEST_EXTRL_GOOD_INFO_EMPTY = "result_good_info_empty";
    private static final String TAG = "GoodInfoEditActivity";
    /**
     * Saved-state key for mCurrentEditTagIndex, so an edit result that arrives after the activity
     * is recreated still targets the right tag.
     */
    private static final String STATE_CURRENT_EDIT_TAG_INDEX = "current_edit_tag_index";
    @BindView(R.id.myToolBar_good_edit)
    MyToolBar myToolBarGoodEdit;
    @BindView(R.id.rvSticker)
    RecyclerView rvSticker;
    @BindView(R.id.llTagAddCompleted)
    LinearLayout llTagAddCompleted;
    @BindView(R.id.rgInfoTabs)
    RadioViewGroup rgInfoTabs;
    @BindView(R.id.llTagInfo)
    LinearLayout llTagInfo;
    @BindView(R.id.rlTabs)
    RelativeLayout rlTabs;
    @BindView(R.id.ivTagAddInfo)
    ImageView ivTagAddInfo;
    @BindView(R.id.goodInfoImageTagViewGroup)
    GoodInfoImageTagViewGroup goodInfoImageTagViewGroup;
    @BindView(R.id.flStickerGroup)
    FrameLayout flStickerGroup;
    /**
     * The edit request code replaces or removes the tag at mCurrentEditTagIndex; the first request
     * code appends a new tag. onActivityResult tells them apart by these values.
     */
    public static final int REQUEST_CODE_GOOD_INFO_EDIT = 1001;
    public static final int REQUEST_CODE_GOOD_INFO_FIRST = 1000;

    /**
     * Extra keys shared by the start methods and by the result Intents built in outInfoEditPage,
     * which also adds the paster under the literal key "paster".
     */
    public static final String EXTRL_GOOD_INFO_LIST = "good_info_list";
    public static final String RESULT_EXTRL_GOOD_INFO = "result_good_info";
    public static final String EXTRL_IMAGE_PATH = "image_path";
    public static final String EXTRL_SECOND_EDIT = "second_edit";
    public static final String EXTRL_ADD_IMAGE_RESULT = "add_image";
    public static final String EXTRL_IMAGE_INDEX = "image_index";
    public static final String EXTRL_IMAGE_DISPLAY_WIDTH = "image_display_width";
    public static final String EXTRL_IMAGE_DISPLAY_HEIGHT = "image_display_height";
    private String mImagePath;
    /**
     * Mode flags. isSecondEdit hides the tag and sticker panels and returns only the tag list;
     * isAddImage returns path, tags and paster. With neither set, outInfoEditPage opens
     * GoodPublishActivity.
     */
    private boolean isSecondEdit = false;
    private boolean isAddImage = false;
    /**
     * Entry i must match tag i in goodInfoImageTagViewGroup; every add, remove or set below is
     * mirrored on both so later index lookups stay aligned.
     */
    private List<GoodInfo> mGoodInfoList = new ArrayList<>();
    /**
     * Copied into the paster's image_index and passed to GoodTagEditActivity; it defaults to 0
     * when the Intent has no index.
     */
    private int goodInfoImageIndex = 0;
    /**
     * -1 means no tag is being edited; onTagSelected sets it before starting the edit screen.
     */
    private int mCurrentEditTagIndex = -1;
    private CompositeSubscription mSubscription;

    private ActivityStickerAdapter mActivityStickerAdapter;
    private PersonalStickerAdapter mPersonalStickerAdapter;
    private int mDefaultStickTabTextColor;
    private int mSelectStickTabTextColor;
    /**
     * True while the activity-sticker tab is shown; it picks which adapter's selection is cleared
     * when a sticker is removed.
     */
    private boolean isSelectStickTabActivity = true;
    FrescoImageLoader mFrescoImageLoader;
    private StickerView mStickerView;
    /**
     * Set only by activity stickers; choosing a personal sticker or removing the sticker resets it
     * to null, so only activity pasters are forwarded.
     */
    private Paster mPaster;
    /**
     * Set by updateViewSize; used as the target bitmap size for stickers and stored in the draft,
     * and stays 0 until a size is reported.
     */
    private int imageHeight;
    private int imageWidth;
    private AppPrefs mAppPreference;
    private GpuPresenter mGpuPresenter;
    private DialogFactory mMeiyaDialogHelper;
    /**
     * Display size from the Intent, passed to GpuPresenter.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;

    /**
     * Plain publish mode: neither mode flag is set and no tag list is passed.
     */
    public static void start(Activity activity, String mImagePath, int mDisplayWidth, int mDisplayHeight) {
        final Intent intent = new Intent(activity, GoodInfoEditActivity.class);
        intent.putExtra(EXTRL_IMAGE_PATH, mImagePath);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_WIDTH, mDisplayWidth);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_HEIGHT, mDisplayHeight);
        activity.startActivity(intent);
    }

    /**
     * Add-image mode: index names the image in the caller's set, and the caller receives path,
     * tags and paster through onActivityResult.
     */
    public static void startForResult(Activity activity, String mImagePath, int index, int requestCode, int mDisplayWidth, int mDisplayHeight) {
        final Intent intent = new Intent(activity, GoodInfoEditActivity.class);
        intent.putExtra(EXTRL_IMAGE_PATH, mImagePath);
        intent.putExtra(EXTRL_IMAGE_INDEX, index);
        intent.putExtra(EXTRL_ADD_IMAGE_RESULT, true);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_WIDTH, mDisplayWidth);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_HEIGHT, mDisplayHeight);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Second-edit mode: the list is cast to Serializable, so the runtime list type must be
     * serializable or putExtra fails.
     */
    public static void startForResultBySecondEdit(Activity activity, List<GoodInfo> goodInfos, String mImagePath, int mDisplayWidth, int mDisplayHeight, int index, int requestCode) {
        final Intent intent = new Intent(activity, GoodInfoEditActivity.class);
        intent.putExtra(EXTRL_IMAGE_PATH, mImagePath);
        intent.putExtra(EXTRL_GOOD_INFO_LIST, (Serializable) goodInfos);
        intent.putExtra(EXTRL_SECOND_EDIT, true);
        intent.putExtra(EXTRL_IMAGE_INDEX, index);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_WIDTH, mDisplayWidth);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_HEIGHT, mDisplayHeight);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Resumes from a draft with no mode flags, so it behaves as a plain publish with image index
     * 0.
     */
    public static void startByDraft(Activity activity, GoodsPublishInfoDraft returnDraft) {
        final Intent intent = new Intent(activity, GoodInfoEditActivity.class);
        intent.putExtra(EXTRL_IMAGE_PATH, returnDraft.coverImagePath);
        intent.putExtra(EXTRL_GOOD_INFO_LIST, (Serializable) returnDraft.good_infos);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_WIDTH, returnDraft.coverImageWidth);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_HEIGHT, returnDraft.coverImageHeight);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_good_info_edit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolBar();
        // Restored before anything else so a pending tag-edit result can find its index.
        if (savedInstanceState != null) {
            mCurrentEditTagIndex = savedInstanceState.getInt(STATE_CURRENT_EDIT_TAG_INDEX, -1);
        }
        mFrescoImageLoader = new FrescoImageLoader();
        mSubscription = new CompositeSubscription();
        // Must run before GpuPresenter is built, since the presenter takes the image path and
        // display size read here.
        getIntentData();
        mAppPreference = new AppPrefs(this);
        mGpuPresenter = new GpuPresenter(this, mImagePath, mDisplayWidth, mDisplayHeight);
        mMeiyaDialogHelper = new DialogFactory(this);
        tvTagAddInfo.setText(getResources().getString(R.string.good_tag_add_info));
        // updateView calls mGpuPresenter.prepare in second-edit mode, so the presenter has to
        // exist first.
        updateView();
        initSticker();
        initTagView();
        // On non-tablets the sticker tab row's bottom margin is doubled, for example 8 px becomes
        // 16 px; other layout param types are left unchanged.
        if (!DeviceUtils.isTablet()) {
            if (LinearLayout.LayoutParams.class.isInstance(llStickTab.getLayoutParams())) {
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llStickTab.getLayoutParams();
                layoutParams.bottomMargin = layoutParams.bottomMargin * 2;
                llStickTab.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the paster request and any pending draft write; the draft itself is then emptied
        // on every destroy.
        mSubscription.clear();
        if (mGpuPresenter != null) {
            mGpuPresenter.release();
        }
        clearDraft();
    }

    private void initToolBar() {
        myToolBarGoodEdit.setRightText("下一步");
        myToolBarGoodEdit.setTitleText("编辑图片");
        myToolBarGoodEdit.setTitleTextSize(16);
        myToolBarGoodEdit.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onRightClick(View view) {
                // The sticker view leaves edit mode before it is handed to applyGpuFilter; in
                // second-edit mode it is null and is passed as null.
                if (mStickerView != null) {
                    mStickerView.setInEdit(false);
                }
                mGpuPresenter.applyGpuFilter(mStickerView);
            }

            @Override
            protected void onBackClick(View v) {
                // Leaving with back discards any stored draft before the activity closes.
                clearDraft();
                onBackPressed();
            }
        });
    }

    private void getIntentData() {
        final Intent intent = getIntent();
        mImagePath = intent.getStringExtra(EXTRL_IMAGE_PATH);
        mGoodInfoList = (List) intent.getSerializableExtra(EXTRL_GOOD_INFO_LIST);
        isSecondEdit = intent.getBooleanExtra(EXTRL_SECOND_EDIT, false);
        isAddImage = intent.getBooleanExtra(EXTRL_ADD_IMAGE_RESULT, false);
        goodInfoImageIndex = intent.getIntExtra(EXTRL_IMAGE_INDEX, 0);
        // A missing list becomes an empty one, so later size, get and add calls need no null
        // checks.
        if (null == mGoodInfoList) {
            mGoodInfoList = new ArrayList<>();
        }
        // Both width and height fall back to Dimens.width().toPixels(), so a missing height takes
        // the same value as a missing width.
        mDisplayWidth = intent.getIntExtra(EXTRL_IMAGE_DISPLAY_WIDTH, Dimens.width().toPixels());
        mDisplayHeight = intent.getIntExtra(EXTRL_IMAGE_DISPLAY_HEIGHT, Dimens.width().toPixels());
        Logger.debug(TAG, "getIntentData: mImagePath = " + mImagePath);
        Logger.debug(TAG, "getIntentData: isSecondEdit = " + isSecondEdit);
        Logger.debug(TAG, "getIntentData: isAddImage = " + isAddImage);
        Logger.debug(TAG, "getIntentData: goodInfoImageIndex = " + goodInfoImageIndex);
        Logger.debug(TAG, "getIntentData: crop mDisplayWidth = " + mDisplayWidth);
        Logger.debug(TAG, "getIntentData: crop mDisplayHeight = " + mDisplayHeight);
    }

    private void updateView() {
        // The filter selector starts hidden in every mode; in plain mode only the rbGpu tab shows
        // it.
        rlGpuFilterSelecter.setVisibility(View.GONE);
        // In second-edit mode no tab listener is registered and the sticker view is never created,
        // so the listener below can use mStickerView only because both exist in the same mode.
        if (isSecondEdit) {
            rlTabs.setVisibility(View.GONE);
            llStick.setVisibility(View.GONE);
            mGpuPresenter.prepare();
        } else {
            rgInfoTabs.setOnCheckedChangeListener(new RadioViewGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioViewGroup radioViewGroup, int checkedId) {
                    // Only the tag tab lets the tag group take touches, and only the sticker tab
                    // puts the sticker view in edit mode, so drags go to one layer at a time.
                    switch (checkedId) {
                        case R.id.rbTag:
                            llTagInfo.setVisibility(View.VISIBLE);
                            rlGpuFilterSelecter.setVisibility(View.GONE);
                            llStick.setVisibility(View.GONE);
                            mStickerView.setInEdit(false);
                            goodInfoImageTagViewGroup.setCanTouch(true);
                            break;
                        case R.id.rbSticker:
                            mStickerView.setInEdit(true);
                            llTagInfo.setVisibility(View.GONE);
                            rlGpuFilterSelecter.setVisibility(View.GONE);
                            llStick.setVisibility(View.VISIBLE);
                            goodInfoImageTagViewGroup.setCanTouch(false);
                            break;
                        case R.id.rbGpu:
                            llTagInfo.setVisibility(View.GONE);
                            llStick.setVisibility(View.GONE);
                            rlGpuFilterSelecter.setVisibility(View.VISIBLE);
                            mGpuPresenter.showGpuFilter();
                            mStickerView.setInEdit(false);
                            goodInfoImageTagViewGroup.setCanTouch(false);
                            break;
                    }
                }
            });
        }
    }

    private void initSticker() {
        // Stickers exist only outside second edit, which matches the tabs hidden in updateView.
        if (!isSecondEdit) {
            mActivityStickerAdapter = new ActivityStickerAdapter(this);
            mPersonalStickerAdapter = new PersonalStickerAdapter(this);

            mStickerView = new StickerView(this);
            // A new view has no parent, so it is always added here, filling flStickerGroup.
            if (mStickerView.getParent() == null) {
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                flStickerGroup.addView(mStickerView, params);
            }

            mStickerView.setOperationListener(new StickerView.OnOperationListener() {

                @Override
                public void onStickerRemoved() {
                    // Removing the sticker resets both the forwarded paster and the highlighted
                    // item in whichever sticker tab is open.
                    mPaster = null;
                    mStickerView.removeSticker();
                    if (isSelectStickTabActivity) {
                        mActivityStickerAdapter.clearSelection();
                    } else {
                        mPersonalStickerAdapter.clearSelection();
                    }
                }

                @Override
                public void onStickerSelected(final StickerView v) {
                    v.setInEdit(true);
                }
            });

            mActivityStickerAdapter.setOnPasterSelectListener(new BaseStickerAdapter.PasterSelectListener<Paster>() {
                @Override
                public void onPasterSelected(final Paster paster) {
                    mPaster = paster;
                    mFrescoImageLoader.setCloseReferences(false);
                    // The activity sticker is fetched from its imageUrl at the current image size;
                    // onFailure does nothing, so no sticker appears while mPaster stays set.
                    mFrescoImageLoader.loadBitmap(GoodInfoEditActivity.this, Uri.parse(paster.imageUrl), imageWidth, imageHeight, new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            mStickerView.addSticker(bitmap, imageWidth, imageHeight);
                            mStickerView.setInEdit(true);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });

                }
            });

            mPersonalStickerAdapter.setOnPasterSelectListener(new BaseStickerAdapter.PasterSelectListener<PersonalPaster>() {
                @Override
                public void onPasterSelected(final PersonalPaster personalPaster) {
                    mPaster = null;
                    mFrescoImageLoader.setCloseReferences(false);
                    mFrescoImageLoader.loadBitmap(GoodInfoEditActivity.this, Uri.parse("res:///" + personalPaster.pasterResId), imageWidth, imageHeight, new BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            mStickerView.addSticker(bitmap, personalPaster, imageWidth, imageHeight);
                            mStickerView.setInEdit(true);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            });

            // Fills the activity-sticker list; the request is subscribed on IO and observed on the
            // main thread, and API errors leave the list empty.
            mSubscription.add(ApiClient.getInstance().getApi()
                    .getPasters(100, 0)
                    .compose(ResponseTransformers.<List<Paster>>unwrapBody())
                    .compose(RxUtils.<List<Paster>>subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<List<Paster>>() {
                        @Override
                        public void onSuccess(List<Paster> pasters) {
                            mActivityStickerAdapter.setData(pasters);
                        }

                        @Override
                        public void onApiError(ApiException e) {
                        }
                    }));

            // The activity tab is shown first, matching the initial value of
            // isSelectStickTabActivity.
            rvSticker.setAdapter(mActivityStickerAdapter);

            initStickTab();
        }
    }

    private void initStickTab() {
        mDefaultStickTabTextColor = getResources().getColor(R.color.text_minor);
        mSelectStickTabTextColor = getResources().getColor(R.color.colorPink);
        tvStickerActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching tabs: it swaps the adapter and clears the other tab's
                // selection, so only one list shows a chosen sticker.
                if (!isSelectStickTabActivity) {
                    isSelectStickTabActivity = true;
                    updateStickTab();
                    rvSticker.setAdapter(mActivityStickerAdapter);
                    mPersonalStickerAdapter.clearSelection();
                }
            }
        });

        tvStickerPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectStickTabActivity) {
                    isSelectStickTabActivity = false;
                    updateStickTab();
                    rvSticker.setAdapter(mPersonalStickerAdapter);
                    mActivityStickerAdapter.clearSelection();
                }
            }
        });
    }

    private void updateStickTab() {
        // The selected tab is drawn in colorPink and the other in text_minor.
        tvStickerPersonal.setTextColor(isSelectStickTabActivity ? mDefaultStickTabTextColor : mSelectStickTabTextColor);
        tvStickerActivity.setTextColor(isSelectStickTabActivity ? mSelectStickTabTextColor : mDefaultStickTabTextColor);
    }

    private void initTag() {
        // Runs after the image size is known, so existing tags from a draft or second edit are
        // placed on a group that is already sized.
        setTagAddInfo();
        if (!isTagInfoEmpty()) {
            goodInfoImageTagViewGroup.addGoodInfos(mGoodInfoList);
        }
    }

    private boolean isTagInfoEmpty() {
        return mGoodInfoList == null || mGoodInfoList.isEmpty();
    }

    private void setTagAddInfo() {
        // An empty list shows the add-tag prompt and hides the completed row; any tag reverses
        // both.
        tvTagAddInfo.setVisibility(isTagInfoEmpty() ? View.VISIBLE : View.GONE);
        ivTagAddInfo.setVisibility(isTagInfoEmpty() ? View.VISIBLE : View.GONE);
        llTagAddCompleted.setVisibility(isTagInfoEmpty() ? View.GONE : View.VISIBLE);
    }

    public void outInfoEditPage(String newImagePath) {
        // An empty path does nothing, and the activity stays open.
        if (!TextUtils.isEmpty(newImagePath)) {
            mImagePath = newImagePath;
            // Clears the draft, then converts each tag's view position into stored coordinates
            // before any result is sent.
            clearDraft();
            updateGoodInfo();
            // isAddImage is checked before isSecondEdit, so if both were set the add-image result
            // with path and paster would be sent.
            if (isAddImage) {
                Intent intent = new Intent();
                intent.putExtra(EXTRL_IMAGE_PATH, mImagePath);
                intent.putExtra(EXTRL_GOOD_INFO_LIST, (Serializable) mGoodInfoList);
                // The paster is stamped with this image's index so the receiver can tell which
                // image it belongs to; a null paster is still put under "paster".
                if (mPaster != null) {
                    mPaster.image_index = goodInfoImageIndex;
                }

                intent.putExtra("paster", mPaster);
                setResult(Activity.RESULT_OK, intent);
            } else if (isSecondEdit) {
                Intent intent = new Intent();
                intent.putExtra(EXTRL_GOOD_INFO_LIST, (Serializable) mGoodInfoList);
                setResult(Activity.RESULT_OK, intent);
            } else {
                if (mPaster != null) {
                    mPaster.image_index = goodInfoImageIndex;
                }

                // Plain publish mode moves on to publishing with the new image, tags and paster,
                // then posts a profile event.
                GoodPublishActivity.start(this, mImagePath, mGoodInfoList, mPaster);
                EventPoster.postProfile();
            }
            finish();
        }
    }

    /**
     * 更新商品信息地位 ，根据旧版图片和标签界面一致的原则
     */
    private void updateGoodInfo() {
        // For each tag, price and location are stacked one and two tag heights below the tag point
        // in the upper half and above it otherwise. With tagHeight 20 and point y 100 in the upper
        // half, price y is 120 and location y 140; in the lower half they are 80 and 60.
        float tagHeight = getResources().getDimension(R.dimen.old_image_tag_height);
        for (int i = 0; i < mGoodInfoList.size(); i++) {
            GoodInfo goodInfo = mGoodInfoList.get(i);
            //更新商品的坐标位置
            PointF tagPoint = goodInfoImageTagViewGroup.getTagPoint(i);
            // Inverted tags store direction 1, others 0; both derived coordinates get the same
            // value below.
            int direction = 0;
            if (goodInfoImageTagViewGroup.getTagItem(i).isInverted()) {
                direction = 1;
            }
            if (goodInfoImageTagViewGroup.isInUpperHalf(i)) {
                goodInfo.priceCoordinate = new GoodInfo.Location(tagPoint.x, tagPoint.y + tagHeight);
                goodInfo.locationCoordinate = new GoodInfo.Location(tagPoint.x, tagPoint.y + 2 * tagHeight);
            } else {
                goodInfo.priceCoordinate = new GoodInfo.Location(tagPoint.x, tagPoint.y - tagHeight);
                goodInfo.locationCoordinate = new GoodInfo.Location(tagPoint.x, tagPoint.y - 2 * tagHeight);
            }

            //更新方向
            goodInfo.priceCoordinate.direction = direction;
            goodInfo.locationCoordinate.direction = direction;
            // The brand coordinate collapses both of its ends onto the tag point, while the tag
            // item's own direction is applied last.
            goodInfo.brandCoordinate.x = tagPoint.x;
            goodInfo.brandCoordinate.x1 = tagPoint.x;
            goodInfo.brandCoordinate.y = tagPoint.y;
            goodInfo.brandCoordinate.y1 = tagPoint.y;
            goodInfoImageTagViewGroup.applyDirection(goodInfo, goodInfoImageTagViewGroup.getTagItem(i).getDirection());
        }
    }

    /**
     * The first size report also adds existing tags; later reports go to updateViewSize and only
     * resize.
     */
    public void initViewSize(int width, int height) {
        updateViewSize(width, height);
        initTag();
    }

    public void updateViewSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        Logger.debug(TAG, "updateViewSize: width = " + width);
        Logger.debug(TAG, "updateViewSize: height = " + height);
        // The tag group and sticker frame get the same size as the image, so tag points and
        // stickers share its pixel space.
        Dimens.setSize(goodInfoImageTagViewGroup, width, height);
        Dimens.setSize(flStickerGroup, width, height);
    }

    private void initTagView() {
        goodInfoImageTagViewGroup.setOnTagGroupClickListener(new TagActionListener() {

            @Override
            public void onTagMove(float x, float y) {
                // A touch on empty space starts the new-tag flow at that point; the result comes
                // back with the first request code and is appended.
                GoodTagEditActivity.start(GoodInfoEditActivity.this, x, y, goodInfoImageIndex, REQUEST_CODE_GOOD_INFO_FIRST);
            }

            @Override
            public void onTagSwap(int index, int direction) {
                // Writes the swapped direction into the matching list entry, using the list and
                // view index alignment.
                goodInfoImageTagViewGroup.applyDirection(mGoodInfoList.get(index), direction);
            }

            @Override
            public void onTagSelected(final int index) {
                // The index is remembered because the edit result carries only the GoodInfo, not
                // its position.
                mCurrentEditTagIndex = index;
                GoodInfo goodInfo = mGoodInfoList.get(index);
                GoodTagEditActivity.startForEdit(GoodInfoEditActivity.this, goodInfo, REQUEST_CODE_GOOD_INFO_EDIT);
            }

            @Override
            public void onTagRemove(final int index) {
                mMeiyaDialogHelper.showAlertDialog("确认要删除这个标签吗?", "取消", null, "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal happens only after confirmation, from the list and the view at
                        // the same index, so the two stay aligned.
                        mGoodInfoList.remove(index); //list里删除
                        goodInfoImageTagViewGroup.removeTag(index);//View里删除
                        setTagAddInfo();
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result with data is applied; a cancel or empty result just clears the pending
        // edit index.
        if (Activity.RESULT_OK == resultCode && intent != null) {
            if (REQUEST_CODE_GOOD_INFO_FIRST == requestCode) {//添加标签信息
                GoodInfo resultGoodInfo = (GoodInfo) intent.getSerializableExtra(RESULT_EXTRL_GOOD_INFO);
                // The new tag is appended to both the list and the view, which keeps the indexes
                // aligned.
                mGoodInfoList.add(resultGoodInfo);
                goodInfoImageTagViewGroup.addGoodInfo(resultGoodInfo, true);
                setTagAddInfo();
            }
            if (REQUEST_CODE_GOOD_INFO_EDIT == requestCode) {//编辑标签信息
                Logger.debug(TAG, "onActivityResult: " + "edit ----");
                boolean isEmpty = intent.getBooleanExtra(REQUEST_EXTRL_GOOD_INFO_EMPTY, false);//判断信息情况--是否为null
                if (isEmpty) {//为空，移除edit index的标签
                    // An emptied tag is removed from both sides at the remembered index.
                    mGoodInfoList.remove(mCurrentEditTagIndex);
                    goodInfoImageTagViewGroup.removeTag(mCurrentEditTagIndex);
                    setTagAddInfo();

                } else {
                    //不为空，替换
                    GoodInfo resultGoodInfo = (GoodInfo) intent.getSerializableExtra(RESULT_EXTRL_GOOD_INFO);
                    // The edited tag replaces its entry in place, and the view re-adds it at the
                    // same index.
                    mGoodInfoList.set(mCurrentEditTagIndex, resultGoodInfo);
                    goodInfoImageTagViewGroup.addGoodInfoWithDirection(mCurrentEditTagIndex, resultGoodInfo);//根据index为位置添加标签
                    mCurrentEditTagIndex = -1;
                }
            }
        } else {
            mCurrentEditTagIndex = -1;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The edit index is always saved, but a draft is saved only in plain publish mode; the
        // other modes return their state to the caller instead.
        savedInstanceState.putInt(STATE_CURRENT_EDIT_TAG_INDEX, mCurrentEditTagIndex);
        if (isSecondEdit || isAddImage) {//不做处理
            return;
        }
        Logger.debug(TAG, "onSaveInstanceState: ");
        savaGoodInfoDraft();
    }

    private void clearDraft() {
        // Overwrites the stored draft with an empty string.
        mAppPreference.setGoodPublishDraft("");
    }

    /**
     * 保存草稿
     */
    private void savaGoodInfoDraft() {
        // The JSON is first built on the calling thread inside just, and the preference write in
        // onSuccess builds it again on the IO thread.
        mSubscription.add(Observable.just(createGoodInfoDraft())
                .observeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mAppPreference.setGoodPublishDraft(createGoodInfoDraft());
                    }

                    @Override
                    public void onApiError(ApiException e) {

                    }
                }));
    }

    private String createGoodInfoDraft() {
        // If serialization throws JSONException, the trace is printed and an empty string is
        // returned.
        String result = "";
        final GoodsPublishInfoDraft draft = new GoodsPublishInfoDraft();
        // The draft is marked unpublished and tied to the current user id, with the current image
        // size, which is 0 if no size was reported.
        draft.isPublish = false;
        draft.good_infos = mGoodInfoList;
        draft.coverImagePath = mImagePath;
        draft.coverImageWidth = imageWidth;
        draft.coverImageHeight = imageHeight;
        draft.userId = AccountManager.getInstance().getUserId();
        try {
            result = JsonUtils.toJsonObject(draft).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
