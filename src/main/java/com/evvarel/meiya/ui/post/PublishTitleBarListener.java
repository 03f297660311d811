/*
 * Maps the publish screen's title-bar buttons to the activity: left to the leave confirmation,
 * right to the publish attempt.
 */
package com.evvarel.meiya.ui.post;

import com.evvarel.meiya.view.BaseTitleBar;

/** Back asks before dropping typed text; "发表" publishes. */
class PublishTitleBarListener extends BaseTitleBar.OnClickTitleBarListener {
    private final PublishPostActivity activity;

    PublishTitleBarListener(PublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        // Leaving goes through a dialog instead of finishing directly, so one tap does not drop
        // the typed text.
        activity.showBackDialog();
    }

    @Override
    public void onRightClick() {
        activity.tryToPublish();
    }
}
