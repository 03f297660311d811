/*
 * Drives the screen where a user composes a post from up to nine images, product tags (GoodInfo),
 * stickers (Paster), free text and topics. A launch brings in either a single cover image with its
 * tags or a saved draft. Later edits come back from child screens through onActivityResult or from
 * the image dialogs. Tags and stickers point at an image through image_index, so every reorder or
 * delete in mImageList also rewrites those indices. After most changes the whole state is turned
 * into JSON and stored in AppPrefs as a draft. Publishing checks the text, runs a forbidden-word
 * request, then posts a publish event built from the lists and finishes.
 */
package com.evvarel.beauty.ui.good.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.beauty.common.util.DialogUtils;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.event.GoodEventManager;
import com.evvarel.beauty.component.event2.TextEvent;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.ForbiddenWordChecker;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.model.GoodInfo;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.Paster;
import com.evvarel.beauty.data.model.Topic;
import com.evvarel.beauty.data.model.TopicSuggesstionRequest;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.DividerItemDecoration;
import com.evvarel.beauty.ui.Base.widget.MyScrollEmojiconEditText;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;
import com.evvarel.beauty.ui.good.publish.data.GoodsPublishInfoDraft;
import com.evvarel.beauty.ui.good.publish.data.GoodsPublishRequest;
import com.evvarel.beauty.ui.good.publish.edit.GoodInfoEditActivity;
import com.evvarel.commons.ByteLengthFilter;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListener;
import com.evvarel.meiya.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Every field below is touched only from UI callbacks and the handlers they start. The shared
 * lists are handed by reference to the adapter, the draft and the publish request.
 */
public class GoodPublishActivity extends BaseBugTagActivity {
    /**
     * Reports soft keyboard show and hide; the hide callback is what triggers topic suggestions
     * for typed text.
     */
    @BindView(R.id.rlGoodPublishRoot)
    SoftKeyboardListenedRelativeLayout rlGoodPublishRoot;

    @BindView(R.id.rvGoodImage)
    RecyclerView rvGoodImage;
    @BindView(R.id.myToolBar_good_publish)
    MyToolBar myToolBarGoodPublish;
    /**
     * Holds the post text, but tapping it opens a separate full-screen input whose result is
     * written back here.
     */
    @BindView(R.id.etPublish)
    MyScrollEmojiconEditText etPublish;


    private static final String TAG = "GoodPublishActivity";
    /**
     * Intent extra keys. onActivityResult reads the same literal values from results of the
     * add-image and edit screens.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRL_GOOD_INFO_LIST = "good_info_list";
    public static final String EXTRL_PASTER = "paster";
    public static final String EXTRA_GOOD_INFO_DRAFT = "good_info_draft";
    /**
     * Request codes that onActivityResult switches on to tell which child screen returned.
     */
    public static final int PRODUCT_TOPIC_SELECT = 10017;
    public static final int REQUEST_CODE_FOR_ADD_IMAGE = 11000;
    public static final int REQUEST_CODE_FOR_SECOND_EDIT = 11001;
    public static final int REQUEST_CODE_FOR_INPUT_CONTENT = 11002;


    /**
     * Tag carried only by the image at index 0, which is the cover.
     */
    private static final String GOOD_COVER = "cover";
    /**
     * Tag of the trailing placeholder item; tapping it opens the add-image screen instead of the
     * image dialog.
     */
    public static final String IMAGE_ADD_TAG = "add";

    private DialogUtils mBottomDialogUtil;

    private DialogFactory mMeiyaDialogHelper;
    private GoodPublishImageAdapter mImageAdapter;

    /**
     * Index 0 is the cover. While there are at most eight real images, a placeholder tagged "add"
     * is the last entry, so size 2 means a single real image.
     */
    private List<Image> mImageList = new ArrayList<>();
    /**
     * image_index of each entry is a position in mImageList and must be kept in step when images
     * move or are removed.
     */
    private List<GoodInfo> mGoodInfoList = new ArrayList<>();
    private List<Paster> mPasterList = new ArrayList<>();

    private Dialog mDialogCover;
    private Dialog mDialogNotCover;


    private ForbiddenWordChecker mForbiddenWordsManager;

    private CompositeSubscription mSubscription;

    /**
     * Local path of the image currently at index 0.
     */
    private String mCoverPath;
    private GoodPublishTopicHelper mGoodPublishTopicHelper;

