package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.view.DrawableLeftTextView;

/**
 * The footer's share (or, for the author, "more") button opens the good's share sheet.
 */
class GoodShareClickListener implements DrawableLeftTextView.OnDrawableTextClickListener {
    private final FootBarGoodDetailView mFooter;
    private final Good mGood;

    GoodShareClickListener(FootBarGoodDetailView footer, Good good) {
        mFooter = footer;
        mGood = good;
    }

    @Override
    public void onClick(View v) {
        mFooter.presenter.showShareDialog(mGood);
    }
}
