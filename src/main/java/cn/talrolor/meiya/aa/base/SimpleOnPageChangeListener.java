/*
 * Page-change listener with empty scroll callbacks; a page selection is reported to the event
 * trace engine as an enter call followed by an exit call, and subclasses override only the
 * callbacks they need.
 */
package cn.talrolor.meiya.aa.base;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SimpleOnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        NBSEventTraceEngine.onPageSelectedEnter(i, this);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

}
