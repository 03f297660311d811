/*
 * Debug screen that fetches one tutorial, post, good or trial, builds its share object and checks
 * that object's share texts, image and link against fixed expected values. onBaseCreate injects
 * the views, creates a TestSharePresenter and wires the radio groups and buttons. The type group
 * writes mType and the platform group writes mPlatform; these choose the template text shown by
 * setDesignContent and the text that setShareContent puts in the editor. A compare run resets mId
 * and isCompareOk, then getDetail picks the checked type's sample id and starts a request whose
 * callback object is built with this activity. The compareXxxShare methods pass the result to
 * equalsShareContents, which appends one line per check to mTvCompare and clears isCompareOk on
 * any mismatch.
 */
package com.evvarel.meiya.ui.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.good.GoodProcess;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.share.object.GoodShareObject;
import com.evvarel.meiya.ui.share.object.PostShareObject;
import com.evvarel.meiya.ui.share.object.ShareObjectBase;
import com.evvarel.meiya.ui.share.object.TrialShareObject;
import com.evvarel.meiya.ui.share.object.TutorialShareObject;
import com.evvarel.meiya.view.callback.SuccessCallback;

public class TestShareActivity extends BaseFragmentActivity {
    /**
     * mType holds one of these values.
     */
    private static final int TYPE_GOOD = 2;
    private static final int TYPE_POST = 1;
    private static final int TYPE_TRIAL = 3;
    private static final int TYPE_TUTORIAL = 0;
    /**
     * Set to true at the start of each run by reset and compareShareContent; in this class only
     * equalsShareContents sets it to false, so once any check fails it stays false for the rest of
     * the run.
     */
    boolean isCompareOk;
    /**
     * Chooses which panel updateBtnCompare shows; its default of false means the compare panel is
     * shown first.
     */
    boolean isShowShare;
    boolean isTestOnKey;
    @InjectView(R.id.btnCompare)
    Button mBtnCompare;
    @InjectView(R.id.btnCopyLink)
    Button mBtnCopyLink;
    @InjectView(R.id.btnGetType)
    Button mBtnGetType;
    @InjectView(R.id.btnReset)
    Button mBtnReset;
    @InjectView(R.id.btnShare)
    Button mBtnShare;
    @InjectView(R.id.btnShareWebTest)
    Button mBtnShareWebTest;
    @InjectView(R.id.tvShareContent)
    EditText mEtShareContent;
    @InjectView(R.id.etTypeId)
    EditText mEtTypeId;
    /**
     * A value of 0 means no id has been chosen; getDetail then replaces it with the sample id for
     * the checked type.
     */
    long mId;
    @InjectView(R.id.ivShareImg)
    SimpleDraweeView mIvShareImg;
    @InjectView(R.id.layoutCompare)
    LinearLayout mLayoutCompare;
    @InjectView(R.id.layoutShare)
    LinearLayout mLayoutShare;
    @InjectView(R.id.rbShareQzone)
    RadioButton mRbShareQzone;
    @InjectView(R.id.rbShareWechat)
    RadioButton mRbShareWechat;
    @InjectView(R.id.rbShareWechatMoments)
    RadioButton mRbShareWechatMoments;
    @InjectView(R.id.rbShareWeibo)
    RadioButton mRbShareWeibo;
    @InjectView(R.id.rbTypeGood)
    RadioButton mRbTypeGood;
    @InjectView(R.id.rbTypePost)
    RadioButton mRbTypePost;
    @InjectView(R.id.rbTypeTrial)
    RadioButton mRbTypeTrial;
    @InjectView(R.id.rbTypeTutorial)
    RadioButton mRbTypeTutorial;
    @InjectView(R.id.rgShare)
    RadioGroup mRgShare;
    @InjectView(R.id.rgType)
    RadioGroup mRgType;
    TestSharePresenter mTestSharePresenter;
    TutorialShareObject mTutorialShareObject;
    @InjectView(R.id.tvCompare)
    TextView mTvCompare;
    @InjectView(R.id.tvCopyLink)
    TextView mTvCopyLink;
    @InjectView(R.id.tvShareWeb)
    TextView mTvShareWeb;
    @InjectView(R.id.tvUserId)
    TextView mTvUserId;
    @InjectView(R.id.tvUserName)
    TextView mTvUserName;
    @InjectView(R.id.tvWenan)
    TextView mTvWenan;
    /**
     * Starts at 0, which equals TYPE_TUTORIAL and matches the tutorial button that initUI checks.
     */
    int mType;
    /**
     * setDesignContent and setShareContent both compare this key with SinaWeibo only; every other
     * key takes the shared branch used for WeChat, Moments and Qzone.
     */
    String mPlatform = "SinaWeibo";
    /**
     * Both flags are passed unchanged, as zero, to GoodProcess.getGoodDetail.
     */
    private int showRecommendTopics = 0;
    private int showRelateFeatrue = 0;

