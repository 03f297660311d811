package com.evvarel.meiya.ui.debug;

import com.evvarel.meiya.view.callback.SuccessCallback;

/**
 * The last sample was checked: the comparison ends with its overall result.
 */
final class TrialCompareCallback implements SuccessCallback {
    private final TestShareActivity activity;

    TrialCompareCallback(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, Object extra) {
        activity.isTestOnKey = false;
        activity.mTvCompare.setText(activity.mTvCompare.getText().toString() + "\n"
                + (activity.isCompareOk ? "全部比对通过." : "比对有误!!!") + "\n");
    }
}
