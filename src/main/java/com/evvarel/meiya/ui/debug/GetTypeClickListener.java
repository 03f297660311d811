package com.evvarel.meiya.ui.debug;

import android.text.TextUtils;
import android.view.View;

/**
 * "获取": loads the item of the checked type with the id typed in (a sample item without one).
 */
final class GetTypeClickListener implements View.OnClickListener {
    private final TestShareActivity activity;

    GetTypeClickListener(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String id = activity.mEtTypeId.getText().toString().trim();
        activity.isTestOnKey = false;
        try {
            activity.mId = TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            activity.mId = 0;
        }
        activity.getDetail();
    }
}
