/*
 * Shows one tutorial's detail page: video playback, a header, a share action, a discussion list
 * and a grid of recommended tutorials. initData reads the tutorial id from the launch intent, and
 * onBaseCreate inflates the layout, binds views, and creates the four presenters that do the
 * actual work. The discussion presenter is started here, and refreshTutorialDetail loads the
 * tutorial through the REST API with continuations. Orientation changes switch between a
 * fullscreen landscape layout with a two-column recommendation grid and a portrait layout with one
 * column and a single recommended item. A connectivity receiver, active between onResume and
 * onPause, warns before playing video over mobile data.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.RestCallback;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.FootBarTutorialDetailView;
import com.evvarel.meiya.ui.tutorial.detail.video.VideoViewPresenter;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.view.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class TutorialDetailActivity extends BaseFragmentActivity {
    private static final String TAG = "TutorialDetailActivity";
    public static final String EXTRA_TUTORIAL_ID = "id";

    @InjectView(R.id.ivMore)
    ImageView ivMore;
    @InjectView(R.id.ivBack)
    ImageView ivBack;
    @InjectView(R.id.gvRecommendInVideoView)
    GridView mGridView;
    @InjectView(R.id.rlContent)
    SoftKeyboardListenedRelativeLayout rlContent;
    @InjectView(R.id.layoutTutorialDetailBottom)
    FrameLayout layoutTutorialDetailBottom;
    @InjectView(R.id.cvComment)
    EmojiCommentView cvComment;

    @InjectView(R.id.tvQualitySelected)
    TextView tvQualitySelected;

    VideoViewPresenter mVideoViewPresenter;
    TutorialDetailHeaderPresenter mHeaderPresenter;
    TutorialDetailPresenter mTutorialSharePresenter;
    FlatDiscussListPresenter mFlatDiscussListPresenter;
    TutorialRecommendPlayAdapter mRecommendAdapter;

    FootBarTutorialDetailView mFootBarTutorialDetailView;

    /**
     * Set by initData; it is -1 when the extra is missing and only logged when negative, so later
     * calls receive the negative id as is.
     */
    int mTutorialId;
    Tutorial mTutorialDetail;

    boolean mUpdateVideo = true;

    /**
     * Created on the first mobile-network warning and reused for later ones.
     */
    Dialog mNetWorkDialog;

    ConnectivityManager mConnectivityManager;
    NetworkInfo mNetworkInfo;


    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context; the recommendation grid
     * also calls this to open another tutorial on top of the current one.
     */
    public static void start(Context context, String tutorialId) {
        Intent starter = new Intent(context, TutorialDetailActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(EXTRA_TUTORIAL_ID, tutorialId);
        context.startActivity(starter);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);

        setDisableUmeng(false);

        setContentView(R.layout.my_tutorial_detail_activity);
        // Must follow setContentView so the ids resolve, and must precede setupPresenters, which
        // passes rlContent to the foot bar.
        ButterKnife.inject(this);
        // The discussion and share setup steps dereference presenters that setupPresenters
        // creates, so they must come after it.
        setupPresenters(savedInstanceState);
        setupDiscussListPresenter();
        setupSharePresenter();

        StatsTracker.getInstance().trackTutorialView(mTutorialId);
        setPageName(getResources().getString(R.string.umeng_pages_title_tutorial_detail));


        rlContent.addListener(new SoftKeyboardListener2(this));
    }

    @Override
    public void setGrowingIOPs() {
        // The title is null until the tutorial detail has been loaded into mTutorialDetail.
        GrowingIOTracker.getInstance().setPageVariables(this, getResources().getString(R.string.umeng_pages_title_tutorial_detail), mTutorialId,
                mTutorialDetail == null ? null : mTutorialDetail.title());
    }


    private void setupSharePresenter() {
        mTutorialSharePresenter.setActionListener(new ShareActionListener(this));
    }


    private void setupDiscussListPresenter() {
        // The discussion list is keyed by the tutorial id with the entity type "Tutorial"; start()
        // runs after all callbacks are set.
        mFlatDiscussListPresenter.setEntityId(mTutorialId)
                .setEntityType("Tutorial")
                .setCallback(new DiscussLoadCallback(this))
                .setHideCallback(new DiscussItemClickListener(this))
                .start();
    }

    private void setupPresenters(Bundle bundle) {
        mVideoViewPresenter = new VideoViewPresenter(this);
        addPresenterOnCreate(mVideoViewPresenter, bundle);

        mHeaderPresenter = new TutorialDetailHeaderPresenter(this);
        addPresenterOnCreate(mHeaderPresenter, bundle);

        mTutorialSharePresenter = new TutorialDetailPresenter(this);
        addPresenterOnCreate(mTutorialSharePresenter, bundle);

        mFlatDiscussListPresenter = new FlatDiscussListPresenter(this);
        addPresenterOnCreate(mFlatDiscussListPresenter, bundle);

        // 初始化 教程详情底部栏
        mFootBarTutorialDetailView = new FootBarTutorialDetailView(rlContent, mTutorialSharePresenter);
    }

    @Override
    protected void initView() {
        setTitleText("教程详情");
        showDivideLineBelowActionBar();
    }

    @OnClick(R.id.ivMore)
    void onMoreClicked() {
        mTutorialSharePresenter.showShareDialog();
        //stats: share tutorial.
        StatsTracker.getInstance().trackTutorialShare(mTutorialId + "");
    }

    @OnClick(R.id.ivBack)

    void onBackClicked() {
        onBackPressed();
    }

    public void showTitleBar() {
        ivMore.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        ivMore.setVisibility(View.INVISIBLE);
        ivBack.setVisibility(View.INVISIBLE);
    }

    public void hideCommentView() {
        mFlatDiscussListPresenter.hideCommentView();
    }


    public void showCommentView() {
        mFlatDiscussListPresenter.showCommentView();
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent or unreadable as an int.
        mTutorialId = new BundleReader(intent.getExtras()).getInt(EXTRA_TUTORIAL_ID, -1);

        if (mTutorialId < 0) {
            Logger2.warn(TAG, "Wrong tutorial id : " + mTutorialId);
        }

    }


    final void refreshTutorialDetail(boolean fromRefresh) {
        // The continuation runs on the UI thread so the callback can touch views; fromRefresh is
        // passed through to it.
        refreshTutorialDetail(mTutorialId).continueWith(new RefreshDetailCallback(this, fromRefresh), bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * RestCallback turns the enqueued request into a Task. onSuccess runs
     * TutorialDetailContinuation only when the request succeeded, and a failure passes straight to
     * the caller's continueWith callback.
     */
    private Task<Tutorial> refreshTutorialDetail(final int tutorialId) {
        RestCallback<Tutorial> callback = new RestCallback<>();
        RestClient.getInstance().getApi().getTutorialDetail(tutorialId).enqueue(callback);

        return callback.getTask().onSuccess(new TutorialDetailContinuation(this, tutorialId));
    }


    /**
     * Used around the share dialog: playback pauses, any unsent comment is discarded and the
     * keyboard is closed. Only the video is resumed afterwards.
     */
    final void doPauseWhenShare() {
        mVideoViewPresenter.pauseVideo();
        mFlatDiscussListPresenter.clearPendingComment();
        mFlatDiscussListPresenter.hideKeyboard();
    }

    final void doResumeAfterShare() {
        mVideoViewPresenter.resumeVideo();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger2.debug(TAG, "onConfigurationChanged >>" + newConfig.orientation);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape swaps the force-not-fullscreen window flag for fullscreen and gives the full
        // screen width to a two-column grid. Portrait reverses the flags and restores the
        // fixed-width single column.
        if (landscape) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mGridView.setNumColumns(2);
            resetGridWidthLandScape();
            // The bottom bar is hidden in landscape. Portrait brings it back but also hides the
            // comment view.
            layoutTutorialDetailBottom.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mGridView.setNumColumns(1);
            cvComment.setVisibility(View.GONE);
            layoutTutorialDetailBottom.setVisibility(View.VISIBLE);
            resetGridWidthNoLandScape();
        }

        // The list is rebuilt because its size depends on orientation, as read from the video
        // presenter. The adapter is null until showTutorialRecommend has run.
        if (mRecommendAdapter != null)
            mRecommendAdapter.refreshData(getRecommendTutorialList());

        // The base class is notified only after the layout changes are applied.
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on every pause, so the receiver is active
        // only while the page is in the foreground.
        setupReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNetStateReceiver != null) unregisterReceiver(mNetStateReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the video in onStop releases playback when the page is no longer visible, in
        // addition to the pause on sharing.
        if (mVideoViewPresenter != null) mVideoViewPresenter.stopVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void setupReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetStateReceiver, intentFilter);
    }

    private BroadcastReceiver mNetStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                // With no active or available network nothing is changed; the dialog stays in
                // whatever state it is in.
                if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                    switch (mNetworkInfo.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            if (mNetWorkDialog != null && mNetWorkDialog.isShowing()) {
                                // Returning to wifi closes an open warning and passes true, so the
                                // video presenter treats it as permission to play.
                                dismissNetworkChangeDialog(true);
                            }
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            String type = NetworkUtils.getNetworkTypeName(TutorialDetailActivity.this);
                            // The warning appears only when the network becomes mobile while a
                            // video is actually playing.
                            if (mVideoViewPresenter.getVideoView().isPlaying())
                                showNetworkChangeDialog(type);
                            break;
                    }
                }
            }
        }
    };

    final void showNetworkChangeDialog(String type) {
        // Playback is paused before the dialog shows, so no mobile data is used while the user
        // decides.
        mVideoViewPresenter.pauseForNetworkChange();
        if (mNetWorkDialog == null) {
            // Because the dialog is reused, its message keeps the network type from the first
            // call.
            mNetWorkDialog = new DialogBuilder(this).createConfirmDialog(getString(R.string.video_play_not_wifi, type),
                    "继续播放", new NetworkDialogContinueListener(this),
                    "暂停", new NetworkDialogPauseListener(this));
        }
        mNetWorkDialog.show();
    }


    /**
     * Expects the dialog to exist; the receiver checks that it is non-null and showing before
     * calling this.
     */
    final void dismissNetworkChangeDialog(boolean play) {
        mVideoViewPresenter.onNetworkDialogDismissed(play);
        mNetWorkDialog.dismiss();
    }


    /**
     * A new adapter is created on every call. The column count and width follow the video
     * presenter's orientation, not the current configuration.
     */
    public void showTutorialRecommend() {
        mRecommendAdapter = new TutorialRecommendPlayAdapter(this);
        mGridView.setAdapter(mRecommendAdapter);
        if (!mVideoViewPresenter.isLandscape()) {
            mGridView.setNumColumns(1);
            resetGridWidthNoLandScape();
        } else {
            mGridView.setNumColumns(2);
            resetGridWidthLandScape();
        }

        mRecommendAdapter.refreshData(getRecommendTutorialList());
        setGridViewItemListener();
        mGridView.setVisibility(View.VISIBLE);
    }

    public boolean isRecommendVisible() {
        return mGridView.getVisibility() == View.VISIBLE;
    }

    public void hideTutorialRecommend() {
        mGridView.setVisibility(View.GONE);
    }


    /**
     * Returns null when there are no similar tutorials. In portrait only the first one is
     * returned: five similar tutorials give a one-item list, while landscape returns all five.
     */
    public List<Tutorial> getRecommendTutorialList() {
        List<Tutorial> similarTutorials = mHeaderPresenter.getSimilarTutorials();
        if (similarTutorials == null || similarTutorials.size() == 0) return null;

        if (!mVideoViewPresenter.isLandscape()) {
            List<Tutorial> list = new ArrayList<>();
            list.add(similarTutorials.get(0));
            return list;
        }
        return similarTutorials;
    }

    public void setGridViewItemListener() {
        // No click listener is set while the adapter is missing or empty, so showTutorialRecommend
        // must fill it first.
        if (mRecommendAdapter == null || mRecommendAdapter.getCount() == 0) return;
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tutorial data = (Tutorial) mRecommendAdapter.getItem(position);
                if (data != null) {
                    // Opens the tapped tutorial as a new instance of this activity, passing its id
                    // as a string.
                    start(TutorialDetailActivity.this, data.id + "");
                }
            }
        });
    }

    public void resetGridWidthLandScape() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
        // In landscape the grid spans the full screen width reported by ScreenUtils.
        layoutParams.width = ScreenUtils.getInstance().getScreenWidth();
        mGridView.setLayoutParams(layoutParams);
    }


    public void resetGridWidthNoLandScape() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
        // In portrait the width comes from a dimension resource, converted to whole pixels.
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.recommend_video_width);
        mGridView.setLayoutParams(layoutParams);
    }

}
