package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.view.DrawableLeftTextView;

/**
 * The tutorial footer's favourite button: the presenter tells the server, and the label flips at
 * once.
 */
class TutorialFavouriteClickListener implements DrawableLeftTextView.OnDrawableTextClickListener {
    private final FootBarTutorialDetailView mFooter;
    private final Tutorial mTutorial;

    TutorialFavouriteClickListener(FootBarTutorialDetailView footer, Tutorial tutorial) {
        mFooter = footer;
        mTutorial = tutorial;
    }

    @Override
    public void onClick(View v) {
        // The presenter reads the favourite id before the footer's flip clears it.
        mFooter.presenter.toggleFavourite(mTutorial);
        mFooter.toggleFavourite(mTutorial);
    }
}
