/*
 * Shows the screen that follows a trial broadcast. It adds a completion fragment and keeps the
 * room id from the intent, which getRoomId exposes. When the id is missing, the value is -1.
 */
package com.evvarel.meiya.ui.live.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.live.record.video.TryRecordCompleteFragment;

public class RecordCompleteActivity extends BaseFragmentActivity {

    private TryRecordCompleteFragment mTryRecordCompleteFragment;
    private int mRoomId = -1;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        mTryRecordCompleteFragment = new TryRecordCompleteFragment();

        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mTryRecordCompleteFragment)
                .commitAllowingStateLoss();

        Intent intent = getIntent();
        // A missing extra gives -1, the same as the field's starting value.
        mRoomId = intent.getIntExtra("room_id", -1);
    }

    /**
     * Started from the given activity, so no NEW_TASK flag is needed, unlike the live activities
     * that start from the application context.
     */
    public static void startActivity(Activity activity, int roomId) {
        Intent intent = new Intent(activity, RecordCompleteActivity.class);
        intent.putExtra("room_id", roomId);
        activity.startActivity(intent);
    }

    public int getRoomId() {
        return mRoomId;
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.init();
        // Tracked with a room id of 0.
        GrowingIOTracker.trackPage(this, getResources().getString(R.string.umeng_pages_title_record_complete), 0, null);
    }
}
