/*
 * Continuation run once the cover upload ends. On failure it logs the error and shows a toast. On
 * success it reads the title, asks the server to create the user's live room with the uploaded
 * image address, and enqueues the request. When the room arrives on the UI thread, its id goes to
 * the record activity. This outer step returns at once.
 */
package com.evvarel.meiya.ui.live.record.video;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.RestCallback;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.cmpts.upload.UploadedImage;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.live.record.LiveRecordActivity;
import com.evvarel.meiya.utils.ToastUtils;

import bolts.Continuation;
import bolts.Task;

/**
 * The cover is uploaded: the user's room is created with the title and cover, starting now, and
 * the record screen goes live in it.
 */
class LiveUploadCallback implements Continuation<UploadedImage, Void> {
    private final CreateLiveRecordFragment mFragment;
    private final User mUser;

    LiveUploadCallback(CreateLiveRecordFragment fragment, User user) {
        mFragment = fragment;
        mUser = user;
    }

    @Override
    public Void then(Task<UploadedImage> task) throws Exception {
        // A faulted task and a missing result both count as failure, and no room is requested.
        if (task.isFaulted() || task.getResult() == null) {
            Logger2.warn("CreateLiveRecord", "cover upload failed: " + task.getError());
            ToastUtils.show("封面上传失败");
            return null;
        }
        String title = mFragment.etLiveTitle.getText().toString();
        RestCallback<LiveRoom> callback = new RestCallback<>();
        // The start time is sent in seconds, so 1,234,567 ms becomes 1,234.
        RestClient.getInstance().getApiService()
                .createLiveRoom(mUser.id, title, LiveRoom.TYPE_API, System.currentTimeMillis() / 1000, task.getResult().upload_url)
                .enqueue(callback);
        // Runs on the UI thread because it may touch the activity and show toasts.
        callback.getTask().continueWith(new Continuation<LiveRoom, Void>() {
            @Override
            public Void then(Task<LiveRoom> roomTask) throws Exception {
                // A failed or empty result shows a toast. A room is passed on only while the
                // fragment sits in a LiveRecordActivity; otherwise it is dropped.
                if (roomTask.isFaulted() || roomTask.getResult() == null) {
                    ToastUtils.show("创建直播失败");
                } else if (mFragment.getActivity() instanceof LiveRecordActivity) {
                    ((LiveRecordActivity) mFragment.getActivity()).createLiveSuccess(roomTask.getResult().id);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        return null;
    }
}
