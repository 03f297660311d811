package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Good;

import com.evvarel.meiya.view.DrawableLeftTextView;

/**
 * The list footer's favourite button: the presenter tells the server, and the label flips at once.
 */
class HodlerFavouriteClickListener implements DrawableLeftTextView.OnDrawableTextClickListener {
    private final FootBarViewHodler mFooter;
    private final Good mGood;

    HodlerFavouriteClickListener(FootBarViewHodler footer, Good good) {
        mFooter = footer;
        mGood = good;
    }

    @Override
    public void onClick(View v) {
        mFooter.presenter.setShareGood(mGood);
        // The presenter reads the favourite id before the footer's flip clears it.
        mFooter.presenter.toggleFavourite(mGood);
        mFooter.toggleFavourite(mFooter.presenter, mGood);
    }
}
