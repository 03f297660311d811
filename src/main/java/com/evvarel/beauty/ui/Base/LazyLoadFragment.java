/*
 * Defers a one-time data load until the fragment's view exists and the fragment is visible to the
 * user, whichever comes last. onViewCreated and setUserVisibleHint each set their flag and call
 * lazyLoad, which runs firstLazyLoad once and then clears isFirstLoad.
 */
package com.evvarel.beauty.ui.Base;

import android.os.Bundle;
import android.view.View;

import com.evvarel.baselibrary.ui.BaseFragment;

public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isPrepared;
    private boolean isFirstLoad = true;
    private boolean isVisible;

    /**
     * 在这里实现Fragment数据的缓加载.
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is set before lazyLoad so a fragment already marked visible loads right now.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            // Unlike the one-time load, this runs on every hide.
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
        // All three must hold; e.g. a visible hint that arrives before the view exists returns
        // here, and the later onViewCreated call does the load.
        if (!isPrepared || !isVisible || !isFirstLoad) {
            return;
        }
        isFirstLoad = false;
        //在这里加载数据
        firstLazyLoad();
    }

    /**
     * 第一次加载时调用
     */
    protected void firstLazyLoad() {

    }

    /**
     * 切换到其他Fragment时调用
     */
    protected void onInvisible() {
    }
}
