package com.evvarel.meiya.ui.tutorial.detail;

import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.utils.ToastUtils;

import bolts.Continuation;
import bolts.Task;

/**
 * The loaded tutorial fills the header, the foot bar and the share sheet; the video is set up
 * from the first load only, so a refresh does not restart it.
 */
class RefreshDetailCallback implements Continuation<Tutorial, Object> {
    private final TutorialDetailActivity activity;
    private final boolean fromRefresh;

    RefreshDetailCallback(TutorialDetailActivity activity, boolean fromRefresh) {
        this.activity = activity;
        this.fromRefresh = fromRefresh;
    }

    @Override
    public Object then(Task<Tutorial> task) throws Exception {
        if (task.isFaulted() || task.isCancelled()) {
            if (!fromRefresh || activity.mTutorialDetail == null) {
                ToastUtils.show("加载失败" + (task.getError() == null ? "" : "：" + task.getError().getMessage()));
            }
            return null;
        }
        Tutorial tutorial = task.getResult();
        activity.mTutorialDetail = tutorial;
        activity.mHeaderPresenter.bindTutorial(tutorial);
        activity.mFootBarTutorialDetailView.bindTutorial(tutorial);
        activity.mTutorialSharePresenter.setTutorial(tutorial);
        if (activity.mUpdateVideo && tutorial.videos != null && !tutorial.videos.isEmpty()) {
            activity.mUpdateVideo = false;
            activity.mVideoViewPresenter.onVideoInfoUpdated(tutorial);
        }
        return null;
    }
}