    /**
     * Last text sent for topic suggestions; compared against new text so an unchanged text does
     * not refetch.
     */
    private String publishContentTemp = "";

    /**
     * Position of the image whose bottom dialog is open. Set on item click and read by the dialog
     * listener and the getSelect helpers.
     */
    private int mImageProcessingPosition;
    /**
     * Time of the last accepted publish tap, used for the 3000 ms throttle on the toolbar button.
     */
    private long mLastGoodPublishTime = 0;


    /**
     * True when the screen was opened from a draft; setData then restores topics instead of
     * building a new cover.
     */
    private boolean isDraft = false;

    private AppPrefs mAppPreference;

    private List<Topic> mDraftToplicList;


    /**
     * Set once under a lock so a second successful forbidden-word check cannot publish twice.
     */
    private boolean mIsPublished = false;

    /**
     * Handles the three actions of the image bottom dialog for the image at
     * mImageProcessingPosition. Whatever the action, it then saves the draft and closes the
     * dialogs.
     */
    View.OnClickListener mBottomDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvSetCover://设为封面
                    // The chosen image takes the cover tag and the old cover loses it before the
                    // swap, so only index 0 ends up tagged.
                    mImageList.get(mImageProcessingPosition).tag = GOOD_COVER;
                    mCoverPath = mImageList.get(mImageProcessingPosition).local_path;
                    mImageList.get(0).tag = null;
                    Collections.swap(mImageList, 0, mImageProcessingPosition);
                    mImageAdapter.setImages(mImageList);
                    // Indices are swapped to follow the images. With position 3, tags on image 0
                    // move to 3 and tags on image 3 move to 0; the rest are untouched.
                    for (GoodInfo goodInfo : mGoodInfoList) {
                        if (goodInfo.image_index == 0) {
                            goodInfo.image_index = mImageProcessingPosition;
                            Logger.debug(TAG, "onClick: change cover --- 0 " + goodInfo.brandCoordinate.toString());
                        } else if (goodInfo.image_index == mImageProcessingPosition) {
                            Logger.debug(TAG, "onClick: change cover --- " + mImageProcessingPosition + goodInfo.brandCoordinate.toString());
                            goodInfo.image_index = 0;
                        }
                    }

                    for (Paster paster : mPasterList) {
                        if (paster.image_index == 0) {
                            paster.image_index = mImageProcessingPosition;
                        } else if (paster.image_index == mImageProcessingPosition) {
                            paster.image_index = 0;
                        }
                    }
                    break;
                case R.id.tvModifyGoodInfo://修改产品信息
                    // getSelectImageGoodInfo also fills mSelectGoodInfoList and
                    // mOtherGoodInfoList, which the REQUEST_CODE_FOR_SECOND_EDIT result uses to
                    // rebuild mGoodInfoList.
                    GoodInfoEditActivity.startForResultBySecondEdit(GoodPublishActivity.this, getSelectImageGoodInfo(), mImageList.get(mImageProcessingPosition).local_path,
                            mImageList.get(mImageProcessingPosition).width, mImageList.get(mImageProcessingPosition).height, mImageProcessingPosition, REQUEST_CODE_FOR_SECOND_EDIT);
                    break;
                case R.id.tvDeleteImage:
                    // Size 2 means the cover plus the placeholder, so the only real image is kept;
                    // break still falls through to saving the draft and dismissing.
                    if (mImageList.size() == 2) {
                        break;
                    }
                    //1.确认要删除的图片下标
                    //2.删除在该图片下的产品信息小图标
                    //3.重新排列下标
                    //4.更新图片列表
                    List<GoodInfo> oldSelectGoodInfoList = getSelectImageGoodInfo();
                    // The removed image's tags and stickers are captured before indices change, so
                    // they can be handed to the topic helper afterwards.
                    List<Paster> oldSelectPasterList = getSelectImagePasterList();
                    mImageList.remove(mImageProcessingPosition);
                    // Removing the cover shifts the next image into index 0, which then becomes
                    // the cover.
                    if (mImageProcessingPosition == 0) {
                        mImageList.get(0).tag = GOOD_COVER;
                        mCoverPath = mImageList.get(0).local_path;
                    }
                    // Restores the placeholder when the list had nine real images and none. For
                    // example, nine real images minus one gives eight, so "add" is appended.
                    if (!mImageList.isEmpty() && mImageList.size() < 9 && !"add".equals(mImageList.get(mImageList.size() - 1).tag)) {
                        mImageList.add(addLastImage());
                    }
                    mImageAdapter.setImages(mImageList);

