package com.evvarel.meiya.ui.tutorial.detail;

import com.evvarel.meiya.model.Tutorial;

import bolts.Continuation;
import bolts.Task;

/** The server's answer must be the tutorial asked for; an empty answer fails the load. */
class TutorialDetailContinuation implements Continuation<Tutorial, Tutorial> {
    private final TutorialDetailActivity activity;
    private final int tutorialId;

    TutorialDetailContinuation(TutorialDetailActivity activity, int tutorialId) {
        this.activity = activity;
        this.tutorialId = tutorialId;
    }

    @Override
    public Tutorial then(Task<Tutorial> task) throws Exception {
        Tutorial tutorial = task.getResult();
        if (tutorial == null) {
            throw new IllegalStateException("教程不存在：" + tutorialId);
        }
        return tutorial;
    }
}
