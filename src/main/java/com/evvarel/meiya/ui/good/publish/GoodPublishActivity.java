/*
 * Runs the screen where a user writes review text, manages a row of pictures with their good infos
 * and pasters, picks topics, and then publishes. Creation takes the extras from start or
 * startByDraft, builds helpers and the adapter, and seeds the image list and topics. After that,
 * picture clicks, the bottom dialogs and onActivityResult all act on the entry at
 * mImageProcessingPosition. Publishing checks the text, checks forbidden words, and then posts a
 * PublishEvent on EventBus before finishing, so the upload is left to that event's subscribers.
 * The whole state is also written as a JSON draft to AppPreference on resume, on saved state and
 * after each returned result. Cancel, back and publish clear that draft.
 */
package com.evvarel.meiya.ui.good.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import bolts.Continuation;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.event.PublishEvent;
import cn.talrolor.meiya.aa.util.LogUtil;
import com.evvarel.meiya.cmpts.rest.MeiyaCallback;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.GoodInfo;
import com.evvarel.meiya.model.Image;
import cn.talrolor.meiya.common.m.Paster;
import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.good.edit.GoodInfoEditActivity;
import com.evvarel.meiya.ui.good.publish.event.InputContentEvent;
import com.evvarel.meiya.utils.InputUtils;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.BaseTitleBar;
import com.evvarel.meiya.view.BottomDialogUtil;
import com.evvarel.beauty.ui.Base.widget.MyScrollEmojiconEditText;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;
import com.evvarel.meiya.view.recyclerview.IOnRecyclerViewItemClickListener;
import com.evvarel.meiya.view.recyclerview.RecyclerViewDivider;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

