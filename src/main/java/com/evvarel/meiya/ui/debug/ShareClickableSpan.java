package com.evvarel.meiya.ui.debug;

import android.view.View;
import com.evvarel.meiya.ui.share.object.ShareObjectBase;

/**
 * A tap on the share picture opens the share menu for that item.
 */
final class ShareClickableSpan implements View.OnClickListener {
    private final TestShareActivity activity;
    private final ShareObjectBase shareObject;

    ShareClickableSpan(TestShareActivity activity, ShareObjectBase shareObject) {
        this.activity = activity;
        this.shareObject = shareObject;
    }

    @Override
    public void onClick(View v) {
        activity.mTestSharePresenter.setShareObject(shareObject);
        activity.mTestSharePresenter.show();
    }
}
