package com.evvarel.meiya.ui.main.tabs;

import java.util.concurrent.Callable;

/**
 * The main screen's start work that needs no screen: caches, account, configuration, push.
 */
class InitBackgroundTask implements Callable<Void> {
    private final MainTabActivity mActivity;

    InitBackgroundTask(MainTabActivity activity) {
        mActivity = activity;
    }

    @Override
    public Void call() {
        mActivity.initInBackground();
        return null;
    }
}
