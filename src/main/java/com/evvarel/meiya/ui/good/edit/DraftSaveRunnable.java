package com.evvarel.meiya.ui.good.edit;

import java.util.concurrent.Callable;

/**
 * Writes the editor's draft (picture and tags) to the preferences, off the main thread.
 */
class DraftSaveRunnable implements Callable<Void> {
    private final GoodInfoEditActivity mActivity;

    DraftSaveRunnable(GoodInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public Void call() throws Exception {
        mActivity.mAppPreference.setGoodInfoDraft(mActivity.createGoodInfoDraft());
        return null;
    }
}
