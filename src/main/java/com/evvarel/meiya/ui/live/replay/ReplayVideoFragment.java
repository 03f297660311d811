package com.evvarel.meiya.ui.live.replay;

import android.view.View;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.evvarel.flexvideoview.FlexVideoView;
import com.evvarel.meiyaplay.MediaControllerView;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.model.Video;
import com.evvarel.meiya.ui.live.online.video.LiveVideoFragment;

public class ReplayVideoFragment extends LiveVideoFragment {

    public static final String TAG = "ReplayVideoFragment";

    /**
     * Found in initVideoView and stays null until then, which is why the setters and toggles below
     * check it.
     */
    private MediaControllerView mcMediaController;

    /**
     * Kept so a listener set before the controller exists can still be applied in initVideoView.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;

    /**
     * Zero means no position to restore; a positive value is consumed by the next seek.
     */
    private int mLastPausedPosition = 0;

    @Override
    public void checkStatusAndPlayAfterDataFetched(LiveRoom mLiveRoom) {
        Video video = mLiveRoom.getReplayVideo();
        if (mLiveRoom.video_status != LiveRoom.VideoStatus.CONVERTED || video == null)
            mStateMachine.showMessageWithCover("正在处理回放视频，请稍候", mLiveRoom.cover_image_url);
        else {
            prepareToPlay(video.getPlayUrl());
            // Restores a position saved by an earlier pause, if any.
            seekToLastPausedPosition();
        }
    }


    @Override
    protected void initVideoView(FlexVideoView videoView) {
        super.initVideoView(videoView);
        // Looks the controller up in the fragment's root view, so this must run once that view
        // exists.
        mcMediaController = (MediaControllerView) ButterKnife.findById(getView(), R.id.mcMediaController);
        videoView.setMediaController(mcMediaController);
        // Hides the video switch button on replays.
        ButterKnife.findById(getView(), R.id.btnVideoSwitch).setVisibility(View.GONE);
        // Applies a listener stored before this point; setSeekBarListener covers the opposite
        // order.
        if (mOnSeekBarChangeListener != null)
            mcMediaController.setSeekBarListener(mOnSeekBarChangeListener);
        btnVideoPause.setOnClickListener(new PauseClickListener(this));
        btnVideoStart.setOnClickListener(new StartClickListener(this));
        vvVideoView.setOnStateListener(new VideoStateListener(this));
    }

    @Override
    protected void showReplayButton() {
        //显示暂停按钮
        ButterKnife.findById(getView(), R.id.lib_btnVideoPause).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerCompletion() {
        // 回放不做处理
    }

    @Override
    public void pausedPlay() {
        rememberLastPausedPosition();
        super.pausedPlay();
    }

    @Override
    public void startPlay() {
        super.startPlay();
        seekToLastPausedPosition();
    }

    public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
        if (mcMediaController != null)
            mcMediaController.setSeekBarListener(mOnSeekBarChangeListener);
    }

    private void rememberLastPausedPosition() {
        mLastPausedPosition = getVideoCurrentPosition();
    }

    /**
     * For a saved position of 42000 it calls seekTo(42000) and resets the field to 0, so a later
     * start does not jump back to it again.
     */
    private void seekToLastPausedPosition() {
        if (mLastPausedPosition > 0) {
            Logger2.debug(TAG, "seekToLastPausedPosition: " + mLastPausedPosition);
            vvVideoView.seekTo(mLastPausedPosition);
            mLastPausedPosition = 0;
        }
    }

    /**
     * Flips the controller between shown and hidden; without a controller it does nothing.
     */
    public void toggleMediaControlsVisibility() {
        if (mcMediaController != null) {
            if (mcMediaController.isShowing())
                mcMediaController.hide();
            else
                mcMediaController.show();
        }
    }

    public void toggleBtnStartAndPause(){
    }

    /**
     * This and the three overrides below have empty bodies, so replays send no play-state, error,
     * success-time or lag-time reports.
     */
    @Override
    protected void sendLivePlayState(int state) {
        //回放不统计
    }

    @Override
    protected void sendLivePlayError() {
        //回放不统计
    }

    @Override
    protected void sendLivePlaySuccessTime(long time) {
        //回放不统计
    }

    @Override
    protected void sendLivePlayLagTime(long time) {
        //回放不统计
    }
}
