package com.evvarel.meiya.ui.main.discover;

import com.evvarel.meiya.cmpts.event.PublishStatusEvent;
import bolts.Continuation;
import bolts.Task;
import de.greenrobot.event.EventBus;

/**
 * However publishing ended, the screens showing the posts being published are told.
 */
class PublishCompleteHandler implements Continuation<Void, Void> {
    private final PostPublishManager mManager;

    PublishCompleteHandler(PostPublishManager manager) {
        mManager = manager;
    }

    @Override
    public Void then(Task<Void> task) {
        EventBus.getDefault().post(new PublishStatusEvent());
        return null;
    }
}
