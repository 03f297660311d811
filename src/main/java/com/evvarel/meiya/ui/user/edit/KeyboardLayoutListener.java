package com.evvarel.meiya.ui.user.edit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * While the keyboard covers the target (the save button), the page is scrolled up just enough to
 * show it; when the keyboard goes, the page scrolls back.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final AccountInfoEditActivity mActivity;
    private final View mRoot;
    private final View mTarget;

    KeyboardLayoutListener(AccountInfoEditActivity activity, View root, View target) {
        mActivity = activity;
        mRoot = root;
        mTarget = target;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRoot.getWindowVisibleDisplayFrame(visible);
        int hidden = mRoot.getRootView().getHeight() - visible.bottom;
        if (hidden > mRoot.getRootView().getHeight() / 4) {
            int[] location = new int[2];
            mTarget.getLocationInWindow(location);
            int covered = location[1] + mTarget.getHeight() - visible.bottom;
            if (covered > 0) {
                mRoot.scrollTo(0, mRoot.getScrollY() + covered);
            }
        } else if (mRoot.getScrollY() != 0) {
            mRoot.scrollTo(0, 0);
        }
    }
}