    /**
     * Launches the screen from the application context held by APP, so callers need no activity of
     * their own.
     */
    public static void start() {
        Intent intent = new Intent(APP.getInstance(), TestShareActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        APP.getInstance().startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_test_share);
        // Views are injected right after setContentView and before initUI, because initUI
        // dereferences the injected fields at once.
        ButterKnife.inject(this);
        // The presenter is created before initUI attaches the click listeners, so it exists before
        // any of them can fire.
        this.mTestSharePresenter = new TestSharePresenter(this);
        this.mTestSharePresenter.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    public void setExtraInfo() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ButterKnife.reset nulls every injected view field before the presenter's onDestroy runs,
        // so from here on those fields read as null.
        ButterKnife.reset(this);
        this.mTestSharePresenter.onDestroy();
    }

    private void initUI() {
        // Both buttons are checked before setType and setShareType register their group listeners,
        // so these calls reach no listener. mType and mPlatform keep their field defaults, which
        // match these choices, and mTvWenan gets no template until a radio selection changes.
        this.mRbTypeTutorial.setChecked(true);
        this.mRbShareWeibo.setChecked(true);
        this.mEtShareContent.clearFocus();
        this.mEtTypeId.clearFocus();
        setUserInfo();
        setType();
        setShareType();
        initWebShare();
        initStandShareObject();
        this.mBtnGetType.setOnClickListener(new GetTypeClickListener(this));
        // Shows the panel that isShowShare selects before the compare button gets its listener.
        updateBtnCompare();
        this.mBtnCompare.setOnClickListener(new CompareClickListener(this));
        this.mBtnShare.setOnClickListener(new ShareClickListener(this));
        this.mBtnReset.setOnClickListener(new ResetClickListener(this));
    }

    /**
     * Returns the screen to its starting state. Unlike compareShareContent, it also refreshes the
     * panels, clears the id and share-content fields and the copy link, and drops the presenter's
     * share object by passing null.
     */
    final void reset() {
        this.isTestOnKey = true;
        this.mId = 0;
        // If another type was checked, this change fires the type listener, which sets mType to
        // TYPE_TUTORIAL and refreshes the template text.
        this.mRbTypeTutorial.setChecked(true);
        this.isCompareOk = true;
        updateBtnCompare();
        this.mTvCompare.setText("");
        this.mEtTypeId.setText("");
        this.mEtShareContent.setText("");
        this.mTestSharePresenter.setShareObject(null);
        this.mTvCopyLink.setText("");
    }

    /**
     * With isShowShare true the share panel is shown and the compare panel hidden; with false it
     * is the other way round, and the button text changes to match.
     */
    final void updateBtnCompare() {
        if (this.isShowShare) {
            this.mBtnCompare.setText("打开分享菜单");
            this.mLayoutCompare.setVisibility(View.GONE);
            this.mLayoutShare.setVisibility(View.VISIBLE);
            return;
        }
        this.mBtnCompare.setText("比对分享内容");
        this.mLayoutCompare.setVisibility(View.VISIBLE);
        this.mLayoutShare.setVisibility(View.GONE);
    }

