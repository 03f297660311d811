/*
 * An image-editing screen where the user places good-info tags and stickers on one image before
 * moving on. Four static starters put extras that choose the mode: plain start, add-image for a
 * result, second edit for a result (tabs and stickers hidden), or restart from a draft.
 * onBaseCreate reads the extras first, then builds the GpuPresenter, the sticker layer and the tag
 * listeners. initViewSize sizes the tag and sticker layers to the image and then adds the tags.
 * outInfoEditPage converts tag positions into GoodInfo coordinates and either returns a result or
 * opens GoodPublishActivity. mGoodInfoList and the tag view group's children stay index-aligned,
 * and a JSON draft is saved on onSaveInstanceState in the first-time flow.
 */
package com.evvarel.meiya.ui.good.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.GoodInfo;
import cn.talrolor.meiya.common.m.Paster;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.good.edit.adpater.ActivityStickerAdapter;
import com.evvarel.meiya.ui.good.edit.adpater.PersonalStickerAdapter;
import com.evvarel.beauty.ui.good.publish.gpuimage.widget.radio.RadioViewGroup;
import com.evvarel.meiya.ui.good.publish.GoodPublishActivity;
import com.evvarel.meiya.ui.good.publish.GoodsPublishInfoDraft;
import com.evvarel.meiya.ui.image.CloseEvent;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.meiya.utils.LayoutUtils;
import com.evvarel.meiya.view.StickerView;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;
import com.evvarel.meiya.view.tag.GoodInfoImageTagViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商品信息编辑界面
 */
public class GoodInfoEditActivity extends BaseFragmentActivity {

    /**
     * Intent extra keys. EXTRL_IMAGE_PATH and EXTRL_GOOD_INFO_LIST are also reused as keys in the
     * result intents built in outInfoEditPage.
     */
    public static final String EXTRL_IMAGE_PATH = "image_path";
    public static final String EXTRL_GOOD_INFO_LIST = "good_info_list";
    public static final String EXTRL_SECOND_EDIT = "second_edit";
    public static final String EXTRL_ADD_IMAGE_RESULT = "add_image";
    public static final String EXTRL_IMAGE_INDEX = "image_index";
    public static final String EXTRL_IMAGE_DISPLAY_HEIGHT = "image_display_height";
    public static final String EXTRL_IMAGE_DISPLAY_WIDTH = "image_display_width";

    /**
     * onActivityResult reads these two keys from a child editor's result. The two request codes
     * pick its add branch or its edit branch.
     */
    public static final String RESULT_EXTRL_GOOD_INFO = "result_good_info";
    public static final String REQUEST_EXTRL_GOOD_INFO_EMPTY = "result_good_info_empty";
    public static final int REQUEST_CODE_GOOD_INFO_FIRST = 1000;
    public static final int REQUEST_CODE_GOOD_INFO_EDIT = 1001;

    private static final String TAG = "GoodInfoEditActivity";
    /**
     * Saving mCurrentEditTagIndex lets an edit result that arrives after activity recreation still
     * target the same tag.
     */
    private static final String STATE_CURRENT_EDIT_TAG_INDEX = "current_edit_tag_index";
    private String mImagePath;
    /**
     * When both flags are false, this is the first-time flow, which ends by opening
     * GoodPublishActivity.
     */
    private boolean isSecondEdit = false;
    private boolean isAddImage = false;
    /**
     * These are passed to GpuPresenter. When the extras are missing, both default to the screen
     * width, giving a square area.
     */
    private int mDisplayWidth;
    private int mDisplayHeight;

