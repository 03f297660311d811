/*
 * Hosts the broadcaster's live screen. It adds a recording video fragment plus one more fragment:
 * a create-live fragment while the room does not exist yet, or a comment fragment otherwise. On
 * recreation it takes back the restored fragments instead of adding them again. Creation also
 * starts a permission request, whose results come back through onRequestPermissionsResult.
 * createLiveSuccess moves the screen from creating to live: it binds the push url for the new
 * room, starts checking the stream and clears the create flag. Camera, filter and comment calls
 * are forwarded to the fragments, and each call is skipped while its fragment is null.
 */
package com.evvarel.meiya.ui.live.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.permission.PermissionManager;
import com.evvarel.meiya.cmpts.permission.PermissionRequest;
import com.evvarel.meiya.ui.live.LiveRoomActivity;
import com.evvarel.meiya.ui.live.comment.OnlineLiveCommentFragment;
import com.evvarel.meiya.ui.live.record.video.CreateLiveRecordFragment;
import com.evvarel.meiya.ui.live.record.video.LiveRecordVideoFragment;
import com.evvarel.meiya.view.BottomDialog;

public class LiveRecordActivity extends LiveRoomActivity {
    CreateLiveRecordFragment mCreateLiveRecordFragment;
    LiveRecordVideoFragment mLiveRecordVideoFragment;
    public static final String EXTRA_FORCE_START_WHEN_PAUSE = "force_start_when_pause";
    /**
     * Kept in a field so onRequestPermissionsResult can hand the results back to the same request.
     */
    private PermissionManager mPermissionManager;
    private OnlineLiveCommentFragment mOnlineLiveCommentFragment;

    public static void start(int roomId) {
        Intent intent = new Intent(APP.getInstance().getApplicationContext(), LiveRecordActivity.class);//目标
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("room_id", roomId);
        APP.getInstance().getApplicationContext().startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        init(savedInstanceState);

        initPermissionSettings();
    }

    private void initPermissionSettings() {
        mPermissionManager = new PermissionManager();
        PermissionRequest request = new PermissionRequest(this);
        request.setOnAllGrantedCallback(new PermissionRequest.OnAllGrantedCallback() {
            @Override
            public void onAllGranted() {
            }
        });
        mPermissionManager.setRequest(request);
        // Starts the request. The answer arrives asynchronously through
        // onRequestPermissionsResult.
        mPermissionManager.start();
    }

    private void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Recreated (say, turned): the restored fragments are taken back, not added again on top.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LiveRecordVideoFragment) {
                    mLiveRecordVideoFragment = (LiveRecordVideoFragment) fragment;
                } else if (fragment instanceof CreateLiveRecordFragment) {
                    mCreateLiveRecordFragment = (CreateLiveRecordFragment) fragment;
                } else if (fragment instanceof OnlineLiveCommentFragment) {
                    mOnlineLiveCommentFragment = (OnlineLiveCommentFragment) fragment;
                }
            }
            // The page name is set on both the restore path and the fresh path.
            setPageName(getResources().getString(R.string.umeng_pages_title_live_record));
            return;
        }
        mLiveRecordVideoFragment = new LiveRecordVideoFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(android.R.id.content, addExtrasToArgs(mLiveRecordVideoFragment));

        // Decided once, at creation. On a fresh start mIsCreateLive is null, so the answer comes
        // from the superclass.
        if (isCreateLive()) {
            mCreateLiveRecordFragment = new CreateLiveRecordFragment();
            fragmentTransaction.add(android.R.id.content, addExtrasToArgs(mCreateLiveRecordFragment));
        } else {
            mOnlineLiveCommentFragment = new OnlineLiveCommentFragment();
            fragmentTransaction.add(android.R.id.content, addExtrasToArgs(mOnlineLiveCommentFragment));
        }

        // Commits even when state may already be saved, so a late creation does not throw.
        fragmentTransaction.commitAllowingStateLoss();
        setPageName(getResources().getString(R.string.umeng_pages_title_live_record));
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.init();
        // Tracked with a room id of 0, unlike the viewer page, which passes its room id.
        GrowingIOTracker.trackPage(this, getResources().getString(R.string.umeng_pages_title_live_record), 0, null);
    }

    @Override
    public boolean isRecord() {
        return true;
    }

    /** Set once the new room exists; until then a new live follows the room id. */
    private Boolean mIsCreateLive;

    @Override
    public boolean isCreateLive() {
        // A null flag falls back to the superclass. After createLiveSuccess sets it to false, it
        // stays false for this activity.
        return mIsCreateLive != null ? mIsCreateLive : super.isCreateLive();
    }

    public void setIsCreateLive(boolean isCreateLive) {
        mIsCreateLive = isCreateLive;
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking while the room is being created or a countdown is running. At any
        // other time the exit must be confirmed in a dialog.
        if (isCreateLive() || isPrepareCountdown()) {
            super.onBackPressed();
        } else {
            new BottomDialog(this)
                    .addLiveItemGray("退出直播", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The qualified super call skips this override; calling onBackPressed
                            // here would open the dialog again.
                            LiveRecordActivity.super.onBackPressed();
                        }
                    })
                    .addLiveItemPinkLast("取消", null)
                    .buildAndShow();
        }
    }

    public boolean isPrepareCountdown() {
        // False when there is no comment fragment, as in create mode.
        return mOnlineLiveCommentFragment != null && mOnlineLiveCommentFragment.isPrepareCountdown;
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

    public void showCommentView() {
        if (mOnlineLiveCommentFragment != null) {
            mOnlineLiveCommentFragment.setRvCommentVisiable(true);
        }
    }

    public void hideCommentView() {
        if (mOnlineLiveCommentFragment != null) {
            mOnlineLiveCommentFragment.setRvCommentVisiable(false);
        }
    }

    public void createLiveSuccess(final int roomId) {
        // Posted to the UI thread, so the fragment and push calls run on the main thread whatever
        // thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity keeps the room id even when the video fragment is missing.
                setRoomId(roomId);

                if (mLiveRecordVideoFragment == null) {
                    return;
                }
                // The push handler gets the room id before it binds the push url; the stream check
                // starts only after that.
                mLiveRecordVideoFragment.getCloudPushHandler().setRoomId(roomId);
                mLiveRecordVideoFragment.getCloudPushHandler().bindPushUrl();
                // 检测推流状态
                mLiveRecordVideoFragment.startCheckStreamStatus();
                if (mCreateLiveRecordFragment != null) {
                    mCreateLiveRecordFragment.onRoomIdGet();
                }
                // The flag is cleared last. From then on a back press asks for confirmation,
                // because isCreateLive is false and no countdown is known.
                setIsCreateLive(false);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the manager can match the result to the request it started.
        mPermissionManager.handleResult(requestCode, permissions, grantResults);
    }
}
