package com.evvarel.meiya.ui.debug;

import com.evvarel.meiya.view.callback.SuccessCallback;

/**
 * The good's texts were checked: the comparison goes on with the next sample type.
 */
final class GoodCompareCallback implements SuccessCallback {
    private final TestShareActivity activity;

    GoodCompareCallback(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, Object extra) {
        activity.mId = 0;
        activity.mRbTypeTrial.setChecked(true);
        activity.getDetail();
    }
}
