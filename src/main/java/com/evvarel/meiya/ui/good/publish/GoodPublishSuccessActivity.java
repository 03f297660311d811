/*
 * Shows a published good as a snapshot card with buttons to save the card as an image, share it to
 * WeChat Moments or Weibo, or close. The good arrives serialized in the intent, or is first
 * fetched by id and then passed to the same start. On creation the good is bound to
 * GoodPublishSuccessSnapShotViewHelper, which fills the layout, and the share helpers are built;
 * each button gets a listener class holding this activity. saveSnapImage restores the tag
 * coordinates and renders a separate SnapShotView that saves through SaveSnapCallback.
 */
package com.evvarel.meiya.ui.good.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.GoodInfo;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.good.GoodProcess;
import com.evvarel.meiya.ui.share.ShareHelper;
import com.evvarel.meiya.ui.share.object.GoodShareObject;
import com.evvarel.meiya.ui.share.snapshot.SnapShotView;

/**
 * 照片保存、分享页面
 */
public class GoodPublishSuccessActivity extends BaseFragmentActivity {
    public static final String EXTRA_PULIS_GOOD = "publish_good";
    private static final String TAG = "PublishSuccessActivity";

    @InjectView(R.id.btnSavaSnapShotView)
    Button btnSavaSnapShotView;
    @InjectView(R.id.btnShareToWechatMoment)
    Button btnShareToWechatMoment;
    @InjectView(R.id.btnShareToWeibo)
    Button btnShareToWeibo;
    @InjectView(R.id.btnShareClose)
    TextView btnShareClose;

    private Good mGood;

    public static void start(Activity activity, Good good) {
        Intent intent = new Intent(activity, GoodPublishSuccessActivity.class);
        intent.putExtra(EXTRA_PULIS_GOOD, good);
        activity.startActivity(intent);
    }

    /** Opens the page for a good known only by its id, once the good has loaded. */
    public static void start(final Activity activity, long goodId) {
        GoodProcess.requestGoodDetail(goodId, 0, 0, 0, 0, new ResponseCallBack<Good>() {
            @Override
            public void onSuccess(HttpResponse<Good> response) {
                // The callback may come after the caller has begun finishing, so a missing good or
                // a finishing caller means nothing opens.
                if (response.data != null && !activity.isFinishing()) {
                    start(activity, response.data);
                }
            }

            @Override
            public void onException(HttpException e) {
            }
        });
    }

    /**
     * Starts at -1, a value none of the TYPE_CLICK_* constants use.
     */
    int mCurrentClick = -1;
    public static final int TYPE_CLICK_SAVA = 0;
    public static final int TYPE_CLICK_WECHATMOMENT = 1;
    public static final int TYPE_CLICK_WEIBO = 2;

    private GoodPublishSuccessSnapShotViewHelper mShotViewHelper;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_good_publish_success);
        ButterKnife.inject(this);

        mGood = (Good) getIntent().getSerializableExtra(EXTRA_PULIS_GOOD);

        // Built after setContentView and injection, because the helper looks its views up in this
        // activity's layout.
        mShotViewHelper = new GoodPublishSuccessSnapShotViewHelper(GoodPublishSuccessActivity.this);
        mShotViewHelper.bindGood(mGood);

        this.mShareProcess = new ShareHelper(this);
        mGoodShareObject = new GoodShareObject(mGood);

        initListener();
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.getInstance().trackPage(this, "发布成功页面", 0L, null);
    }

    private void initListener() {
        btnSavaSnapShotView.setOnClickListener(new SaveSnapClickListener(this));
        btnShareToWechatMoment.setOnClickListener(new WechatMomentClickListener(this));
        btnShareToWeibo.setOnClickListener(new WeiboClickListener(this));
        btnShareClose.setOnClickListener(new CloseClickListener(this));
    }


    ShareHelper mShareProcess;
    GoodShareObject mGoodShareObject;

    /**
     * 重置品牌标签坐标， x = x1, y = y1
     */
    private void resetBrandCoordinate() {
        // The snapshot helper scales x and y in place on these same GoodInfo objects to fit the
        // on-screen images, so this copies x1 and y1 over those scaled values before SnapShotView
        // reads them; a good without infos is left alone.
        if (mGood.good_infos != null) {
            for (GoodInfo info : mGood.good_infos) {
                info.brandCoordinate.x = info.brandCoordinate.x1;
                info.brandCoordinate.y = info.brandCoordinate.y1;
            }

        }
    }

    String mSnapImagePath; // 保存的完整图片路径
    /**
     * Set to true when a save starts.
     */
    boolean isSaving = false;

    /**
     * 保存拼接后完成的 图片
     */
    final void saveSnapImage() {


        // With no good, nothing is rendered and isSaving keeps its value.
        if (mGood != null) {

            isSaving = true;
            resetBrandCoordinate();
            SnapShotView snapShotView = new SnapShotView(GoodPublishSuccessActivity.this);
            snapShotView.setGood(mGood);
            snapShotView.saveImage(new SaveSnapCallback(GoodPublishSuccessActivity.this));
        }
    }
}
