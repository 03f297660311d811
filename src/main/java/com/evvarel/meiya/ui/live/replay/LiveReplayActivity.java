/*
 * Hosts a recorded live-room replay on top of the LiveRoomActivity base. start launches the screen
 * with a room id, and onBaseCreate places a ReplayVideoFragment and a ReplayLiveCommentFragment in
 * the content area. Its public media methods forward to the video fragment, so they need mFragment
 * to be set by onBaseCreate first.
 */
package com.evvarel.meiya.ui.live.replay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.ui.live.LiveRoomActivity;
import com.evvarel.meiya.ui.live.replay.comment.ReplayLiveCommentFragment;

public class LiveReplayActivity extends LiveRoomActivity {

    /**
     * Uses the application context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
     * needed for startActivity to work; the id travels under the room_id extra.
     */
    public static void start(int roomId) {
        Intent intent = new Intent(APP.getInstance().getApplicationContext(), LiveReplayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("room_id", roomId);
        APP.getInstance().getApplicationContext().startActivity(intent);
    }

    ReplayVideoFragment mFragment;
    /**
     * Lets the video fragment be found again after the activity is recreated.
     */
    private static final String TAG_REPLAY_VIDEO = "replay_video";
    ReplayLiveCommentFragment mReplayLiveCommentFragment;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // On a fresh start both fragments are created and added in one transaction, each given the
        // activity's extras as arguments. The comment fragment is added without a tag.
        if (savedInstanceState == null) {
            mFragment = new ReplayVideoFragment();
            mReplayLiveCommentFragment = new ReplayLiveCommentFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, addExtrasToArgs(mFragment), TAG_REPLAY_VIDEO).add(android.R.id.content, addExtrasToArgs(mReplayLiveCommentFragment)).commitAllowingStateLoss();
        } else {
            // After recreation the fragment manager has restored the fragments, so only the video
            // fragment is looked up; mReplayLiveCommentFragment is not reassigned on this path.
            mFragment = (ReplayVideoFragment) getSupportFragmentManager().findFragmentByTag(TAG_REPLAY_VIDEO);
        }
        setPageName(getResources().getString(R.string.umeng_pages_title_live_replay));
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.init();
        // A room id of 0 or below is passed as 0L, for example -1 becomes 0.
        GrowingIOTracker.setPage(this, getResources().getString(R.string.umeng_pages_title_live_replay), getRoomId() > 0 ? getRoomId() : 0L, null);
    }

    public int getVideoDuration() {
        return mFragment.getVideoDuration();
    }

    public int getVideoCurrentPosition() {
        return mFragment.getVideoCurrentPosition();
    }

    public void setMediaSeekBarListener(SeekBar.OnSeekBarChangeListener l) {
        mFragment.setSeekBarListener(l);
    }

    public void toggleMediaControlsVisibility() {
        try {
            mFragment.toggleMediaControlsVisibility();
        } catch (Exception e) {
        }
    }

    public void toggleMediaPauseStartButton() {
        try {
            mFragment.toggleBtnStartAndPause();
        } catch (Exception e) {
        }
    }

    public void resumePlayLive() {
        mFragment.resumePlay();
    }


}
