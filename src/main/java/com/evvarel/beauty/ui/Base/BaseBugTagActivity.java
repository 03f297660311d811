/*
 * Abstract activity base that reports each resume, pause and touch to BugtagsManager and
 * UmengTracker, so subclasses get these hooks without their own calls. Each resume starts an Umeng
 * page session and each pause ends it, both named by getUmengPageName.
 */
package com.evvarel.beauty.ui.Base;

import android.view.MotionEvent;

import com.evvarel.baselibrary.ui.BaseActivity;
import com.evvarel.beauty.component.BugtagsManager;
import com.evvarel.beauty.component.analytics.UmengTracker;

public abstract class BaseBugTagActivity extends BaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        BugtagsManager.onResume(this);
        UmengTracker.getInstance().onResume(this);
        UmengTracker.getInstance().onPageStart(getUmengPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        BugtagsManager.onPause(this);
        UmengTracker.getInstance().onPause(this);
        UmengTracker.getInstance().onPageEnd(getUmengPageName());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches go to BugtagsManager before normal dispatch, so it sees every event, including
        // ones a child view consumes.
        BugtagsManager.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Umeng统计的页面名称
     */
    protected String getUmengPageName(){
        // Subclasses override this; the default null is passed unchanged to onPageStart and
        // onPageEnd.
        return null;
    }
}
