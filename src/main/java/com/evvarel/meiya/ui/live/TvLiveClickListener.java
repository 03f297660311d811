/*
 * Handles the go-live button in two steps. A local camera check runs first. Only when the camera
 * can be used is the live permission requested asynchronously, and its answer is handled on the UI
 * thread. A failed or empty answer shows a toast, and a granted one opens the record screen
 * through the fragment.
 */
package com.evvarel.meiya.ui.live;

import android.view.View;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.RestCallback;
import com.evvarel.meiya.cmpts.rest.models.LivePermission;
import com.evvarel.meiya.utils.ToastUtils;

import bolts.Continuation;
import bolts.Task;

/**
 * "Go live": with a usable camera, the user's live permission is checked and the record screen
 * opens (in the live already on air, if any).
 */
class TvLiveClickListener implements View.OnClickListener {
    private final MyLiveListFragment mFragment;

    TvLiveClickListener(MyLiveListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!MyLiveListFragment.isCameraCanUse()) {
            mFragment.showOpenCameraFailDialog("无法使用摄像头", "摄像头被占用或没有权限，请在设置中允许使用摄像头");
            return;
        }
        RestCallback<LivePermission> callback = new RestCallback<>();
        RestClient.getInstance().getApiService().livePermissionCheck().enqueue(callback);
        callback.getTask().continueWith(new Continuation<LivePermission, Void>() {
            @Override
            public Void then(Task<LivePermission> task) throws Exception {
                // The error's message is shown when there is one. A null result without an error
                // gets the fixed no-permission text.
                if (task.isFaulted() || task.getResult() == null) {
                    ToastUtils.show(task.getError() != null ? "" + task.getError().getMessage() : "没有直播权限");
                } else if (mFragment.getActivity() != null) {
                    mFragment.openLiveRecord(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
