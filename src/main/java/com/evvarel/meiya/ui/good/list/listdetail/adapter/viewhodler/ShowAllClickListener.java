package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Good;

/**
 * "Show all" / "fold" on a good's text: the good remembers the choice and the text shows again.
 */
class ShowAllClickListener implements View.OnClickListener {
    private final ContentViewHodler mHolder;
    private final Good mGood;

    ShowAllClickListener(ContentViewHodler holder, Good good) {
        mHolder = holder;
        mGood = good;
    }

    @Override
    public void onClick(View v) {
        mGood.isShowAllContent = !mGood.isShowAllContent;
        if (mHolder.expandStates != null) {
            mHolder.expandStates.remove(0);
        }
        mHolder.bindContent(mGood);
    }
}
