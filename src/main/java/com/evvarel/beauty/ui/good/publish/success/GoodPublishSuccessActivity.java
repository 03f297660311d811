/*
 * Success screen shown after a good is published, where the user can save a snapshot image of the
 * good or share it to WeChat Moments or Weibo. The image is rendered by a SnapShotView, and its
 * path is cached in mSnapImagePath, so later taps reuse it. A tap made before the image exists
 * records its button in mCurrentClick and starts a render unless one is already running; the
 * snapshot callback then completes that pending action. The Good arrives as a serializable intent
 * extra that start puts there.
 */
package com.evvarel.beauty.ui.good.publish.success;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.component.share.newshare.ShareHelper;
import com.evvarel.beauty.component.share.newshare.content.GoodShareContent;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.GoodInfo;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.good.snapshot.SnapShotView;
import com.evvarel.beauty.ui.good.snapshot.SnapshotCallback;
import com.evvarel.meiya.R;

public class GoodPublishSuccessActivity extends BaseBugTagActivity {
    private static final String TAG = "PublishSuccessActivity";
    public static final int TYPE_CLICK_SAVA = 0;
    public static final int TYPE_CLICK_WECHATMOMENT = 1;
    /**
     * start writes the good under this key and init reads it back.
     */
    public static final String EXTRA_PULIS_GOOD = "publish_good";
    public static final int TYPE_CLICK_WEIBO = 2;

    @BindView(R.id.btnSavaSnapShotView)
    Button btnSavaSnapShotView;
    @BindView(R.id.btnShareToWechatMoment)
    Button btnShareToWechatMoment;
    @BindView(R.id.btnShareToWeibo)
    Button btnShareToWeibo;
    @BindView(R.id.btnShareClose)
    TextView btnShareClose;
    /**
     * A value of -1 means no tap is pending, and only the last tap before the callback counts:
     * save and then Weibo during one render gives 2, so the callback shares to Weibo and shows no
     * save message.
     */
    private int mCurrentClick = -1;
    /**
     * This flag stops a second render from starting while one is in flight; the snapshot callback
     * clears it.
     */
    private boolean isSaving = false;

    private GoodPublishSuccessSnapShotViewHelper mShotViewHelper;
    private Good mGood;
    private String mSnapImagePath;
    private ShareHelper mShareProcess;
    private GoodShareContent mGoodShareObject;

    public static void start(Activity context, Good good) {
        Intent intent = new Intent(context, GoodPublishSuccessActivity.class);
        intent.putExtra(EXTRA_PULIS_GOOD, good);
        context.startActivity(intent);
    }


    @Override
    protected int setContentLayout() {
        return R.layout.activity_good_publish_success;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // If the extra is missing, mGood is null and saveSnapImage renders nothing.
        mGood = (Good) getIntent().getSerializableExtra(EXTRA_PULIS_GOOD);
        mShotViewHelper = new GoodPublishSuccessSnapShotViewHelper(this);
        mShotViewHelper.setGood(mGood);
        
        mShareProcess = new ShareHelper(this);
        mGoodShareObject = new GoodShareContent(mGood);
        // A custom image is chosen here so that shares use the snapshot whose path the callback
        // sets later.
        mGoodShareObject.setUseCustomImage(true);
        initListener();
    }


    private void initListener() {
        btnSavaSnapShotView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An empty path means no snapshot exists yet; unlike the share buttons, this
                // button shows no progress dialog while it waits.
                if (TextUtils.isEmpty(mSnapImagePath)){
                    mCurrentClick = TYPE_CLICK_SAVA;
                    if (!isSaving){
                        saveSnapImage();
                    }
                }else {
                    ToastUtils.showToast("保存成功");
                }
                
            }
        });

        btnShareToWechatMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Once the snapshot exists the share runs at once; otherwise the progress dialog
                // stays up until the snapshot callback hides it.
                if (mShareProcess!=null && mGoodShareObject!=null && !TextUtils.isEmpty(mSnapImagePath)){
                    mShareProcess.shareToWechatMoments(mGoodShareObject);
                }else {
                    showProgressDialog("");
                    mCurrentClick = TYPE_CLICK_WECHATMOMENT;
                    if (!isSaving){
                        saveSnapImage();
                    }
                }
            }
        });

        btnShareToWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mShareProcess!=null && mGoodShareObject!=null && !TextUtils.isEmpty(mSnapImagePath)){
                    mShareProcess.shareToWeibo(mGoodShareObject);
                }else {
                    showProgressDialog("");
                    mCurrentClick = TYPE_CLICK_WEIBO;
                    if (!isSaving){
                        saveSnapImage();
                    }
                }
            }
        });


        btnShareClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

    }

    /**
     * Each GoodInfo's x and y are replaced by x1 and y1 before rendering, and every
     * brandCoordinate must be non-null.
     */
    private void resetBrandCoordinate() {
        if (mGood.goodInfos!=null){
            for (GoodInfo goodInfo : mGood.goodInfos) {
                goodInfo.brandCoordinate.x = goodInfo.brandCoordinate.x1;
                goodInfo.brandCoordinate.y = goodInfo.brandCoordinate.y1;
            }
        }
       
    }

    private void saveSnapImage() {
        if (mGood!=null){
            // The flag is set before the render starts so that taps made while it runs only update
            // mCurrentClick.
            isSaving = true;
            resetBrandCoordinate();
            SnapShotView snapShotView = new SnapShotView(GoodPublishSuccessActivity.this);
            snapShotView.setGood(mGood);
            snapShotView.setSnapshotCallback(new SnapshotCallback() {
                @Override
                public void onSnapshotSaved(String picturePath) {
                    // The path is stored before the pending action runs, so every later tap takes
                    // the direct path.
                    mSnapImagePath = picturePath;
                    Log.d(TAG, "onSuccess: mSnapImagePath = "+mSnapImagePath);
                    mGoodShareObject.setCustomImageUrl(mSnapImagePath);
                    if (mCurrentClick == TYPE_CLICK_SAVA){
                        ToastUtils.showToast("保存成功");
                    }else if (mCurrentClick == TYPE_CLICK_WECHATMOMENT){
                        mShareProcess.shareToWechatMoments(mGoodShareObject);
                    }else if (mCurrentClick == TYPE_CLICK_WEIBO){
                        mShareProcess.shareToWeibo(mGoodShareObject);
                    }
                    // The flag is reset and the dialog hidden only after the pending action has
                    // been dispatched.
                    isSaving = false;
                    hideProgressDialog();
                }
            });
        }
    }
}
