package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;

import com.evvarel.meiya.ui.image.browser.ImageBrowseActivity;

import java.util.ArrayList;

/** A step's picture opens the picture browser over all the steps' pictures, at this one. */
class GraphicImageClickListener implements View.OnClickListener {
    private final TutorialDetailHeaderPresenter presenter;
    private final ArrayList<String> imageUrls;
    private final int index;

    GraphicImageClickListener(TutorialDetailHeaderPresenter presenter, ArrayList<String> imageUrls, int index) {
        this.presenter = presenter;
        this.imageUrls = imageUrls;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        ImageBrowseActivity.start(presenter.activity, imageUrls, index);
    }
}