    private void initStandShareObject() {
        this.mTutorialShareObject = new TutorialShareObject(new Tutorial());
    }

    /**
     * Starts a compare run. It clears the result view and the failure flag, forces the tutorial
     * type and an id of 0, and then fetches, so getDetail always takes the tutorial branch with
     * its sample id.
     */
    final void compareShareContent() {
        this.isTestOnKey = true;
        this.mId = 0;
        this.mRbTypeTutorial.setChecked(true);
        this.isCompareOk = true;
        this.mTvCompare.setText("");
        getDetail();
    }

    // Uses a fixed sample id for the checked type when no id has been set.
    void getDetail() {
        // The type is read from the group's checked id, not from mType; a checked trial button and
        // a group with no checked button both fall through to the trial branch.
        if (this.mRgType.getCheckedRadioButtonId() == this.mRbTypeTutorial.getId()) {
            // Example: with the tutorial button checked and mId at 0, mId becomes 1100093, the
            // same id that the expected values in compareTutoralShare are built around; a non-zero
            // mId is kept as it is.
            this.mId = this.mId == 0 ? 1100093 : this.mId;
            getTutorial(this.mId);
        } else if (this.mRgType.getCheckedRadioButtonId() == this.mRbTypePost.getId()) {
            this.mId = this.mId == 0 ? 1241 : this.mId;
            getPost(this.mId);
        } else if (this.mRgType.getCheckedRadioButtonId() == this.mRbTypeGood.getId()) {
            this.mId = this.mId == 0 ? 3725 : this.mId;
            getGood(this.mId);
        } else {
            this.mId = this.mId == 0 ? 64 : this.mId;
            getTrial(this.mId);
        }
    }

    private void initWebShare() {
        this.mTvShareWeb.setText("微信/qq分享:\n分享标题 ＋ “【示例】”\n微博分享:\n分享标题  + 链接 +（来自 #示例#）");
        // mTvShareWeb shows the expected format for web shares; the test button's listener is
        // built with this activity.
        this.mBtnShareWebTest.setOnClickListener(new WebShareClickListener(this));
    }

