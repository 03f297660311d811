/*
 * The end screen for a recorded stream, reusing the parent's start-up flow. It supplies its own
 * layout and finds the record-specific views. setData shows the room's duration, view count, like
 * count and user. It does not call the parent's setData, so watch time, follow setup and the
 * status refresh are skipped here.
 */
package com.evvarel.meiya.ui.live.finish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.view.UserAvatarWithVIconView;
import com.evvarel.meiya.view.UserNameTextView;

/**
 * 录制的直播结束界面
 */

public class LiveFinishRecordActivity extends LiveFinishActivity {
    private static final String TAG = "LiveFinishRecord";

    private LinearLayout llLiveRecordInfo;
    private TextView tvLiveRecordTime;
    private TextView tvLiveViewCount;
    private TextView tvLiveLikeCount;
    private RelativeLayout rlLiveFollow;
    private UserAvatarWithVIconView uavAvatarTop;
    private UserNameTextView tvLiveUserName;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_live_finish_record);
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.getInstance();
        GrowingIOTracker.setPageName(this,"直播结束(主播端)",0L,null);
    }

    @Override
    protected void findView() {
        llLiveRecordInfo = (LinearLayout) findViewById(R.id.llLiveRecordInfo);
        tvLiveRecordTime = (TextView) findViewById(R.id.tvLiveRecordTime);
        tvLiveViewCount = (TextView) findViewById(R.id.tvLiveViewCount);
        tvLiveLikeCount = (TextView) findViewById(R.id.tvLiveLikeCount);
        rlLiveFollow = (RelativeLayout) findViewById(R.id.rlLiveFollow);
        uavAvatarTop = (UserAvatarWithVIconView) findViewById(R.id.uavAvatarTop);
        tvLiveUserName = (UserNameTextView) findViewById(R.id.tvLiveUserName);

        // Clears any click listeners on the top avatar and the name.
        uavAvatarTop.setOnClickListener(null);
        tvLiveUserName.setOnClickListener(null);
        llLiveRecordInfo.setVisibility(View.VISIBLE);
        rlLiveFollow.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setData() {
        Logger2.debug(TAG, "setRecordData: duration = " + mLiveRoom.duration);
        // The duration is multiplied by 1000L in long arithmetic. For example, 125 becomes 125,000
        // ms before formatting.
        tvLiveRecordTime.setText(DateUtils2.formatDuration(mLiveRoom.duration * 1000L));
        // Concatenating with "" makes a String, so setText shows the number as text rather than
        // treating an int as a resource id.
        tvLiveViewCount.setText(mLiveRoom.view_count + "");
        tvLiveLikeCount.setText(mLiveRoom.like_count + "");
        User user = mLiveRoom.user;
        uavAvatarTop.bindUser(user);
        tvLiveUserName.bindUser(user);
    }
}
