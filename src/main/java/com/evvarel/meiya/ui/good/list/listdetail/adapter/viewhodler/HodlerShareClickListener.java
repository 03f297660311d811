package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Good;

import com.evvarel.meiya.view.DrawableLeftTextView;

/**
 * The list footer's share (or, for the author, "more") button opens the good's share sheet.
 */
class HodlerShareClickListener implements DrawableLeftTextView.OnDrawableTextClickListener {
    private final FootBarViewHodler mFooter;
    private final Good mGood;

    HodlerShareClickListener(FootBarViewHodler footer, Good good) {
        mFooter = footer;
        mGood = good;
    }

    @Override
    public void onClick(View v) {
        mFooter.presenter.showShareDialog(mGood);
    }
}
