package com.evvarel.meiya.view.AutoWrapContentViewPager;

import com.evvarel.meiya.ui.good.list.listdetail.TagImageView;

/**
 * A moment after the first page settles: if its tag image still has no height, the pager's
 * pages are laid out again.
 */
class TagViewRunnable implements Runnable {
    private final AnimWrapContentViewPager pager;
    private final TagImageView view;
    private final int position;

    TagViewRunnable(AnimWrapContentViewPager pager, TagImageView view, int position) {
        this.pager = pager;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        if (view.getHeight() == 0 && position == 0 && pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }
}