                    // Drops stickers and tags that sat on the removed image, then moves higher
                    // indices down by one. Deleting position 2 drops index-2 entries and turns
                    // index 4 into 3.
                    for (Iterator<Paster> iterator = mPasterList.iterator(); iterator.hasNext(); ) {
                        Paster paster = iterator.next();
                        if (paster.image_index == mImageProcessingPosition) {
                            iterator.remove();
                        }
                    }

                    for (Iterator<GoodInfo> iterator = mGoodInfoList.iterator(); iterator.hasNext(); ) {
                        GoodInfo goodInfo = iterator.next();
                        if (goodInfo.image_index == mImageProcessingPosition) {
                            iterator.remove();
                        }
                    }
                    for (GoodInfo goodInfo : mGoodInfoList) {
                        if (goodInfo.image_index > mImageProcessingPosition) {
                            goodInfo.image_index--;
                        }
                    }
                    for (Paster paster : mPasterList) {
                        if (paster.image_index > mImageProcessingPosition) {
                            paster.image_index--;
                        }
                    }

                    // Returns the removed image's stickers and brands to the helper as tags,
                    // rebuilds recommendations from what remains, and refetches suggestions with
                    // the last text.
                    mGoodPublishTopicHelper.addPasterTags(oldSelectPasterList);
                    mGoodPublishTopicHelper.setPasterRecommendations(mPasterList);

                    mGoodPublishTopicHelper.addBrandTags(oldSelectGoodInfoList);
                    mGoodPublishTopicHelper.setBrandRecommendations(mGoodInfoList);

