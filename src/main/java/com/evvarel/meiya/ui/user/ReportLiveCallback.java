package com.evvarel.meiya.ui.user;

import com.evvarel.meiya.cmpts.rest.models.LiveRoom;

import bolts.Continuation;
import bolts.Task;

/**
 * The live room to report was fetched: it becomes the dialog's room (when there is one) and the
 * report is sent.
 */
class ReportLiveCallback implements Continuation<LiveRoom, Void> {
    private final UserDialogFragment mFragment;

    ReportLiveCallback(UserDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<LiveRoom> task) {
        if (task.getResult() != null) {
            mFragment.mLiveRoom = task.getResult();
        }
        mFragment.postReport();
        return null;
    }
}