public class GoodPublishActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult switches on to tell an added or replaced picture, a
     * second edit of a picture's good infos, and full-screen text input apart.
     */
    public static final int REQUEST_CODE_FOR_ADD_IMAGE = 11000;
    public static final int REQUEST_CODE_FOR_SECOND_EDIT = 11001;
    public static final int REQUEST_CODE_FOR_INPUT_CONTENT = 11002;
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRL_GOOD_INFO_LIST = "good_info_list";// 好物标签
    public static final String EXTRA_GOOD_INFO_DRAFT = "good_info_draft";
    public static final String EXTRL_PASTER = "paster";
    private static final String TAG = "GoodPublishActivity";
    /**
     * Tag of the placeholder Image kept at the end of mImageList, which the adapter shows as the
     * add tile. It carries no path and is stripped by removeLastImage before a request is built.
     */
    public static final String IMAGE_ADD_TAG = "add";
    /**
     * Tag given to the first picture, the cover, by addImageCover.
     */
    private static final String GOOD_COVER = "cover";

    @InjectView(R.id.rlGoodPublishRoot)
    SoftKeyboardListenedRelativeLayout rlGoodPublishRoot;
    @InjectView(R.id.rvGoodImage)
    RecyclerView rvGoodImage;
    @InjectView(R.id.etPublish)
    MyScrollEmojiconEditText etPublish;

    ProductPhotoAdapter mImageAdapter;
    /**
     * Adapter rows mirror this list one to one: real pictures first, then the add tile while fewer
     * than 9 entries exist.
     */
    List<Image> mImageList = new ArrayList<>();
    List<GoodInfo> mGoodInfoList = new ArrayList<>();
    List<Paster> mPasterList = new ArrayList<>();
    String mCoverPath;
    /**
     * Position of the picture last clicked. It is shared by the bottom dialog listener,
     * getSelectImagePasterList, getSelectImageGoodInfo and addImageToRecycleView, so it must be
     * set before any of them run.
     */
    int mImageProcessingPosition;
    /**
     * Last text accepted from the full-screen input. It is resent with topic suggestion requests
     * after picture or good info changes.
     */
    String publishContentTemp = "";//上一次上传标签的内容
    long mLastGoodPublishTime = 0;
    private Dialog mDialogCover, mDialogNotCover;
    /**
     * Set by getIntentData when a draft extra is present. It is read only by setData during
     * creation.
     */
    private boolean isDraft = false;//是否使用草稿发布
    private List<Topic> mDraftToplicList;//草稿中的标签
    private MeiyaDialogHelper mMeiyaDialogHelper;
    GoodPublishTopicHelper mGoodPublishTopicHelper;
    private BottomDialogUtil mBottomDialogUtil;
    private ForbiddenWordsManager mForbiddenWordsManager;
    AppPreference mAppPreference;
    /**
     * Guarded by synchronized (this) in publishGoods and never reset, so one activity instance
     * posts at most one PublishEvent.
     */
    private boolean mIsPublished = false;

    //使用Paster发布
    public static void start(Activity activity, String coverPath, List<GoodInfo> goodInfoList, Paster paster) {
        Intent intent = new Intent(activity, GoodPublishActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, coverPath);
        intent.putExtra(EXTRL_GOOD_INFO_LIST, (Serializable) goodInfoList);
        intent.putExtra(EXTRL_PASTER, paster);

        activity.startActivity(intent);
    }

    //草稿发布
    public static void startByDraft(Activity activity, GoodsPublishInfoDraft goodsPublishInfoDraft) {
        Intent intent = new Intent(activity, GoodPublishActivity.class);
        intent.putExtra(EXTRA_GOOD_INFO_DRAFT, goodsPublishInfoDraft);
        activity.startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_meiya_good_publish);
        ButterKnife.inject(this);
        initTitleBar();
        getIntentData();
        init();
        initListener();
        setData();

        // Registration comes after setup, so an InputContentEvent handled by onEventMainThread
        // always finds etPublish and the helpers ready. It is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initTitleBar() {
        setPageNameWithTitleBarText();
        getBaseTitleBar().showDivideLine();
        // The left title button asks before cancelling, and the right one starts the publish path
        // through checkInput.
        getBaseTitleBar().setOnClickTitleBarListener(
                new BaseTitleBar.OnClickTitleBarListener() {
                    @Override
                    public void onLeftClick() {
                        showCancleAlertDialog();
                    }

                    @Override
                    public void onMiddleClick() {
                    }

                    @Override
                    public void onRightClick() {
                        checkInput();
                    }
                }
        );
    }

    /**
     * 检查输入
     */
    final void checkInput() {
        String publishContent = etPublish.getText().toString();
        if (StringUtils.isEmpty(publishContent) || publishContent.length() < 10) {
            ToastUtils.show("心得内容不少于10个字哦");
            showProgress(false);
        } else {
            if (etPublish.isAllEmoji()) {
                ToastUtils.show("心得不能全是表情哦！");
            } else {
                showProgress(true);
                checkForbiddenWordsAndPublishGoods();
            }
        }
    }

    /**
     * Concatenates every selected topic name and then the body text with no separator, so one
     * check covers both. A true task result means the manager found a forbidden word. In that case
     * a toast is shown and the progress state is turned off instead of publishing.
     */
    private void checkForbiddenWordsAndPublishGoods() {
        showProgressDialog("请稍候...");
        List<Topic> topics = mGoodPublishTopicHelper.getTopics();
        StringBuilder sb = new StringBuilder();
        for (Topic topic : topics) {
            sb.append(topic.name);
        }
        sb.append(etPublish.getText().toString());

        // The continuation runs on the UI thread executor because it hides the dialog, shows
        // toasts and may finish the activity through publishGoods.
        mForbiddenWordsManager.checkForbiddenWords(new int[]{0}, sb.toString()).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(bolts.Task<Boolean> task) throws Exception {
                hideProgressDialog();
                boolean result = task.getResult();
                if (result) {
                    ToastUtils.show("发布失败，话题内有敏感字符");
                    showProgress(false);
                } else {
                    publishGoods();
                }
                return null;
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);

    }

    /**
     * The flag check and set run inside one synchronized block, so a second call, such as a
     * repeated tap, only logs and returns. After the stats report, the event carrying the request
     * is posted, and the draft is cleared before finish so no later save can bring it back.
     */
    final void publishGoods() {
        synchronized (this) {
            if (mIsPublished) {
                LogUtil.logInfo(TAG, "publishGoods:  Already published");
                return;
            } else {
                mIsPublished = true;
            }
        }

        statsPublishGoodUsedFilter();

        PublishEvent publishEvent = new PublishEvent(buildGoodRequest());
        EventBus.getDefault().post(publishEvent);
        clearGoodInfoDraft();
        finish();
    }

    /**
     * The add tile is removed first so the request's image list holds only real pictures. The
     * request keeps references to the activity's good info and image lists rather than copies.
     * Topics are copied into new Topic objects that carry only name and id.
     */
    private GoodPublishData buildGoodRequest() {
        removeLastImage();

        GoodsPublishRequest publishRequest = new GoodsPublishRequest();
        publishRequest.good_infos = mGoodInfoList;
        publishRequest.images = mImageList;

        for (Topic topic : mGoodPublishTopicHelper.getTopics()) {
            Topic t = new Topic();
            t.name = topic.name;
            t.id = topic.id;
            publishRequest.topics.add(t);
        }
        publishRequest.content = etPublish.getText().toString();

        GoodPublishData goodPublishData = new GoodPublishData();
        goodPublishData.request = publishRequest;
        return goodPublishData;
    }

    /**
     * Sends one tracker call when any picture's local path ends with "_gpu". The loop stops at the
     * first match, and it returns at once on a null or empty list.
     */
    private void statsPublishGoodUsedFilter() {
        if (mImageList == null || mImageList.size() <= 0) {
            return;
        }
        boolean filterUsed = false;
        for (int i = 0; i < mImageList.size(); i++) {
            Image image = mImageList.get(i);
            if (image != null && !StringUtils.isEmpty(image.local_path) && image.local_path.endsWith("_gpu")) {
                filterUsed = true;
                break;
            }
        }
        if (filterUsed) {
            StatsTracker.getInstance().trackGpuUsed();
        }
    }

    /**
     * Plain extras are read first, and a null good info list is replaced by an empty one. When a
     * draft extra exists it overrides the good infos, images, pasters and text, and takes the
     * cover path from the first draft image. The draft topics are kept aside for setData.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mCoverPath = intent.getStringExtra(EXTRA_IMAGE_PATH);
        mGoodInfoList = (List<GoodInfo>) intent.getSerializableExtra(EXTRL_GOOD_INFO_LIST);
        Paster paster = (Paster) intent.getSerializableExtra(EXTRL_PASTER);
        if (paster != null) {
            mPasterList.add(paster);
        }
        if (mGoodInfoList == null) {
            mGoodInfoList = new ArrayList<>();
        }

        if (intent.getSerializableExtra(EXTRA_GOOD_INFO_DRAFT) != null) {
            GoodsPublishInfoDraft goodsPublishInfoDraft = (GoodsPublishInfoDraft) intent.getSerializableExtra(EXTRA_GOOD_INFO_DRAFT);
            mGoodInfoList = goodsPublishInfoDraft.good_infos;
            mCoverPath = goodsPublishInfoDraft.images.get(0).local_path;
            mImageList = goodsPublishInfoDraft.images;
            etPublish.setText(goodsPublishInfoDraft.content);
            // Places the cursor after the restored text.
            etPublish.setSelection(goodsPublishInfoDraft.content.length());
            mPasterList = goodsPublishInfoDraft.pasterList;
            mDraftToplicList = goodsPublishInfoDraft.topics;
            LogUtil.debug(TAG, "getIntentData: mDraftToplicList.size = " + mDraftToplicList.size());
            isDraft = true;
        }
        LogUtil.debug(TAG, "getIntentData: isDraft = " + isDraft);
        LogUtil.debug(TAG, "getIntentData: mCoverPath = " + mCoverPath);
        LogUtil.debug(TAG, "getIntentData: mGoodInfoList.size = " + mGoodInfoList.size());
        LogUtil.debug(TAG, "getIntentData: mPasterList.size = " + mPasterList.size());
    }

    /**
     * The adapter is given mImageList itself, so changes made to that list later show up after
     * notifyDataSetChanged or setImageList. When a draft was restored, this is already the draft's
     * image list.
     */
    private void init() {
        mMeiyaDialogHelper = new MeiyaDialogHelper(this);
        mGoodPublishTopicHelper = new GoodPublishTopicHelper(this, mMeiyaDialogHelper);
        mBottomDialogUtil = new BottomDialogUtil();
        mForbiddenWordsManager = new ForbiddenWordsManager();
        mAppPreference = new AppPreference(this);
        mImageAdapter = new ProductPhotoAdapter(this, mImageList);
        // The divider width comes from the dimension for the gap between pictures.
        RecyclerViewDivider divider = new RecyclerViewDivider(new ColorDrawable(getResources().getColor(R.color.bg_divider_recyclerview)), RecyclerViewDivider.HORIZONTAL);
        divider.setWidth(getResources().getDimensionPixelSize(R.dimen.item_good_publish_img_left));
        rvGoodImage.addItemDecoration(divider);
        rvGoodImage.setAdapter(mImageAdapter);
    }

    private void initListener() {
        // A touch down hides the keyboard and lets the event through. Move events are consumed
        // here, so the RecyclerView's own touch handling never receives them.
        rvGoodImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideKeyboard();
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    case MotionEvent.ACTION_UP:
                        return false;
                }
                return false;
            }
        });

        // setFilters replaces any filters already on the field. Inserted text that InputUtils
        // treats as emoji is replaced by an empty string, and returning src keeps other input
        // unchanged.
        etPublish.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
                if (InputUtils.isEmoji(src)) {
                    ToastUtils.show("这里不支持表情哦！");
                    return "";
                }
                return src;
            }
        }});

        // Tapping a non-empty field refreshes topic suggestions from its full text.
        etPublish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (etPublish.getText().length() > 0) {
                    getTopicSuggestions(etPublish.getText().toString());
                }
            }
        });

        rlGoodPublishRoot.addSoftKeyboardListener(new SoftKeyboardListenedRelativeLayout.IOnSoftKeyboardListener() {
            @Override
            public void OnSoftKeyboardShown(int selectStart) {
            }

            @Override
            public void OnSoftKeyboardHidden(int selectStart) {
                // selectStart is the value passed in by SoftKeyboardListenedRelativeLayout. Only a
                // value above 0 triggers a reload.
                if (selectStart > 0) {//在输入内容时隐藏键盘主动加载标签
                    getTopicSuggestions(etPublish.getText().toString());
                }
            }
        });

        mImageAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(RecyclerView parent, View view, int position, long id) {
                // Repeated clicks that isIntentDoubleClick reports are ignored.
                if (isIntentDoubleClick()) {
                    return;
                }

                hideKeyboard();
                // The position is stored before branching so the dialog buttons and
                // onActivityResult act on this entry.
                mImageProcessingPosition = position;
                // Adapter positions mirror mImageList, whose last entry is the add tile while
                // fewer than 9 entries exist. The new picture takes the tile's place.
                if (mImageList.size() == position + 1) {// go to add image
                    // With 7 pictures plus the tile, the size is 8 and a click on the tile opens
                    // the picker. With 8 pictures plus the tile, the size is 9 and the click does
                    // nothing.
                    if (mImageList.size() < 9) {
                        // 限制添加照片的个数
                        GoodPublishAddImageActivity.startForResult(GoodPublishActivity.this, position, REQUEST_CODE_FOR_ADD_IMAGE);
                        // Clearing isDraft here has no effect on setData, which has already run.
                        isDraft = false;
                    }
                } else {
                    // Position 0 gets the cached dialog, created with false as createDialog's
                    // third argument. Other positions build a new dialog each time, with true as
                    // that argument.
                    if (position == 0) {//封面操作选项
                        showDialogNotCover();
                    } else {//非封面操作选项
                        showDialogCover(false);
                    }
                }
            }
        });
    }

    /**
     * Brand, paster and other default topics are added first. A draft then adds its saved topics,
     * while a fresh start places the cover picture. Both paths finish by requesting suggestions
     * with empty content.
     */
    private void setData() {
        initDefaultTopic();
        if (isDraft) {
            for (Topic topic : mDraftToplicList) {
                mGoodPublishTopicHelper.addTopic(topic);
            }
        } else {
            addImageCover();
        }

        getTopicSuggestions("");
    }

    //使用Paster发布时，自动添加封面
    private void addImageCover() {
        Image coverImage = setImage(mCoverPath);
        coverImage.tag = GOOD_COVER;
        if (mImageList.size() > 0) {
            mImageList.set(0, coverImage);
        } else {
            mImageList.add(coverImage);
        }
        mImageList.add(addLastImage());
    }

    /**
     * Builds a new Image whose only set field is the add tag, so callers get a fresh tile object
     * each time.
     */
    final Image addLastImage(){
        Image addImage = new Image();
        addImage.tag = IMAGE_ADD_TAG;
        return addImage;
    }

    /**
     * Removes the last entry only when it is the add tile. A list ending in a real picture is left
     * unchanged.
     */
    private void removeLastImage(){
        if (mImageList == null) {
            return;
        }
        Image lastImage = mImageList.get(mImageList.size() - 1);
        if (lastImage != null && lastImage.tag != null && lastImage.tag.equals(IMAGE_ADD_TAG)) {
            mImageList.remove(mImageList.size() - 1);
        }
    }

    /**
     * Seeds topics from the good infos and pasters passed in or restored, plus the helper's own
     * topicable topics.
     */
    private void initDefaultTopic() {
        mGoodPublishTopicHelper.addBrandTopics(mGoodInfoList);
        mGoodPublishTopicHelper.addPasterTopics(mPasterList);
        mGoodPublishTopicHelper.addTopicableTopics();
    }

    /**
     * Sends the four comma-joined good info strings and the given content to the topic suggestion
     * API. Each call issues a new request, and a successful response's topic list is handed to
     * updateRecommendTopics.
     */
    final void getTopicSuggestions(String content){
        RestClient.getInstance().getApi().getTopicSuggestions(getBrandNames(),
                getProductNames(),
                getPrices(),
                content,
                getLocations()
        ).enqueue(new MeiyaCallback<HttpResponse<List<Topic>>>() {
            @Override
            protected void onInvokeSuccess(HttpResponse<List<Topic>> result) {
                List<Topic> list = result.data;
                mGoodPublishTopicHelper.updateRecommendTopics(list);
            }
        });
    }

    /**
     * Joins each brandName in list order. A comma is added only once the builder is non-empty, so
     * ["A", "B"] gives "A,B" and ["", "B"] gives "B". A null brandName is appended as the text
     * "null", and an empty list gives "".
     */
    private String getBrandNames() {
        StringBuilder builder = new StringBuilder();
        for (GoodInfo goodInfo : mGoodInfoList) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append(",");
            }
            builder.append(goodInfo.brandName);
        }
        return builder.toString();
    }

    /**
     * Same joining as getBrandNames, applied to productName.
     */
    private String getProductNames() {
        StringBuilder builder = new StringBuilder();
        for (GoodInfo goodInfo : mGoodInfoList) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append(",");
            }
            builder.append(goodInfo.productName);
        }
        return builder.toString();
    }

    /**
     * Same joining as getBrandNames, applied to price.
     */
    private String getPrices() {
        StringBuilder builder = new StringBuilder();
        for (GoodInfo goodInfo : mGoodInfoList) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append(",");
            }
            builder.append(goodInfo.price);
        }
        return builder.toString();
    }

    /**
     * Same joining as getBrandNames, applied to location.
     */
    private String getLocations() {
        StringBuilder builder = new StringBuilder();
        for (GoodInfo goodInfo : mGoodInfoList) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append(",");
            }
            builder.append(goodInfo.location);
        }
        return builder.toString();
    }

    /**
     * Confirming clears the draft and finishes without publishing. The "继续" button has a null
     * listener here.
     */
    final void showCancleAlertDialog() {
        DialogInterface.OnClickListener Listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearGoodInfoDraft();
                finish();
            }
        };
        mMeiyaDialogHelper.showAlertDialog("是否取消发布?", "取消发布", Listener, "继续", null);
    }

    /**
     * Builds a new dialog on every call and keeps only the latest one in mDialogCover.
     * isFirstCanCancel is passed as createDialog's fourth argument.
     */
    final void showDialogCover(boolean isFirstCanCancel) {
        mDialogCover = BottomDialogUtil.createDialog(this, mBottomDialogListener,
                true, isFirstCanCancel);
    }

    /**
     * Creates the non-cover dialog once. Later calls show the cached one again only if it is not
     * already showing.
     */
    final void showDialogNotCover() {
        if (mDialogNotCover == null) {
            mDialogNotCover = BottomDialogUtil.createDialog(this, mBottomDialogListener,
                    false, true);
        } else if (!mDialogNotCover.isShowing()) {
            mDialogNotCover.show();
        }
    }

    /**
     * Dismisses whichever of the two bottom dialogs is currently showing.
     */
    final void dismissDialogBottom() {
        if (mDialogCover != null && mDialogCover.isShowing()) {
            mDialogCover.dismiss();
        }
        if (mDialogNotCover != null && mDialogNotCover.isShowing()) {
            mDialogNotCover.dismiss();
        }
    }

    /**
     * Shared by both bottom dialogs. Every branch acts on the entry at mImageProcessingPosition.
     */
    View.OnClickListener mBottomDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btGoodPublishSecondEdit:
                    List<Paster> pasterList = getSelectImagePasterList();
                    // Besides returning the selection, this call fills mSelectGoodInfoList and
                    // mOtherGoodInfoList. The REQUEST_CODE_FOR_SECOND_EDIT branch of
                    // onActivityResult merges from those two lists.
                    List<GoodInfo> goodInfoList = getSelectImageGoodInfo();
                    GoodInfoEditActivity.startForResultBySecondEdit(GoodPublishActivity.this, goodInfoList,
                            mImageList.get(mImageProcessingPosition).local_path, mImageProcessingPosition, REQUEST_CODE_FOR_SECOND_EDIT);
                    break;
                case R.id.btGoodPublishReplaceCurrentImage:
                    // The picker is started for the same position. Because that entry is not the
                    // tile, addImageToRecycleView then replaces it in place, keeping its tag and
                    // index.
                    showDialogCover(true);
                    GoodPublishAddImageActivity.startForResult(GoodPublishActivity.this, mImageProcessingPosition, REQUEST_CODE_FOR_ADD_IMAGE);
                    break;
                case R.id.btGoodPublishRemoveCurrentImage:
                    // Removing the cover only drops slot 0. Its pasters and good infos stay in
                    // their lists.
                    if (mImageProcessingPosition == 0) {
                        mImageList.remove(0);
                    } else {
                        // For other positions the tile is removed first. Pasters and good infos
                        // whose image_id matches the picture are then deleted, the picture is
                        // removed, and a tile is always appended again. So a full list of 9
                        // pictures becomes 8 pictures plus the tile.
                        removeLastImage();

                        Iterator iterator = mPasterList.iterator();
                        while (iterator.hasNext()) {
                            Paster tempPaster = (Paster) iterator.next();
                            if (tempPaster != null && tempPaster.image_id != null && tempPaster.image_id.equals(mImageList.get(mImageProcessingPosition).id)) {
                                iterator.remove();
                            }
                        }

                        iterator = mGoodInfoList.iterator();
                        while (iterator.hasNext()) {
                            GoodInfo tempGoodInfo = (GoodInfo) iterator.next();
                            if (tempGoodInfo != null && tempGoodInfo.image_id != null && tempGoodInfo.image_id.equals(mImageList.get(mImageProcessingPosition).id)) {
                                iterator.remove();
                            }
                        }
                        mGoodPublishTopicHelper.removePasterTopics(mPasterList);
                        mGoodPublishTopicHelper.removeBrandTopics(mGoodInfoList);
                        mImageList.remove(mImageProcessingPosition);
                        mImageList.add(addLastImage());
                    }

                    // Renumbers index as the 1-based position for entries from the removed slot up
                    // to, but not including, the last entry. For example, after removing slot 2
                    // from [c, a, b, d, tile], d sits at slot 2 and gets index 3.
                    for (int i = mImageProcessingPosition; i < mImageList.size()-1; ++i) {
                        mImageList.get(i).index = i+1;
                    }
                    // Good infos that pointed past the removed slot shift down by one so
                    // image_index keeps matching list positions. For example, with slot 1 removed,
                    // an image_index of 3 becomes 2.
                    for (GoodInfo shiftedGoodInfo : mGoodInfoList) {
                        if (shiftedGoodInfo != null && shiftedGoodInfo.image_index > mImageProcessingPosition) {
                            shiftedGoodInfo.image_index--;
                        }
                    }

                    mImageAdapter.notifyDataSetChanged();
                    break;
                case R.id.btGoodPublishAddPasted:
                    // Unlike the second-edit branch, this one dismisses the dialogs first and
                    // passes mCoverPath instead of the selected entry's path.
                    dismissDialogBottom();
                    List<Paster> selectImagePasterList = getSelectImagePasterList();
                    List<GoodInfo> goodInfos = getSelectImageGoodInfo();
                    GoodInfoEditActivity.startForResultBySecondEdit(GoodPublishActivity.this, goodInfos, mCoverPath, mImageProcessingPosition, REQUEST_CODE_FOR_SECOND_EDIT);
                    break;
            }
        }
    };

    /**
     * Collects the pasters whose image_index equals the current position, keeping list order.
     */
    final List<Paster> getSelectImagePasterList(){
        List<Paster> pasterList = new ArrayList<>();
        for (Paster paster : mPasterList) {
            if (paster.image_index == mImageProcessingPosition) {
                pasterList.add(paster);
            }
        }
        return pasterList;
    }

    /**
     * Split of mGoodInfoList made by the last getSelectImageGoodInfo call: the good infos on the
     * selected picture, and all the others.
     */
    private List<GoodInfo> mSelectGoodInfoList = new ArrayList<>();
    private List<GoodInfo> mOtherGoodInfoList = new ArrayList<>();

    /**
     * Rebuilds both split lists for mImageProcessingPosition and returns mSelectGoodInfoList
     * itself. The caller therefore holds a list that the next call clears.
     */
    final List<GoodInfo> getSelectImageGoodInfo(){
        mSelectGoodInfoList.clear();
        mOtherGoodInfoList.clear();
        for (GoodInfo goodInfo : mGoodInfoList) {
            if (goodInfo.image_index == mImageProcessingPosition) {
                mSelectGoodInfoList.add(goodInfo);
            } else {
                mOtherGoodInfoList.add(goodInfo);
            }
        }
        return mSelectGoodInfoList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result that carries data is handled. Every such result, including an unknown
        // request code, ends with a draft save.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_ADD_IMAGE:
                    String imagePath = data.getStringExtra(EXTRA_IMAGE_PATH);
                    List<GoodInfo> goodInfoList = (List<GoodInfo>) data.getSerializableExtra(EXTRL_GOOD_INFO_LIST);
                    Paster paster = (Paster) data.getSerializableExtra(EXTRL_PASTER);
                    if (paster != null) {
                        // A returned paster is appended, and topics are added from the full paster
                        // list.
                        mPasterList.add(paster);
                        mGoodPublishTopicHelper.addPasterTopics(mPasterList);
                    }


                    // 记录预览状态
                    addImageToRecycleView(imagePath);
                    // The adapter already holds mImageList, so this call passes it the same list
                    // after the changes made above.
                    mImageAdapter.setImageList(mImageList);
                    // Scrolls to the last row, the tile or the newest picture.
                    rvGoodImage.scrollToPosition(mImageList.size() - 1);

                    if (goodInfoList != null && !goodInfoList.isEmpty()) {
                        LogUtil.debug(TAG, "onActivityResult: imageIndex  = " + goodInfoList.get(0).image_index);
                        mGoodInfoList.addAll(goodInfoList);
                        mGoodPublishTopicHelper.addBrandTopics(mGoodInfoList);
                        // Suggestions are reloaded with the last full-screen input text, not with
                        // the field's current text.
                        getTopicSuggestions(publishContentTemp);//重新加载标签时带上原有的内容信息
                    }
                    break;
                case REQUEST_CODE_FOR_SECOND_EDIT:
                    List<GoodInfo> resultGoodInfoList = (List<GoodInfo>) data.getSerializableExtra(EXTRL_GOOD_INFO_LIST);
                    // The list is rebuilt from the unselected good infos plus the returned ones.
                    // For example, 3 others and 2 selected, with 1 returned, gives 3 + 1. If
                    // nothing was selected and the result is null or empty, or the result is null,
                    // mGoodInfoList is left unchanged.
                    if (mSelectGoodInfoList.isEmpty() && (resultGoodInfoList != null && !resultGoodInfoList.isEmpty())) {// 之前没有标签，现在添加了
                        mGoodInfoList.clear();
                        mGoodInfoList.addAll(mOtherGoodInfoList);
                        mGoodInfoList.addAll(resultGoodInfoList);
                    } else if (!mSelectGoodInfoList.isEmpty() && (resultGoodInfoList != null && resultGoodInfoList.isEmpty())) {// 之前有标签，现在删除了
                        mGoodInfoList.clear();
                        mGoodInfoList.addAll(mOtherGoodInfoList);
                    } else if (!mSelectGoodInfoList.isEmpty() && (resultGoodInfoList != null && !resultGoodInfoList.isEmpty())) {// 之前有标签现在也有
                        mGoodInfoList.clear();
                        mGoodInfoList.addAll(mOtherGoodInfoList);
                        mGoodInfoList.addAll(resultGoodInfoList);
                    }
                    // Brand topics from the old selection are removed before topics are added
                    // again from the merged list.
                    mGoodPublishTopicHelper.removeBrandTopics(mSelectGoodInfoList);
                    mGoodPublishTopicHelper.addBrandTopics(mGoodInfoList);
                    getTopicSuggestions(publishContentTemp);
                    break;
                case REQUEST_CODE_FOR_INPUT_CONTENT:
                    String content = data.getStringExtra("input_content");
                    LogUtil.debug(TAG, "onActivityResult: content = " + content);
                    etPublish.setText(content);
                    // Places the cursor after the returned text.
                    etPublish.setSelection(content.length());
                    // Suggestions are refreshed only for non-empty text that differs from the last
                    // accepted input, and that text becomes the new publishContentTemp.
                    if(!TextUtils.isEmpty(content) && !publishContentTemp.equals(content)){//内容不为空且发生改变时更新标签
                        publishContentTemp = content;
                        getTopicSuggestions(content);
                    }
					break;
                // A selected topic is passed straight to the topic helper.
                case AddTopicClickListener.REQUEST_CODE_SELECT_TOPIC://标签选取调取的
                    Topic topic = (Topic) data.getSerializableExtra("topic");
                    mGoodPublishTopicHelper.addTopic(topic);
                    break;

            }
            savaGoodInfoDraft();
        }
    }

    /**
     * When the image being processed is a real image, the new one replaces it in place, keeping
     * its tag and index. Otherwise this swaps the trailing add tile for the new image and re-adds
     * the tile only while under 9 entries. Example: 7 images + tile (8) becomes 8 images + tile;
     * 8 images + tile (9) becomes 9 images and no tile, which caps the list at 9.
     */
    private void addImageToRecycleView(String imagePath) {
        if (mImageList != null) {
            // A stored position at or past the list end is handled like a click on the tile.
            Image current = mImageProcessingPosition < mImageList.size() ? mImageList.get(mImageProcessingPosition) : null;
            if (current != null && !IMAGE_ADD_TAG.equals(current.tag)) {
                Image replacement = setImage(imagePath);
                replacement.tag = current.tag;
                replacement.index = current.index;
                mImageList.set(mImageProcessingPosition, replacement);
                return;
            }
            // On the tile path, the last entry is dropped and the new picture takes its place.
            mImageList.remove(mImageList.size() - 1);
            mImageList.add(setImage(imagePath));
            if (mImageList != null && mImageList.size() < 9) {
                mImageList.add(addLastImage());
            }
        }
    }

    /**
     * With inJustDecodeBounds set, decodeFile only fills the size fields and allocates no bitmap.
     * A file that cannot be decoded leaves outWidth and outHeight at -1, and those values are
     * stored as they are.
     */
    private Image setImage(String imagePath) {
        Image image = new Image();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        image.width = options.outWidth;
        image.height = options.outHeight;
        image.local_path = imagePath;
        LogUtil.debug(TAG, "setImage: width = " + image.width);
        LogUtil.debug(TAG, "setImage: height = " + image.height);
        return image;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the cancel dialog. super is not called, and false is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancleAlertDialog();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume writes the current state as a draft.
        savaGoodInfoDraft();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // The draft is cleared before the default back handling finishes the activity.
        clearGoodInfoDraft();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.debug(TAG, "onSaveInstanceState: ");
        // Saving instance state also writes a draft.
        savaGoodInfoDraft();
    }

    /**
     * Text delivered by InputContentEvent. createGoodInfoDraft uses it when called with inputed
     * true and always resets it to "".
     */
    String inPutContent = "";

    public void onEventMainThread(InputContentEvent inputContentEvent) {
        inPutContent = inputContentEvent.content;
        // A draft is written with the event's text only when it differs from the field's trimmed
        // text.
        if (!inPutContent.equals(etPublish.getText().toString().trim())) {
            savaGoodInfoDraft(true);
        }
    }

    final void savaGoodInfoDraft() {
        savaGoodInfoDraft(false);
    }

    /**
     * mDraftCleared is set under mDraftLock and never reset. Any background write that checks it
     * afterwards is skipped, so a save queued before publish, cancel or back cannot restore the
     * draft.
     */
    private final Object mDraftLock = new Object();
    private boolean mDraftCleared = false;

    /**
     * The draft is built at the time of this call, on the calling thread; only the write runs in
     * the task, and it is skipped once the draft has been cleared.
     */
    private void savaGoodInfoDraft(final boolean inputed) {
        final String draftJson = createGoodInfoDraft(inputed);
        bolts.Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                synchronized (mDraftLock) {
                    if (!mDraftCleared) {
                        mAppPreference.setGoodPublishDraft(draftJson);
                    }
                }
                return null;
            }
        });
    }

    private void clearGoodInfoDraft() {
        // Setting the flag and writing "" under the same lock means an in-flight write either
        // finished earlier and is overwritten by "", or sees the flag and does nothing.
        synchronized (mDraftLock) {
            mDraftCleared = true;
            mAppPreference.setGoodPublishDraft("");
        }
    }

    /**
     * The draft refers to the activity's lists rather than copies, but they are serialized to JSON
     * at once, so the returned string is the snapshot. Topics are copied with name and id only.
     */
    final String createGoodInfoDraft(boolean inputed){
        // 创建草稿
        GoodsPublishInfoDraft draft = new GoodsPublishInfoDraft();

        draft.isPublish = true;
        draft.good_infos = this.mGoodInfoList;
        draft.images = this.mImageList;
        draft.pasterList = this.mPasterList;

        List<Topic> topics = mGoodPublishTopicHelper.getTopics();
        for (Topic topic : topics) {
            Topic t = new Topic();
            t.name = topic.name;
            t.id = topic.id;
            draft.topics.add(t);
        }

        // Content comes from the last InputContentEvent when inputed is true, and from the field
        // otherwise. inPutContent is reset either way.
        draft.content = inputed ? inPutContent : etPublish.getText().toString();
        inPutContent = "";
        // The current user id is stored with the draft.
        draft.userId = UserManager.getInstance().getUserId();

        String jsonString = "";
        // If serialization throws JSONException, the stack trace is printed and "" is returned,
        // which savaGoodInfoDraft then writes as the draft.
        try {
            jsonString = JsonUtils.toJsonObject(draft).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }
}
