package com.evvarel.meiya.ui.debug;

import com.evvarel.meiya.view.callback.SuccessCallback;

/**
 * The tutorial's texts were checked: the comparison goes on with the next sample type.
 */
final class TutorialCompareCallback implements SuccessCallback {
    private final TestShareActivity activity;

    TutorialCompareCallback(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, Object extra) {
        activity.mId = 0;
        activity.mRbTypePost.setChecked(true);
        activity.getDetail();
    }
}
