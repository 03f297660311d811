/*
 * Turns pager visibility hints into onFragmentVisibleChange calls for subclasses, reporting true
 * whenever the fragment is shown with a view and false only after a reported true. A hint that
 * arrives before the view exists is covered in onViewCreated instead.
 */
package com.evvarel.beauty.ui.main;

import android.os.Bundle;
import android.view.View;

import com.evvarel.baselibrary.ui.BaseFragment;

/**
 * 这个类只用在ViewPager中
 */

public abstract class ViewPagerBaseFragment extends BaseFragment {

    private boolean mIsFragmentVisible;
    private boolean mHasCreateView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints before the root view exists are ignored; once one arrives after it, onViewCreated
        // no longer reports on its own.
        if (mRootView == null) {
            return;
        }
        mHasCreateView = true;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            mIsFragmentVisible = true;
        } else {
            if (mIsFragmentVisible) {
                onFragmentVisibleChange(false);
                mIsFragmentVisible = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHasCreateView = false;
        mIsFragmentVisible = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports visibility for a fragment that was already the current page when its view was
        // built.
        if (!mHasCreateView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            mIsFragmentVisible = true;
        }
    }

    /**
     * Fragment 可见性变化时调用
     *
     * @param isVisible 是否可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

}
