package com.evvarel.meiya.ui.debug;

import com.evvarel.meiya.view.callback.SuccessCallback;

/**
 * The post's texts were checked: the comparison goes on with the next sample type.
 */
final class PostCompareCallback implements SuccessCallback {
    private final TestShareActivity activity;

    PostCompareCallback(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, Object extra) {
        activity.mId = 0;
        activity.mRbTypeGood.setChecked(true);
        activity.getDetail();
    }
}
