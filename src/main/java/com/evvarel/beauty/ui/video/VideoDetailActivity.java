package com.evvarel.beauty.ui.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.evvarel.baselibrary.utils.FragmentUtils;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.video.contract.VideoDetailPresenter;
import com.evvarel.beauty.ui.video.state.PlayerStateController;
import com.evvarel.meiya.R;

import java.io.Serializable;

public class VideoDetailActivity extends BaseBugTagActivity {

    public static final String EXTRA_TUTORIALS_ID = "tutorials_id";
    public static final String EXTRA_TUTORIALS_AUTO_PLAY = "can_auto_play"; //直接播放
    public static final String EXTRA_TUTORIALS_CHANNEL = "tutorial_channel";

    public static void start(Context context, long tutorialId, boolean autoPlay) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(EXTRA_TUTORIALS_ID, tutorialId);
        intent.putExtra(EXTRA_TUTORIALS_AUTO_PLAY, autoPlay);
        context.startActivity(intent);
    }

    public static void start(Context context, long tutorialId, Channel channel, boolean autoPlay) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(EXTRA_TUTORIALS_ID, tutorialId);
        intent.putExtra(EXTRA_TUTORIALS_AUTO_PLAY, autoPlay);
        intent.putExtra(EXTRA_TUTORIALS_CHANNEL, channel);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        BundleParams params = new BundleParams(getIntent().getExtras());
        long tutorialId = params.getLong(EXTRA_TUTORIALS_ID, 0L);
        boolean autoPlay = params.getBoolean(EXTRA_TUTORIALS_AUTO_PLAY, false);

        FragmentManager fm = getSupportFragmentManager();
        VideoDetailFragment fragment = (VideoDetailFragment) fm.findFragmentById(R.id.ll_video_container);
        boolean restored = fragment != null;
        if (!restored) {
            fragment = new VideoDetailFragment();
            Bundle args = new Bundle();
            args.putLong("tutorials_id", tutorialId);
            args.putBoolean(EXTRA_TUTORIALS_AUTO_PLAY, autoPlay);
            args.putSerializable(EXTRA_TUTORIALS_CHANNEL, (Serializable) params.getSerializable(EXTRA_TUTORIALS_CHANNEL));
            fragment.setArguments(args);
        }

        PlayerStateController playController = new PlayerStateController(fragment);
        new VideoDetailPresenter(fragment, playController, tutorialId);
        if (!restored) {
            FragmentUtils.addFragment(fm, fragment, R.id.ll_video_container);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // 更新状态栏，横向全屏，隐藏状态栏
        if (isFullScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {    // 取消全屏，显示状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        super.onConfigurationChanged(newConfig);
    }

}