    private void setUserInfo() {
        // Fills in the name and id only when a user is logged in and a user object exists;
        // otherwise both views keep their layout text.
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUser() != null) {
            this.mTvUserName.setText(UserManager.getInstance().getUser().username);
            // Concatenating with an empty string turns the numeric user id into text for setText.
            this.mTvUserId.setText("" + UserManager.getInstance().getUserId());
        }
    }

    void setType() {
        // Each change of the checked button stores the matching TYPE_ constant in mType, then
        // refreshes the template text. An id that matches no case leaves mType unchanged but still
        // triggers the refresh.
        this.mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // VdsAgent is told of every change before the app handles it.
                VdsAgent.onCheckedChanged(this, group, checkedId);
                switch (checkedId) {
                    case R.id.rbTypeGood:
                        TestShareActivity.this.mType = TYPE_GOOD;
                        break;
                    case R.id.rbTypeTutorial:
                        TestShareActivity.this.mType = TYPE_TUTORIAL;
                        break;
                    case R.id.rbTypePost:
                        TestShareActivity.this.mType = TYPE_POST;
                        break;
                    case R.id.rbTypeTrial:
                        TestShareActivity.this.mType = TYPE_TRIAL;
                        break;
                }
                TestShareActivity.this.setDesignContent();
            }
        });
    }

    void setShareType() {
        // Same pattern as setType, mapping each platform button to the key stored in mPlatform
        // before the template text is refreshed.
        this.mRgShare.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                switch (checkedId) {
                    case R.id.rbShareWeibo:
                        TestShareActivity.this.mPlatform = "SinaWeibo";
                        break;
                    case R.id.rbShareWechat:
                        TestShareActivity.this.mPlatform = "Wechat";
                        break;
                    case R.id.rbShareWechatMoments:
                        TestShareActivity.this.mPlatform = "WechatMoments";
                        break;
                    case R.id.rbShareQzone:
                        TestShareActivity.this.mPlatform = "QZone";
                        break;
                }
                TestShareActivity.this.setDesignContent();
            }
        });
    }

    /**
     * Picks the expected-copy template from mType and mPlatform. Tutorial and post share one
     * template, good has its own, and any other type value is treated as a trial. Within each
     * type, SinaWeibo gets its own text and every other platform gets one shared text.
     */
    void setDesignContent() {
        if (this.mType == TYPE_TUTORIAL || this.mType == TYPE_POST) {
            if (this.mPlatform.equals("SinaWeibo")) {
                this.mTvWenan.setText("【标题】+正文+链接+ (分享自@作者微博帐号 #示例美妆#)");
            } else {
                this.mTvWenan.setText("分享作者昵称的帖子（教程/帖子）【标题】，你们快看看");
            }
        } else if (this.mType == TYPE_GOOD) {
            if (this.mPlatform.equals("SinaWeibo")) {
                this.mTvWenan.setText("分享我的 品牌+产品名 使用心得，来看看吧 URL （来自 #示例#） \n\n分享个宝贝给你们看看  品牌+产品名 url （来自@作者名 #示例#）");
            } else {
                this.mTvWenan.setText("分享我的 品牌+产品名 使用心得，来看看吧 \n\n分享个宝贝  品牌+产品名 ，来看看吧");
            }
        } else if (this.mPlatform.equals("SinaWeibo")) {
            this.mTvWenan.setText("【免费试用】＋试用分享描述(字段share_content) + 链接 +（分享自 #示例美妆#）");
        } else {
            this.mTvWenan.setText("【免费试用】+ 试用分享描述(字段share_content)");
        }
    }

    void getTutorial(long tutoriald) {
        // The long id is narrowed with a cast, so an id above the int range wraps around instead
        // of failing.
        RestClient.getInstance().getService().getTutorialDetail((int) tutoriald).enqueue(new TutorialDetailCallback(this));
    }

    void getPost(long postId) {
        RestClient.getInstance().getService().getPostDetail((int) postId).enqueue(new PostDetailCallback(this));
    }

    void getGood(long goodd) {
        new GoodProcess();
        // Loads the good through GoodProcess.getGoodDetail, passing zeros for the two middle
        // arguments and the two flag fields for the last two.
        GoodProcess.getGoodDetail(goodd, 0, 0, this.showRecommendTopics, this.showRelateFeatrue, new GoodDetailCallback(this));
    }

    void getTrial(long trialId) {
        // Converting through a string means an id outside the int range throws
        // NumberFormatException here, instead of wrapping as the cast in getTutorial does.
        RestClient.getInstance().getService().getTrialDetail(Integer.parseInt(String.valueOf(trialId))).enqueue(new TrialDetailCallback(this));
    }

    final void setShareContent(ShareObjectBase shareObject) {
        // The presenter always receives the object, even null. The views are updated only for a
        // non-null object, so null leaves the previous text, image and link on screen.
        this.mTestSharePresenter.setShareObject(shareObject);
        if (shareObject != null) {
            if (this.mPlatform.equals("SinaWeibo")) {
                this.mEtShareContent.setText(shareObject.getWeiboShareContent());
            } else {
                // Every platform other than SinaWeibo gets its title from
                // getWechatOrQzoneShareTitle, keyed by mPlatform.
                this.mEtShareContent.setText(shareObject.getWechatOrQzoneShareTitle(this.mPlatform));
            }
            new FrescoImageLoader().load(shareObject.getImageUrl(), this.mIvShareImg);
            // The image-click and copy-button listeners each capture this share object, so they
            // act on the most recent object set here.
            this.mIvShareImg.setOnClickListener(new ShareClickableSpan(this, shareObject));
            this.mTvCopyLink.setText(shareObject.getUrl());
            this.mBtnCopyLink.setOnClickListener(new CopyLinkClickListener(this, shareObject));
        }
    }

    final void compareTutoralShare(TutorialShareObject otherObject) {
        // Appends a header line, then checks otherObject against the expected tutorial values. The
        // three title arguments are identical, so WeChat, Moments and Qzone must all produce the
        // same title.
        this.mTvCompare.setText(this.mTvCompare.getText().toString() + "比对教程的分享内容...\n");
        equalsShareContents(otherObject, "【这是一篇用于测试分享的教程,勿手滑。】这是一篇将作为用来长期测试分享的教程，大家勿手滑\ud83d\ude02。。。。。然后在这里凑齐字数吧然后在这里凑齐字数吧然后在这里凑齐字数吧然后在这里凑齐字数吧然后在这里凑齐字数吧然后在这里凑齐字数吧然 \thttp://www.app.example/tutorials/1100093\t（来自\t#示例#）", "分享sampleauthor的教程【这是一篇用于测试分享的教程,勿手滑。】，你们快看看", "分享sampleauthor的教程【这是一篇用于测试分享的教程,勿手滑。】，你们快看看", "分享sampleauthor的教程【这是一篇用于测试分享的教程,勿手滑。】，你们快看看", "http://img.app.example/2015/10/16/o_1a1nc0ga11cg13lfmhb11448c52826887.jpg", "http://www.app.example/tutorials/1100093", "教程", new TutorialCompareCallback(this));
    }

    final void comparePostShare(PostShareObject otherObject) {
        // The blank line separates this block from earlier results, because mTvCompare is appended
        // to rather than replaced.
        this.mTvCompare.setText(this.mTvCompare.getText().toString() + "\n");
        this.mTvCompare.setText(this.mTvCompare.getText().toString() + "比对帖子的分享内容...\n");
        equalsShareContents(otherObject, "【这是一篇分享测试的帖子，勿手滑。】这篇将作为用来长期测试分享的帖子样板\ud83d\ude02。。。。在这里凑齐字数吧在这里凑齐字数吧在这里凑齐字数吧在这里凑齐字数吧在这里凑齐字数吧在这里凑齐字数吧在这里凑齐字数吧在这里凑齐字数吧在这里凑齐字 \thttp://www.app.example/posts/1241\t（来自\t#示例#）", "分享demowriter的帖子【这是一篇分享测试的帖子，勿手滑。】，你们快看看", "分享demowriter的帖子【这是一篇分享测试的帖子，勿手滑。】，你们快看看", "分享demowriter的帖子【这是一篇分享测试的帖子，勿手滑。】，你们快看看", "http://dev-img.app.example/2015-10/1444965024-9aqwm-whxcczrtzgppcbnfshmh.jpg", "http://www.app.example/posts/1241", "帖子", new PostCompareCallback(this));
    }

    final void compareGoodShare(GoodShareObject otherObject) {
        // Same layout as the post check; the expected values are built around the good sample id
        // 3725 that getDetail falls back to.
        this.mTvCompare.setText(this.mTvCompare.getText().toString() + "\n");
        this.mTvCompare.setText(this.mTvCompare.getText().toString() + "比对妆品的分享内容...\n");
        equalsShareContents(otherObject, "分享个宝贝给你们看看 雅诗兰黛回来了\thttp://www.app.example/goods/3725\t（来自\t#示例#）", "分享个宝贝 雅诗兰黛回来了 ，来看看吧", "分享个宝贝 雅诗兰黛回来了 ，来看看吧", "分享个宝贝 雅诗兰黛回来了 ，来看看吧", "http://img.app.example/2015-10/1444974992-0olak-wc5inrsxctjataozylfc.jpg", "http://www.app.example/goods/3725", "妆品", new GoodCompareCallback(this));
    }

    final void compareTrialShare(TrialShareObject otherObject) {
        // Same layout again, with expected values built around the trial sample id 64.
        this.mTvCompare.setText(this.mTvCompare.getText().toString() + "\n");
        this.mTvCompare.setText(this.mTvCompare.getText().toString() + "比对试用的分享内容...\n");
        equalsShareContents(otherObject, "【免费试用】这篇用来测试分享的试用,大家勿手滑。\thttp://www.app.example/trials/64\t（来自\t#示例#）", "【免费试用】这篇用来测试分享的试用,大家勿手滑。", "【免费试用】这篇用来测试分享的试用,大家勿手滑。", "【免费试用】这篇用来测试分享的试用,大家勿手滑。", "http://img.app.example/2015/10/16/o_1a1nro0v21i5e1smk1j5qn97bs33h40205.jpg", "http://www.app.example/trials/64", "试用", new TrialCompareCallback(this));
    }

    // Checks every share field against its expected value and appends the results to the compare view.
    private void equalsShareContents(ShareObjectBase shareObject, String weiboContent, String wechatTitle,
            String momentsTitle, String qzoneTitle, String imageUrl, String url, String typeName,
            SuccessCallback callback) {
        // Each logged value is prefixed with an empty string, so a null getter result prints
        // instead of failing. The equals checks below call methods on the same getter results, so
        // a null there throws before the callback is reached.
        Logger2.log("test_share" + typeName + "- 微博 ---", "" + shareObject.getWeiboShareContent());
        Logger2.log("test_share" + typeName + "- 微信 ---", "" + shareObject.getWechatShareTitle());
        Logger2.log("test_share" + typeName + "- 朋友圈 ---", "" + shareObject.getWechatMomentsShareTitle());
        Logger2.log("test_share" + typeName + "- QQ空间 ---", "" + shareObject.getQzoneShareTitle());
        Logger2.log("test_share" + typeName + "- 图片 ---", "" + shareObject.getImageUrl());
        Logger2.log("test_share" + typeName + "- 链接 ---", "" + shareObject.getUrl());
        // All six checks use exact string equality, so any difference, including the tab
        // characters inside the expected texts, counts as a mismatch.
        if (shareObject.getWeiboShareContent().equals(weiboContent)) {
            continueAddEditText(typeName + "-微博-分享的文字内容正确.");
        } else {
            continueAddEditText(typeName + "-微博-分享的文字内容有误!!!!!!!!!!!");
            this.isCompareOk = false;
        }
        if (shareObject.getWechatShareTitle().equals(wechatTitle)) {
            continueAddEditText(typeName + "-微信-分享的文字内容正确.");
        } else {
            continueAddEditText(typeName + "-微信-分享的文字内容有误!!!!!!!!!!!");
            this.isCompareOk = false;
        }
        // The Moments line compares the Moments title getter with momentsTitle.
        if (shareObject.getWechatMomentsShareTitle().equals(momentsTitle)) {
            continueAddEditText(typeName + "-朋友圈-分享的文字内容正确.");
        } else {
            continueAddEditText(typeName + "-朋友圈-分享的文字内容有误!!!!!!!!!!!");
            this.isCompareOk = false;
        }
        if (shareObject.getQzoneShareTitle().equals(qzoneTitle)) {
            continueAddEditText(typeName + "-qq空间-分享的文字内容正确.");
        } else {
            continueAddEditText(typeName + "-qq空间-分享的文字内容有误!!!!!!!!!!!");
            this.isCompareOk = false;
        }
        if (shareObject.getImageUrl().equals(imageUrl)) {
            continueAddEditText(typeName + "-分享的图片路径正确.");
        } else {
            continueAddEditText(typeName + "-分享的图片路径有误!!!!!!!!!!!");
            this.isCompareOk = false;
        }
        if (shareObject.getUrl().equals(url)) {
            continueAddEditText(typeName + "-分享的跳转链接正确.");
        } else {
            continueAddEditText(typeName + "-分享的跳转链接有误!!!!!!!!!!!");
            this.isCompareOk = false;
        }
        // The callback runs after all six checks whether or not they passed, with two null
        // arguments; failures are reported only through isCompareOk and the appended lines.
        if (callback != null) {
            callback.onSuccess(null, null);
        }
    }

    private void continueAddEditText(String content) {
        // Rebuilds the whole text on each call, adding the new line and a trailing newline at the
        // end.
        this.mTvCompare.setText(this.mTvCompare.getText().toString() + content + "\n");
    }
}
