/*
 * Runs a trial broadcast. It keeps the screen on and adds a trial video fragment and a trial
 * control fragment. For a logged-in user it asks the server to create a trial room titled with the
 * user's name, then stores the returned id; without a user it shows the login screen. stopRecord
 * and exitNotShowComplete both stop and tear down the video fragment and cancel the record on the
 * server. stopRecord then opens the completion screen with the room id, while exitNotShowComplete
 * just goes back. A back press always asks for confirmation first.
 */
package com.evvarel.meiya.ui.live.record;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import bolts.Continuation;
import bolts.Task;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.rest.LiveRoomRestApi;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.live.LiveRoomActivity;
import com.evvarel.meiya.ui.live.record.video.LiveTryRecordVideoFragment;
import com.evvarel.meiya.ui.live.record.video.TryRecordFragment;
import com.evvarel.meiya.view.BottomDialog;

public class TryRecordActivity extends LiveRoomActivity {
    LiveTryRecordVideoFragment mLiveRecordVideoFragment;
    private TryRecordFragment mTryRecordFragment;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // Keeps the screen awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLiveRecordVideoFragment = new LiveTryRecordVideoFragment();
        mTryRecordFragment = new TryRecordFragment();

        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, addExtrasToArgs(mLiveRecordVideoFragment))
                .add(android.R.id.content, addExtrasToArgs(mTryRecordFragment))
                .commitAllowingStateLoss();

        UserManager userManager = UserManager.getInstance();
        User currentUser = userManager.getCurrentUser();
        if (currentUser != null) {
            // The room is created asynchronously. Until the continuation stores the id, a stop or
            // exit uses whatever room id the activity held before.
            LiveRoomRestApi.getInstance().createTryRecord(currentUser.id, currentUser.username + "的试播", 2, "")
                    .continueWith(new Continuation<LiveRoom, Object>() {
                        @Override
                        public Object then(Task<LiveRoom> task) throws Exception {
                            if (task.isFaulted()) {
                                // On failure the error is only logged and the room id is left
                                // unchanged.
                                setException(task.getError());
                                return null;
                            }
                            setRoomId(task.getResult().id);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
        } else {
            // Without a user the login screen opens, but the fragments added above stay in place.
            UserManager.getInstance().showLogin(this);
        }
        setPageName(getResources().getString(R.string.umeng_pages_title_try_record));
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.init();
        GrowingIOTracker.trackPage(this, getResources().getString(R.string.umeng_pages_title_try_record), 0, null);
    }

    @Override
    public boolean isRecord() {
        return true;
    }

    public void stopRecord() {
        // Recording is stopped, the fragment moves to its destroy state and its onDestroy runs,
        // and only then is the record cancelled on the server.
        if (mLiveRecordVideoFragment != null) {
            mLiveRecordVideoFragment.stopRecording();
            mLiveRecordVideoFragment.changeToDestroyState();
            mLiveRecordVideoFragment.onDestroy();
            LiveRoomRestApi.getInstance().cancelRecord(mRoomId);
        }
        mTryRecordFragment = null;
        // Clearing both fields turns later camera and filter calls into no-ops, and
        // getEnableFilter returns false.
        mLiveRecordVideoFragment = null;
        // The completion screen gets the room id stored when the trial room was created.
        RecordCompleteActivity.startActivity(this, mRoomId);
        finish();
    }


    public void exitNotShowComplete() {
        if (mLiveRecordVideoFragment != null) {
            mLiveRecordVideoFragment.stopRecording();
            mLiveRecordVideoFragment.changeToDestroyState();
            mLiveRecordVideoFragment.onDestroy();
            LiveRoomRestApi.getInstance().cancelRecord(mRoomId);
        }

        // The super call leaves without opening the confirmation dialog again and without the
        // completion screen.
        super.onBackPressed();
    }

    public void switchCamera() {
        if (mLiveRecordVideoFragment != null) {
            mLiveRecordVideoFragment.switchCamera();
        }
    }

    public boolean getEnableFilter() {
        if (mLiveRecordVideoFragment == null) {
            return false;
        }
        return mLiveRecordVideoFragment.getEnableFilter();
    }

    public void setEnableFilter(boolean enableFilter) {
        if (mLiveRecordVideoFragment != null) {
            mLiveRecordVideoFragment.setEnableFilter(enableFilter);
        }
    }

    /** Keeps a failure of the trial room in the log, where a bug report finds it. */
    private void setException(Exception e) {
        Logger2.error("TryRecordActivity", "" + e, e);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TryRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Every back press asks first; confirming runs exitNotShowComplete.
        new BottomDialog(this)
                .addLiveItemGray("退出试播", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitNotShowComplete();
                    }
                })
                .addLiveItemPinkLast("取消", null)
                .buildAndShow();
    }
}