    /**
     * 跳转方式
     */
    public static void start(Activity activity, String imagePath, int displayWidth, int displayHeight) {
        // No index or add flag is set here, so goodInfoImageIndex stays 0 and leaving the screen
        // goes to the publish flow.
        Intent intent = new Intent(activity, GoodInfoEditActivity.class);
        intent.putExtra(EXTRL_IMAGE_PATH, imagePath);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_WIDTH, displayWidth);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_HEIGHT, displayHeight);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, String imagePath, int imageIndex, int requestCode, int displayWidth, int displayHeight) {
        Intent intent = new Intent(activity, GoodInfoEditActivity.class);
        intent.putExtra(EXTRL_IMAGE_PATH, imagePath);
        intent.putExtra(EXTRL_IMAGE_INDEX, imageIndex);
        // With the add flag set, outInfoEditPage returns the path, list and paster as a result,
        // and stamps imageIndex into the paster.
        intent.putExtra(EXTRL_ADD_IMAGE_RESULT, true);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_WIDTH, displayWidth);
        intent.putExtra(EXTRL_IMAGE_DISPLAY_HEIGHT, displayHeight);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResultBySecondEdit(Activity activity, List<GoodInfo> goodInfoList, String imagePath, int imageIndex, int requestCode) {
        // No display size is passed, so both width and height default to the screen width.
        Intent intent = new Intent(activity, GoodInfoEditActivity.class);
        intent.putExtra(EXTRL_IMAGE_PATH, imagePath);
        // The cast throws ClassCastException unless the caller's list implementation is
        // Serializable.
        intent.putExtra(EXTRL_GOOD_INFO_LIST, (Serializable) goodInfoList);
        intent.putExtra(EXTRL_SECOND_EDIT, true);
        intent.putExtra(EXTRL_IMAGE_INDEX, imageIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startByDraft(Activity activity, GoodsPublishInfoDraft draft) {
        // Neither mode flag is set, so a draft resumes the first-time flow with the draft's tags
        // restored.
        Intent intent = new Intent(activity, GoodInfoEditActivity.class);
        intent.putExtra(EXTRL_IMAGE_PATH, draft.coverImagePath);
        intent.putExtra(EXTRL_GOOD_INFO_LIST, (Serializable) draft.good_infos);
        activity.startActivity(intent);
    }

    /**
     * These fields are filled by the injector and must stay non-private.
     */
    @InjectView(R.id.goodInfoImageTagViewGroup)
    GoodInfoImageTagViewGroup goodInfoImageTagViewGroup;

    @InjectView(R.id.rgInfoTabs)
    RadioViewGroup rgInfoTabs;
    @InjectView(R.id.rlTabs)
    RelativeLayout rlTabs;
    @InjectView(R.id.tvTagAddInfo)
    TextView tvTagAddInfo;
    @InjectView(R.id.ivTagAddInfo)
    ImageView ivTagAddInfo;
    @InjectView(R.id.llTagAddCompleted)
    LinearLayout llTagAddCompleted;
    @InjectView(R.id.llTagInfo)
    LinearLayout llTagInfo;
    @InjectView(R.id.rlGpuFilterSelecter)
    View rlGpuFilterSelecter;
    @InjectView(R.id.flStickerGroup)
    FrameLayout flStickerGroup;

    @InjectView(R.id.llStick)
    LinearLayout llStick;
    @InjectView(R.id.llStickTab)
    LinearLayout llStickTab;
    @InjectView(R.id.tvStickerActivity) //贴纸 - 活动
    TextView tvStickerActivity;
    @InjectView(R.id.tvStickerPersonal) //贴纸 - 个人
    TextView tvStickerPersonal;
    @InjectView(R.id.rvSticker)
    RecyclerView rvSticker;

    /**
     * Item i matches tag child i in goodInfoImageTagViewGroup. Every add, remove and set in
     * onActivityResult changes both together.
     */
    List<GoodInfo> mGoodInfoList = new ArrayList<>();
    /**
     * This image's position among the post's images, copied into mPaster.image_index before
     * leaving.
     */
    int goodInfoImageIndex = 0;

    GpuPresenter mGpuPresenter;
    FrescoImageLoader mFrescoImageLoader;
    MeiyaDialogHelper mMeiyaDialogHelper;
    AppPreference mAppPreference;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_meiya_good_info_edit);
        ButterKnife.inject(this);
        if (savedInstanceState != null) {
            // The edit index is restored early so an edit result delivered to the recreated
            // activity finds it.
            mCurrentEditTagIndex = savedInstanceState.getInt(STATE_CURRENT_EDIT_TAG_INDEX, -1);
        }
        mFrescoImageLoader = new FrescoImageLoader();
        // Must run before GpuPresenter is built, since it fills mImagePath and the display size.
        // updateView then relies on isSecondEdit and mGpuPresenter.
        getIntentData();

        mAppPreference = new AppPreference(this);
        mGpuPresenter = new GpuPresenter(this, mImagePath, mDisplayWidth, mDisplayHeight);
        mMeiyaDialogHelper = new MeiyaDialogHelper(this);


        // The string resource carries HTML markup, which Html.fromHtml renders as styled text.
        tvTagAddInfo.setText(Html.fromHtml(getResources().getString(R.string.good_tag_add_info)));
        updateView();
        initSticker();
        initTagView();

        // 贴纸栏底部间距加倍
        if (!LayoutUtils.isLargeScreen() && LinearLayout.LayoutParams.class.isInstance(llStickTab.getLayoutParams())) {
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) llStickTab.getLayoutParams());
            layoutParams.bottomMargin *= 2;
            llStickTab.setLayoutParams(layoutParams);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mGpuPresenter != null) {
            mGpuPresenter.destroy();
        }


        // Clears the stored draft every time the screen is destroyed, including after finish in
        // outInfoEditPage.
        clearDraft();

        if (mFrescoImageLoader != null) {
            mFrescoImageLoader.release();
        }
    }

    @Override
    protected void initView() {

        // The right-hand "next" text and the other title-bar clicks are handled by
        // TitleBarClickListener.
        getBaseTitleBar().setRightText("下一步");
        getBaseTitleBar().setTitleText("编辑图片");
        getBaseTitleBar().setTitleTextSize(16);
        getBaseTitleBar().setOnClickTitleBarListener(new TitleBarClickListener(this));

    }


    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Nothing is read from the new intent and setIntent is not called, so getIntent still
        // returns the original one and the mode extras stay in effect.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);

    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mImagePath = intent.getStringExtra(EXTRL_IMAGE_PATH);
        // This unchecked cast yields null when the extra is absent. Null is replaced with an empty
        // list below, so onActivityResult and updateGoodInfo can use the list without null checks.
        mGoodInfoList = (List<GoodInfo>) intent.getSerializableExtra(EXTRL_GOOD_INFO_LIST);
        isSecondEdit = intent.getBooleanExtra(EXTRL_SECOND_EDIT, false);
        isAddImage = intent.getBooleanExtra(EXTRL_ADD_IMAGE_RESULT, false);
        goodInfoImageIndex = intent.getIntExtra(EXTRL_IMAGE_INDEX, 0);


        if (mGoodInfoList == null)
            mGoodInfoList = new ArrayList<>();

        mDisplayWidth = intent.getIntExtra(EXTRL_IMAGE_DISPLAY_WIDTH, ScreenUtils.getInstance().getScreenWidth());
        mDisplayHeight = intent.getIntExtra(EXTRL_IMAGE_DISPLAY_HEIGHT, ScreenUtils.getInstance().getScreenWidth());
        Logger2.debug(TAG, "getIntentData: mImagePath = " + mImagePath);
        Logger2.debug(TAG, "getIntentData: isSecondEdit = " + isSecondEdit);
        Logger2.debug(TAG, "getIntentData: isAddImage = " + isAddImage);
        Logger2.debug(TAG, "getIntentData: goodInfoImageIndex = " + goodInfoImageIndex);
        Logger2.debug(TAG, "getIntentData: crop mDisplayWidth = " + mDisplayWidth);
        Logger2.debug(TAG, "getIntentData: crop mDisplayHeight = " + mDisplayHeight);
    }

    private void updateView() {
        // The filter selector is hidden in every mode on this screen.
        rlGpuFilterSelecter.setVisibility(View.GONE);
        // Second edit hides the tab bar and stickers and hands setup to the presenter. Otherwise
        // tab changes go to CheckedChangeListener.
        if (isSecondEdit) {
            rlTabs.setVisibility(View.GONE);
            llStick.setVisibility(View.GONE);
            mGpuPresenter.setupSecondEdit();
        } else {
            rgInfoTabs.setOnCheckedChangeListener(new CheckedChangeListener(this));
        }
    }

    /**
     * 贴纸
     */
    StickerView mStickerView;
    PersonalStickerAdapter mPersonalStickerAdapter;
    ActivityStickerAdapter mActivityStickerAdapter;
    Paster mPaster;

    private void initSticker() {

        // In second edit no sticker view, adapters or listeners are created, and no stickers are
        // requested.
        if (isSecondEdit) {
        } else {
            mActivityStickerAdapter = new ActivityStickerAdapter(this);
            mPersonalStickerAdapter = new PersonalStickerAdapter(this);
            mStickerView = new StickerView(this);
            // The view is attached only when it has no parent, since adding a view that already
            // has one throws IllegalStateException. It fills flStickerGroup over the image.
            if (mStickerView.getParent() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                flStickerGroup.addView(mStickerView, layoutParams);
            }
            mStickerView.setOperationListener(new StickerOperationListener(this));
            mActivityStickerAdapter.setOnItemClickListener(new StickerItemClickListener(this));

            mPersonalStickerAdapter.setOnItemClickListener(new PersonalStickerItemClickListener(this));

            // The sticker list is fetched asynchronously. PasterCallback receives it after the
            // activity adapter has already been installed below.
            RestClient.getInstance().getApi().getPaster(100, 0).enqueue(new PasterCallback(this));
            // The activity tab starts selected, which matches the initial value of
            // isSelectStickTabActivity.
            rvSticker.setAdapter(mActivityStickerAdapter);
            initStickTab();
        }
    }

    private int mDefaultStickTabTextColor;
    private int mSelectStickTabTextColor;

    private void initStickTab() {
        // Both colours are read once here and reused by every updateStickTab call.
        mDefaultStickTabTextColor = getResources().getColor(R.color.text_minor);
        mSelectStickTabTextColor = getResources().getColor(R.color.new_pink);
        tvStickerActivity.setOnClickListener(new ActivityTabClickListener(this));
        tvStickerPersonal.setOnClickListener(new PersonalTabClickListener(this));
    }

    /**
     * true means the activity sticker tab is selected.
     */
    boolean isSelectStickTabActivity = true;

    /**
     * 更新贴纸的选择
     */
    final void updateStickTab() {
        // The selected tab gets new_pink and the other gets text_minor. For example, true gives
        // activity pink and personal minor.
        tvStickerPersonal.setTextColor(isSelectStickTabActivity ? mDefaultStickTabTextColor : mSelectStickTabTextColor);
        tvStickerActivity.setTextColor(isSelectStickTabActivity ? mSelectStickTabTextColor : mDefaultStickTabTextColor);
    }


    /**
     * 初始化Tag
     */
    private void initTag() {
        // The hint is updated before the empty check so that it still shows when there are no tags
        // to add.
        setTagAddInfo();

        if (isTagInfoEmpty())
            return;

        // Adds every loaded GoodInfo as a tag, creating children in the same order as the list.
        goodInfoImageTagViewGroup.addTagList(mGoodInfoList);
    }

    /**
     * Taginfo是否为空
     */
    private boolean isTagInfoEmpty() {
        return mGoodInfoList == null || mGoodInfoList.isEmpty();
    }

    /**
     * 设置为空的时候要显示tag添加info
     */
    final void setTagAddInfo() {
        // The hint text and arrow show only when the list is empty. The completed panel shows only
        // when it is not.
        tvTagAddInfo.setVisibility(isTagInfoEmpty() ? View.VISIBLE : View.GONE);
        ivTagAddInfo.setVisibility(isTagInfoEmpty() ? View.VISIBLE : View.GONE);
        llTagAddCompleted.setVisibility(isTagInfoEmpty() ? View.GONE : View.VISIBLE);
    }

    public void outInfoEditPage(String imagePath) {
        // The caller's path replaces the starting one, so both the result and the publish screen
        // receive the edited image.
        mImagePath = imagePath;
        clearDraft();
        // Coordinates are recomputed from the tag views before the list is sent out.
        updateGoodInfo();
        //添加图片的
        if (isAddImage) {
            Intent intent = new Intent();
            intent.putExtra(EXTRL_IMAGE_PATH, mImagePath);
            intent.putExtra(EXTRL_GOOD_INFO_LIST, (Serializable) mGoodInfoList);
            // The paster gets this image's index. A null paster is still put as the "paster"
            // extra.
            if (mPaster != null)
                mPaster.image_index = goodInfoImageIndex;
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
            GoodPublishActivity.start(GoodInfoEditActivity.this, mImagePath, mGoodInfoList, mPaster);
            // CloseEvent is posted on the shared bus for any screens subscribed to it.
            EventBus2.getInstance().getBus().post(new CloseEvent());
        }

        // Each of the three branches ends here. onDestroy then clears the draft again and destroys
        // the presenter.
        finish();
    }


    /**
     * 根据标签在图片上的位置更新商品信息的坐标和方向
     */
    private void updateGoodInfo() {
        // Worked example: with an offset of 20px and a tag centre of (100,200), a top-centred tag
        // gives price (100,220) and location (100,240). Otherwise it gives price (100,180) and
        // location (100,160). The brand gets the centre itself.
        float offsetHeight = getResources().getDimension(R.dimen.old_image_tag_height);
        for (int i = 0; i < mGoodInfoList.size(); i++) {
            GoodInfo goodInfo = mGoodInfoList.get(i);
            // This assumes tag child i belongs to list item i.
            PointF pointF = goodInfoImageTagViewGroup.getCenterPointFChildAt(i);
            // 1 means the tag points right and 0 means it does not. The value is applied to both
            // the price and location coordinates.
            int direction = goodInfoImageTagViewGroup.getChildTagItemAt(i).isRightDirection() ? 1 : 0;
            float priceX = pointF.x;
            float priceY = pointF.y;
            if (goodInfoImageTagViewGroup.isSelectViewCenterInTop(i)) {
                goodInfo.priceCoordinate = new GoodInfo.Location(priceX, priceY + offsetHeight);
                goodInfo.locationCoordinate = new GoodInfo.Location(priceX, priceY + 2f * offsetHeight);
            } else {
                goodInfo.priceCoordinate = new GoodInfo.Location(priceX, priceY - offsetHeight);
                goodInfo.locationCoordinate = new GoodInfo.Location(priceX, priceY - 2f * offsetHeight);
            }


            goodInfo.priceCoordinate.direction = direction;
            goodInfo.locationCoordinate.direction = direction;

            // brandCoordinate is changed in place, so it must be non-null on every GoodInfo, or
            // this throws NullPointerException.
            goodInfo.brandCoordinate.x = priceX;
            goodInfo.brandCoordinate.x1 = priceX;
            goodInfo.brandCoordinate.y = priceY;
            goodInfo.brandCoordinate.y1 = priceY;

            // Also records the tag view's own direction value on the GoodInfo.
            goodInfoImageTagViewGroup.addGoodInfoDirection(goodInfo, goodInfoImageTagViewGroup.getChildTagItemAt(i).getDirection());

        }
    }


    /**
     * The latest size given to updateViewSize.
     */
    int imageWidth;
    int imageHeight;

    /**
     * Sets the size and then adds the tags, so tags are placed on layers already sized to the
     * image. Each call runs addTagList again, while updateViewSize alone only resizes.
     */
    public void initViewSize(int imageWidth, int imageHeight) {
        updateViewSize(imageWidth, imageHeight);
        initTag();
    }

    public void updateViewSize(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        Logger2.debug(TAG, "updateViewSize: width = " + imageWidth);
        Logger2.debug(TAG, "updateViewSize: height = " + imageHeight);
        // Both layers get the same size so stickers and tags overlay the same image area.
        ScreenUtils.setViewSize(goodInfoImageTagViewGroup, imageWidth, imageHeight);
        ScreenUtils.setViewSize(flStickerGroup, imageWidth, imageHeight);
    }

    /**
     * -1 means no tag is being edited. It is reset after an update or a non-OK result and saved
     * across recreation.
     */
    int mCurrentEditTagIndex = -1;

    private void initTagView() {
        goodInfoImageTagViewGroup.setOnTagGroupClickListener(new TagGroupClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, or a null data intent, clears the edit index.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_GOOD_INFO_FIRST) {
                GoodInfo goodInfo = (GoodInfo) data.getSerializableExtra(RESULT_EXTRL_GOOD_INFO);
                // The new tag is appended to both the list and the view, keeping their indexes
                // aligned.
                mGoodInfoList.add(goodInfo);
                goodInfoImageTagViewGroup.addTag(goodInfo, true);
                setTagAddInfo();
            }

            if (requestCode == REQUEST_CODE_GOOD_INFO_EDIT) {
                Logger2.debug(TAG, "onActivityResult: edit ----");
                boolean isEmpty = data.getBooleanExtra(REQUEST_EXTRL_GOOD_INFO_EMPTY, false);
                if (isEmpty) {
                    // An empty result deletes the edited tag from both the list and the view. The
                    // index must be in 0..size-1 here, or remove throws.
                    mGoodInfoList.remove(mCurrentEditTagIndex);
                    goodInfoImageTagViewGroup.removeTagChild(mCurrentEditTagIndex);
                    setTagAddInfo();
                } else {
                    GoodInfo goodInfo = (GoodInfo) data.getSerializableExtra(RESULT_EXTRL_GOOD_INFO);
                    // Replaces the tag in place at the same index in both the list and the view,
                    // then ends the edit.
                    mGoodInfoList.set(mCurrentEditTagIndex, goodInfo);
                    goodInfoImageTagViewGroup.updateTag(mCurrentEditTagIndex, goodInfo);
                    mCurrentEditTagIndex = -1;
                }
            }
        } else {
            mCurrentEditTagIndex = -1;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The edit index is always saved, but a draft is saved only in the first-time flow.
        outState.putInt(STATE_CURRENT_EDIT_TAG_INDEX, mCurrentEditTagIndex);
        if (!isSecondEdit && !isAddImage) {
            Logger2.debug(TAG, "onSaveInstanceState: ");
            savaGoodInfoDraft();
        }
    }

    final void clearDraft() {
        // An empty string is stored as the "no draft" value, the same value createGoodInfoDraft
        // returns on failure.
        mAppPreference.setGoodInfoDraft("");
    }

    /**
     * 保存草稿
     */
    private void savaGoodInfoDraft() {
        // The JSON is built and stored off the main thread by DraftSaveRunnable.
        bolts.Task.callInBackground(new DraftSaveRunnable(this));
    }

    /**
     * Serialises an unpublished draft holding the current list, image path and user id. It returns
     * an empty string if JSON conversion throws.
     */
    final String createGoodInfoDraft() {
        String infoString = "";
        GoodsPublishInfoDraft draft = new GoodsPublishInfoDraft();
        draft.isPublish = false;
        draft.good_infos = mGoodInfoList;
        draft.coverImagePath = mImagePath;
        draft.userId = UserManager.getInstance().getUserId();
        try {
            infoString = JsonUtils.toJsonObject(draft).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoString;
    }
}
