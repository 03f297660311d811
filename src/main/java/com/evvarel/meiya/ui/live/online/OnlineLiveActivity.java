/*
 * Opens a viewer's live room. On creation it reads the portrait extra and may turn the screen to
 * landscape. On a fresh start it adds a video fragment, tagged so it can be found again, and a
 * comment fragment on top of the content view, both carrying the intent extras through
 * addExtrasToArgs. When the activity is recreated, it finds the restored video fragment by that
 * tag instead of adding another one. getRetryBtn reaches through the video fragment to its
 * extra-view handler.
 */
package com.evvarel.meiya.ui.live.online;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.ui.live.LiveRoomActivity;
import com.evvarel.meiya.ui.live.comment.OnlineLiveCommentFragment;
import com.evvarel.meiya.ui.live.online.video.LiveExtraViewHandler;
import com.evvarel.meiya.ui.live.online.video.LiveVideoFragment;

public class OnlineLiveActivity extends LiveRoomActivity {

    /**
     * Only the value 0 switches to landscape; a missing extra or any other value keeps portrait.
     */
    public static final String EXTRA_PORTRAIT = "portrait";
    /**
     * Read by LiveVideoFragment; the value 1 makes it play a room that is still in its forecasting
     * status.
     */
    public static final String EXTRA_TEST = "test";
    LiveVideoFragment mLiveVideoFragment;
    private static final String TAG_LIVE_VIDEO = "live_video";
    private boolean isPortrait = true;

    public static void start(int roomId) {
        Intent intent = new Intent(APP.getInstance().getApplicationContext(), OnlineLiveActivity.class);//目标
        // The intent is started from the application context rather than an activity, so Android
        // requires the NEW_TASK flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("room_id", roomId);
        APP.getInstance().getApplicationContext().startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);

        BundleReader bundleReader = new BundleReader(getIntent().getExtras());
        // The default of 1 means an intent without this extra opens in portrait.
        int portrait = bundleReader.getInt(EXTRA_PORTRAIT, 1);
        if (portrait == 0) {
            // isPortrait is set before any fragment is added, so LiveVideoFragment.onCreateView
            // can read it to choose the landscape margin.
            isPortrait = false;
            setScreenOrientationLandscape();
        }
        if (savedInstanceState == null) {
            mLiveVideoFragment = new LiveVideoFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, addExtrasToArgs(mLiveVideoFragment), TAG_LIVE_VIDEO)
                    .add(android.R.id.content, addExtrasToArgs(new OnlineLiveCommentFragment()))
                    .commitAllowingStateLoss();
        } else {
            // The restored video fragment is taken back by its tag, so the retry button stays
            // reachable after a rotation.
            mLiveVideoFragment = (LiveVideoFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIVE_VIDEO);
        }
        setPageName(getResources().getString(R.string.umeng_pages_title_liveroom));
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.init();
        GrowingIOTracker.trackPage(this, getResources().getString(R.string.umeng_pages_title_liveroom), getRoomId(), null);
    }

    public boolean getIsPortrait() {
        return isPortrait;
    }

    public void setScreenOrientationLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Returns null while the video fragment or its handler is not yet there, so callers must check
     * for null.
     */
    public View getRetryBtn() {
        if (mLiveVideoFragment == null) {
            return null;
        }
        LiveExtraViewHandler extraViewHandler = mLiveVideoFragment.getLiveExtraViewHandler();
        if (extraViewHandler == null) {
            return null;
        }
        return extraViewHandler.getRetryBtn();
    }
}
