package com.evvarel.meiya.ui.good.list.listdetail.danmu;

import android.view.View;
import android.widget.ListView;

import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.PagerViewHodler;

/**
 * The danmaku over the goods of a list pause while the screen is paused or destroyed; rows bound
 * again start theirs anew.
 */
public class DanmuPresenter extends BasePresenter {
    private final MyListView mListView;

    public DanmuPresenter(MyListView listView) {
        mListView = listView;
    }

    /** The list row shown first (the list opened at it); rows above it keep their danmaku paused. */
    private int mPosition;

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onResume() {
        if (mListView == null) {
            return;
        }
        ListView listView = mListView.getListView();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child != null && child.getTag() instanceof PagerViewHodler
                    && listView.getFirstVisiblePosition() + i >= mPosition) {
                ((PagerViewHodler) child.getTag()).startDanmaku();
            }
        }
    }

    @Override
    public void onPause() {
        pauseVisibleDanmaku();
    }

    @Override
    public void onDestroy() {
        pauseVisibleDanmaku();
    }

    private void pauseVisibleDanmaku() {
        if (mListView == null) {
            return;
        }
        ListView listView = mListView.getListView();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child != null && child.getTag() instanceof PagerViewHodler) {
                ((PagerViewHodler) child.getTag()).pauseDanmaku();
            }
        }
    }
}