                    getTopicSuggestions(publishContentTemp);
                    break;
            }
            savaGoodInfoDraft();
            dismissDialogBottom();

        }
    };
    /**
     * Filled together by getSelectImageGoodInfo as a split of mGoodInfoList into the processing
     * image's tags and all others.
     */
    private List<GoodInfo> mSelectGoodInfoList = new ArrayList<>();
    private List<GoodInfo> mOtherGoodInfoList = new ArrayList<>();
    /**
     * Text carried by the last TextEvent. createGoodInfoDraft uses it once and then resets it.
     */
    String inPutContent = "";

    /**
     * Opens a new post from one image with its tags and an optional sticker; the list must be
     * Serializable to go in the intent.
     */
    public static void start(Activity activity, String image_path, List<GoodInfo> infos, Paster paster) {
        Intent intent = new Intent(activity, GoodPublishActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, image_path);
        intent.putExtra(EXTRL_GOOD_INFO_LIST, (Serializable) infos);
        intent.putExtra(EXTRL_PASTER, paster);
        activity.startActivity(intent);
    }
    
    /**
     * Listens for TextEvent so text typed elsewhere can be saved into the draft.
     */
    private GoodEventManager mGoodPublishInputEventManager;

    /**
     * Opens the screen with a saved draft, whose lists replace the ones getIntentData would read
     * from a plain start.
     */
    public static void startByDraft(Activity activity, GoodsPublishInfoDraft goodsPublishInfoDraft) {


        Intent intent = new Intent(activity, GoodPublishActivity.class);
        intent.putExtra(EXTRA_GOOD_INFO_DRAFT, goodsPublishInfoDraft);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_good_publish;
    }

    /**
     * Order matters: getIntentData may replace mImageList with the draft list before init gives it
     * to the adapter. initListener needs that adapter, and setData needs the topic helper made in
     * init.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mSubscription = new CompositeSubscription();
        initEvent();
        initToolBar();
        getIntentData();
        init();
        initListener();
        setData();
    }

    /**
     * Left button asks before cancelling. The right button publishes at most once per 3000 ms:
     * taps at 0 and 2000 ms run checkInput once, and a tap at 3000 ms runs it again.
     */
    private void initToolBar() {
        myToolBarGoodPublish.showRightButton();
        myToolBarGoodPublish.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onLeftClick(View v) {
                showCancleAlertDialog();
            }

            @Override
            protected void onRightClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - mLastGoodPublishTime >= 3000) {
                    mLastGoodPublishTime = currentTimeMillis;
                    checkInput();
                }
            }
        });
    }

    /**
     * Reads the plain-start extras first; a draft extra, when present, overwrites the tag, image,
     * sticker and cover values and also fills the text field.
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
            // Draft images were saved as the full mImageList, so the cover is at index 0 and the
            // placeholder is already included.
            mCoverPath = goodsPublishInfoDraft.images.get(0).local_path;
            mImageList = goodsPublishInfoDraft.images;
            etPublish.setText(goodsPublishInfoDraft.content);
            // Puts the caret after the restored text.
            etPublish.setSelection(goodsPublishInfoDraft.content.length());
            mPasterList = goodsPublishInfoDraft.pasterList;
            mDraftToplicList = goodsPublishInfoDraft.topics;
            Logger.debug(TAG, "getIntentData: mDraftToplicList.size = " + mDraftToplicList.size());
            isDraft = true;
        }

        Logger.debug(TAG, "getIntentData: isDraft = " + isDraft);

        Logger.debug(TAG, "getIntentData: mCoverPath = " + mCoverPath);
        Logger.debug(TAG, "getIntentData: mGoodInfoList.size = " + mGoodInfoList.size());
        Logger.debug(TAG, "getIntentData: mPasterList.size = " + mPasterList.size());

    }

    /**
     * The topic helper shares the dialog factory, and the adapter gets the same mImageList
     * instance the handlers later change.
     */
    private void init() {
        mMeiyaDialogHelper = new DialogFactory(this);
        mGoodPublishTopicHelper = new GoodPublishTopicHelper(this, mMeiyaDialogHelper);
        mBottomDialogUtil = new DialogUtils();
        mForbiddenWordsManager = new ForbiddenWordChecker();
        mAppPreference = new AppPrefs(this);
        mImageAdapter = new GoodPublishImageAdapter(this, mImageList);
        // Divider color with a width taken from the item left dimension, so images are spaced
        // evenly in the strip.
        DividerItemDecoration divider = new DividerItemDecoration(
                new ColorDrawable(getResources().getColor(R.color.bg_divider_recyclerview)), 0);
        divider.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.item_good_publish_img_left));
        rvGoodImage.addItemDecoration(divider);
        rvGoodImage.setAdapter(mImageAdapter);
    }


    private void initListener() {
        // Touching the image strip closes the topic popup; returning false leaves scrolling and
        // item clicks to the RecyclerView.
        rvGoodImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGoodPublishTopicHelper.dismissPopup();
                return false;
            }
        });

        // The filter is built with a limit of 2000 and shows a toast whenever it cuts pasted or
        // typed input.
        etPublish.setFilters(new InputFilter[]{
                new ByteLengthFilter(2000) {
                    @Override
                    protected void onTruncated() {
                        ToastUtils.showToast("超过最大1000字啦。");
                    }
                }
        });
        // The full input screen gets the trimmed current text and its result returns under
        // REQUEST_CODE_FOR_INPUT_CONTENT.
        etPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodPublishTopicHelper.dismissPopup();
                GoodPublishContentInputActivity.startForResult(GoodPublishActivity.this, etPublish.getText().toString().trim(), REQUEST_CODE_FOR_INPUT_CONTENT);
            }
        });

        //监听编辑内容输入框，编辑完之后，触发请求接口，获取推荐Topic

        rlGoodPublishRoot.addListener(new SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardShow() {
            }

            @Override
            public void onSoftKeyboardHide() {
                // Suggestions are requested only when the trimmed text is non-empty and differs
                // from the last text sent.
                String content = etPublish.getText().toString().trim();
                if (!TextUtils.isEmpty(content)
                        && !publishContentTemp.equals(content)) {
                    publishContentTemp = content;
                    getTopicSuggestions(content);
                }
            }
        });


        // Positions past the list end are ignored. The placeholder opens the add-image screen with
        // the count of real images (size minus the placeholder). The cover opens its dialog with
        // delete disabled when it is the only image, and other images open the non-cover dialog.
        mImageAdapter.setOnItemClickListener(new GoodPublishImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= mImageList.size()) {
                    return;
                }
                mGoodPublishTopicHelper.dismissPopup();

                Image img = mImageList.get(position);

                mImageProcessingPosition = position;

                if (IMAGE_ADD_TAG.equals(img.tag)) {
                    GoodPublishAddImageActivity.startForResult(GoodPublishActivity.this, mImageList.size() - 1, REQUEST_CODE_FOR_ADD_IMAGE);
                } else if (GOOD_COVER.equals(img.tag)) {
                    showDialogCover(!(mImageList.size() == 2));
                } else {
                    showDialogNotCover();
                }


            }
        });
    }

    /**
     * Recommendations come from the current tags and stickers first. A draft then re-adds its
     * saved topics, while a new post builds the cover and placeholder. An initial suggestion
     * request goes out with empty text.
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

    /**
     * Text shorter than 10 characters, empty text included, is rejected with a toast, and so is
     * text made only of emoji.
     */
    private void checkInput() {
        String s = etPublish.getText().toString();
        if (TextUtils.isEmpty(s) || s.length() < 10) {
            ToastUtils.showToast("日记不能少于10个字");
            return;
        }

        if (etPublish.isAllEmoji()) {
            ToastUtils.showToast("日记不能全是表情！");
        } else {
            checkForbiddenWordsAndPublishGoods();
        }
    }

    /**
     * Topic names and the post text are joined with no separator and checked in one request on the
     * IO thread. Success publishes; an API error shows its message; the progress dialog is hidden
     * either way.
     */
    private void checkForbiddenWordsAndPublishGoods() {
        showProgressDialog("请稍候...");

        StringBuilder strs = new StringBuilder();

        for (Topic t : mGoodPublishTopicHelper.getTopics()) {
            strs.append(t.name);
        }

        strs.append(etPublish.getText().toString());

        mSubscription.add(mForbiddenWordsManager.checkTextFlat(strs.toString())
                .compose(RxUtils.<ForbiddenWord>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<ForbiddenWord>() {
                    @Override
                    public void onSuccess(ForbiddenWord forbiddenWord) {
                        hideProgressDialog();
                        publishGoods();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        hideProgressDialog();
                        ToastUtils.showToast(e.getMessage());
                    }
                }));
    }

    /**
     * The flag is checked and set inside the lock before any work, so only the first call reaches
     * the event post and finish.
     */
    private void publishGoods() {

        synchronized (this) {
            if (mIsPublished) {
                Logger.info(TAG, "publishGoods:  Already published");
                return;
            }

            mIsPublished = true;
        }

        statsPublishGoodUsedFilter();

        EventPoster.postPublish(buildGoodRequest());
        clearGoodInfoDraft();
        finish();
    }

    /**
     * Tracks filter use once if any image path ends with "_gpu"; the loop stops at the first match
     * and skips null entries.
     */
    private void statsPublishGoodUsedFilter() {
        if (mImageList == null || mImageList.size() <= 0) {
            return;
        }

        boolean findFilter = false;

        for (int i = 0; i < mImageList.size(); i++) {
            Image image = mImageList.get(i);

            if (image == null) {
                continue;
            }

            if (!TextUtils.isEmpty(image.local_path)) {
                if (image.local_path.endsWith("_gpu")) {
                    findFilter = true;
                    break;
                }
            }
        }

        if (findFilter) {
            StatsTracker.getInstance().trackPublishGoodFilterUsed();
        }
    }


    /**
     * Removes the placeholder from mImageList itself, so the shared list changes; it runs just
     * before finish. Topics are copied with only name and id.
     */
    private GoodPublishData buildGoodRequest() {
        removeLastImage();

        GoodsPublishRequest goodsPublishRequest = new GoodsPublishRequest();

        goodsPublishRequest.good_infos = mGoodInfoList;

        goodsPublishRequest.images = mImageList;

        for (Topic topic : mGoodPublishTopicHelper.getTopics()) {
            Topic t = new Topic();
            t.name = topic.name;
            t.id = topic.id;
            goodsPublishRequest.topics.add(t);
        }

        goodsPublishRequest.content = etPublish.getText().toString();

        GoodPublishData data = new GoodPublishData();
        data.request = goodsPublishRequest;

        return data;
    }

    /**
     * Builds the cover from mCoverPath with decoded dimensions, puts it at index 0 and appends the
     * placeholder, giving a two-entry list for a new post.
     */
    private void addImageCover() {
        Image img = setImage(mCoverPath);
        img.tag = GoodPublishActivity.GOOD_COVER;
        if (!mImageList.isEmpty()) {
            mImageList.set(0, img);
        } else {
            mImageList.add(img);
        }
        mImageList.add(addLastImage());
    }

    /**
     * Placeholder entry: no path or size, only the "add" tag the adapter and click handler look
     * for.
     */
    private Image addLastImage() {
        Image image = new Image();
        image.tag = IMAGE_ADD_TAG;
        return image;
    }

    /**
     * Removes the last entry only when it is tagged "add", so a full list of nine real images is
     * left whole.
     */
    private void removeLastImage() {
        if (mImageList == null) return;
        Image image = mImageList.get(mImageList.size() - 1);
        if (image == null || image.tag == null) return;
        if (image.tag.equals("add")) {
            mImageList.remove(mImageList.size() - 1);
        }
    }

    /**
     * Seeds brand and sticker recommendations from the current lists and then adds topics the
     * helper has cached.
     */
    private void initDefaultTopic() {
        mGoodPublishTopicHelper.setBrandRecommendations(mGoodInfoList);
        mGoodPublishTopicHelper.setPasterRecommendations(mPasterList);
        mGoodPublishTopicHelper.addCachedTopics();
    }

    /**
     * inJustDecodeBounds reads only the header for width and height without loading pixels; if the
     * file cannot be decoded BitmapFactory sets both to -1.
     */
    private Image setImage(String path) {
        Image img = new Image();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        img.width = options.outWidth;
        img.height = options.outHeight;

        img.local_path = path;

        Logger.debug(TAG, "setImage: width = " + img.width + " height = " + img.height);

        return img;
    }


    /**
     * @param text 输入文字实时计算
     */
    private void getTopicSuggestions(String text) {
        // Sends all tag fields plus the text to the topic API. The returned list replaces the
        // helper's recommendations, and errors are ignored. The subscription is kept so onDestroy
        // cancels it.
        mSubscription.add(
                ApiClient.getInstance()
                        .getApi()
                        .suggestTopics(new TopicSuggesstionRequest(getBrandNames(), getProductNames(), getPrices(), text, getLocations()))
                        .compose(ResponseTransformers.<List<Topic>>unwrapBody())
                        .compose(RxUtils.<List<Topic>>subscribeIoObserveMain())
                        .subscribe(new ApiSubscriber<List<Topic>>() {
                            @Override
                            public void onSuccess(List<Topic> topics) {
                                mGoodPublishTopicHelper.updateRecommendTopics(topics);
                            }

                            @Override
                            public void onApiError(ApiException e) {
                            }
                        })
        );
    }

    /**
     * Joins brand names with commas in list order; for brands A and B the result is "A,B", and an
     * empty tag list gives "".
     */
    private String getBrandNames() {
        StringBuilder names = new StringBuilder();

        for (GoodInfo goodInfo : mGoodInfoList) {
            if (!TextUtils.isEmpty(names))
                names.append(",");
            names.append(goodInfo.brandName);
        }
        return names.toString();
    }

    /**
     * Same comma join as getBrandNames, over product names.
     */
    private String getProductNames() {
        StringBuilder names = new StringBuilder();

        for (GoodInfo goodInfo : mGoodInfoList) {
            if (!TextUtils.isEmpty(names))
                names.append(",");
            names.append(goodInfo.productName);
        }
        return names.toString();
    }

    /**
     * Same comma join over prices, each appended with StringBuilder's default text for its type.
     */
    private String getPrices() {
        StringBuilder prices = new StringBuilder();
        for (GoodInfo goodInfo : mGoodInfoList) {
            if (!TextUtils.isEmpty(prices))
                prices.append(",");
            prices.append(goodInfo.price);
        }
        return prices.toString();
    }

    /**
     * Same comma join over each tag's location.
     */
    private String getLocations() {
        StringBuilder contents = new StringBuilder();
        for (GoodInfo goodInfo : mGoodInfoList) {
            if (!TextUtils.isEmpty(contents))
                contents.append(",");
            contents.append(goodInfo.location);
        }
        return contents.toString();
    }

    /**
     * Confirming goes through onBackPressed, which clears the draft before leaving; the second
     * button has no listener.
     */
    private void showCancleAlertDialog() {
        mMeiyaDialogHelper.showAlertDialog("是否取消发布?", "取消发布",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodPublishActivity.this.onBackPressed();
                    }
                }, "继续", null);
    }

    /**
     * A new cover dialog is made on every call; the cover flag is true and deleteEnable controls
     * the delete action.
     */
    private void showDialogCover(boolean deleteEnable) {
        mDialogCover = mBottomDialogUtil.createGoodPublishBottomDialog(this, R.style.CustomDialog, mBottomDialogListener, true, deleteEnable);
    }

    /**
     * The non-cover dialog is made once and later re-shown only when it is not already showing.
     */
    private void showDialogNotCover() {
        if (mDialogNotCover == null) {
            mDialogNotCover = mBottomDialogUtil.createGoodPublishBottomDialog(this, R.style.CustomDialog, mBottomDialogListener, false, true);
        } else if (!mDialogNotCover.isShowing()) {
            mDialogNotCover.show();
        }
    }

    /**
     * Closes whichever bottom dialog is open; called after every dialog action.
     */
    private void dismissDialogBottom() {
        if (mDialogCover != null && mDialogCover.isShowing()) {
            mDialogCover.dismiss();
        }

        if (mDialogNotCover != null && mDialogNotCover.isShowing()) {
            mDialogNotCover.dismiss();
        }
    }


    /**
     * Returns a new list of the stickers on the image at mImageProcessingPosition.
     */
    private List<Paster> getSelectImagePasterList() {
        List<Paster> pasterList = new ArrayList<>();

        for (Paster paster : mPasterList) {
            if (paster.image_index == mImageProcessingPosition) {
                pasterList.add(paster);
            }
        }

        return pasterList;
    }

    /**
     * Returns the shared field rather than a copy, so the next call clears what an earlier caller
     * still holds.
     */
    private List<GoodInfo> getSelectImageGoodInfo() {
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

    /**
     * 打标后的回调
     * 增加产品点到图片上
     * 获取标签
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data change nothing and save no draft.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_FOR_ADD_IMAGE://添加图片信息
                // These keys match EXTRA_IMAGE_PATH, EXTRL_GOOD_INFO_LIST and EXTRL_PASTER.
                String add_image_path = data.getStringExtra("image_path");//添加图片信息
                List<GoodInfo> goodInfoList = (List<GoodInfo>) data.getSerializableExtra("good_info_list");//标签信息
                Paster paster = (Paster) data.getSerializableExtra("paster");

                // A returned sticker is added even when no image path came back.
                if (paster != null) {
                    mPasterList.add(paster);
                    mGoodPublishTopicHelper.setPasterRecommendations(mPasterList);

                }

                // The new image replaces the placeholder, and the strip scrolls to the end so the
                // new item is visible.
                if (!TextUtils.isEmpty(add_image_path)) {
                    addImageToRecycleView(add_image_path);
                    mImageAdapter.setImages(mImageList);
                    rvGoodImage.scrollToPosition(mImageList.size() - 1);
                }
                // New tags are appended as returned, with their own image_index, and suggestions
                // are refetched with the last text.
                if (goodInfoList != null && !goodInfoList.isEmpty()) {
                    Logger.debug(TAG, "onActivityResult: imageIndex  = " + goodInfoList.get(0).image_index);
                    mGoodInfoList.addAll(goodInfoList);
                    mGoodPublishTopicHelper.setBrandRecommendations(mGoodInfoList);
                    getTopicSuggestions(publishContentTemp);
                }

                break;
            case REQUEST_CODE_FOR_SECOND_EDIT://再次编辑标签回调

                // Rebuilds the list from the tags on other images plus the edited ones. No old
                // tags and some returned, or some old and some returned, gives others plus
                // returned. Some old and none returned gives others only. Otherwise the list is
                // left as it was.
                List<GoodInfo> editGoodInfolList = (List<GoodInfo>) data.getSerializableExtra("good_info_list");
                if (mSelectGoodInfoList.isEmpty() && editGoodInfolList != null && !editGoodInfolList.isEmpty()) {
                    mGoodInfoList.clear();
                    mGoodInfoList.addAll(mOtherGoodInfoList);
                    mGoodInfoList.addAll(editGoodInfolList);
                } else if (!mSelectGoodInfoList.isEmpty() && editGoodInfolList != null && editGoodInfolList.isEmpty()) {
                    mGoodInfoList.clear();
                    mGoodInfoList.addAll(mOtherGoodInfoList);
                } else if (!mSelectGoodInfoList.isEmpty() && editGoodInfolList != null && !editGoodInfolList.isEmpty()) {
                    mGoodInfoList.clear();
                    mGoodInfoList.addAll(mOtherGoodInfoList);
                    mGoodInfoList.addAll(editGoodInfolList);
                }

                // The old tags of the edited image, as captured when the edit started, go back to
                // the helper before recommendations are rebuilt.
                mGoodPublishTopicHelper.addBrandTags(mSelectGoodInfoList);
                mGoodPublishTopicHelper.setBrandRecommendations(mGoodInfoList);
                getTopicSuggestions(publishContentTemp);
                break;
            case PRODUCT_TOPIC_SELECT:

                // Adds the topic picked on the topic screen to the selected topics.
                Topic topic = (Topic) data.getSerializableExtra("topic");
                mGoodPublishTopicHelper.addTopic(topic);
                break;
            case REQUEST_CODE_FOR_INPUT_CONTENT:

                // The returned text replaces the field and the caret moves to its end. Suggestions
                // are refetched only for new non-empty text.
                String input_content = data.getStringExtra("input_content");

                Logger.debug(TAG, "onActivityResult: content = " + input_content);

                etPublish.setText(input_content);
                etPublish.setSelection(input_content.length());
                if (!TextUtils.isEmpty(input_content)
                        && !publishContentTemp.equals(input_content)) {
                    publishContentTemp = input_content;
                    getTopicSuggestions(input_content);
                }
                break;
        }
        // Every handled result ends with a draft save.
        savaGoodInfoDraft();
    }

    private void addImageToRecycleView(String imagePath) {
        //add图片信息
        if (mImageList == null) return;

        //删除add的图片信息
        mImageList.remove(mImageList.size() - 1);
        // The last entry is dropped as the placeholder before the new image is appended; the
        // placeholder comes back while fewer than nine entries remain.
        mImageList.add(setImage(imagePath));
        if (mImageList != null && mImageList.size() < 9) {
            mImageList.add(addLastImage());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancleAlertDialog();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        savaGoodInfoDraft();
    }


    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboardForActivity(this);
        clearGoodInfoDraft();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscription.clear();
        mGoodPublishInputEventManager.unsubscribeAll();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        Logger.debug(TAG, "onSaveInstanceState: ");
        savaGoodInfoDraft();
    }

    /**
     * Must run first in init so TextEvent is registered. Text that differs from the field is saved
     * through the flag that makes the draft use the event text.
     */
    private void initEvent() {
        mGoodPublishInputEventManager = new GoodEventManager() {

            @Override
            public void onText(TextEvent event) {
                inPutContent = event.text;
                if (!inPutContent.equals(etPublish.getText().toString().trim())) {
                    savaGoodInfoDraft(true);
                }
            }
        };

        mGoodPublishInputEventManager.registerEvents();
    }

    private void savaGoodInfoDraft() {
        savaGoodInfoDraft(false);
    }


    /**
     * The JSON is built on the calling thread, where the views and lists are read, and only the
     * preference write runs on the IO scheduler.
     */
    private void savaGoodInfoDraft(boolean isGoodPublishInput) {

        String goodInfoDraft = createGoodInfoDraft(isGoodPublishInput);

        mSubscription.add(
                Observable.just(goodInfoDraft)
                .observeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    public void onSuccess(String goodInfoDraft) {
                        mAppPreference.setGoodPublishDraft(goodInfoDraft);
                    }

                    @Override
                    public void onApiError(ApiException e) {

                    }
                })
        );

    }

    /**
     * An empty string is what marks that no draft is stored.
     */
    private void clearGoodInfoDraft() {
        mAppPreference.setGoodPublishDraft("");
    }

    /**
     * Draft lists are referenced, not copied, and topics are copied with name and id. Content
     * comes from the last TextEvent when the flag is set, otherwise from the field, and
     * inPutContent is reset either way. A JSON failure returns "".
     */
    private String createGoodInfoDraft(boolean isGoodPublishInput) {
        GoodsPublishInfoDraft goodsPublishInfoDraft = new GoodsPublishInfoDraft();
        goodsPublishInfoDraft.isPublish = true;
        goodsPublishInfoDraft.good_infos = mGoodInfoList;
        goodsPublishInfoDraft.images = mImageList;
        goodsPublishInfoDraft.pasterList = mPasterList;

        for (Topic topic : mGoodPublishTopicHelper.getTopics()) {
            Topic t = new Topic();
            t.name = topic.name;
            t.id = topic.id;
            goodsPublishInfoDraft.topics.add(t);
        }
        goodsPublishInfoDraft.content = isGoodPublishInput ? inPutContent : etPublish.getText().toString();
        inPutContent = "";
        goodsPublishInfoDraft.userId = AccountManager.getInstance().getUserId();
        String draft = "";
        try {
            draft = JsonUtils.toJsonObject(goodsPublishInfoDraft).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return draft;
    }

}
