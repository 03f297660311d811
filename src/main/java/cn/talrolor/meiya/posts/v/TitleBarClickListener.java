/*
 * Maps the publish screen's title bar buttons to the activity: the left button to handleExit,
 * which may ask before leaving, and the right button to submit.
 */
package cn.talrolor.meiya.posts.v;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * Back asks before dropping what was typed; "发表" submits.
 */
class TitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final PublishPostActivity activity;

    TitleBarClickListener(PublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.handleExit();
    }

    @Override
    public void onRightClick() {
        activity.submit();
    }
}
