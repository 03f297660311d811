package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Good;

/**
 * "Show all" / "fold" on the good's text in a list row: the good remembers the choice, the row's
 * stored state is measured again and the text shows again.
 */
class ShowAllPositionClickListener implements View.OnClickListener {
    private final ContentViewHodler mHolder;
    private final Good mGood;
    private final int mPosition;

    ShowAllPositionClickListener(ContentViewHodler holder, Good good, int position) {
        mHolder = holder;
        mGood = good;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        mGood.isShowAllContent = !mGood.isShowAllContent;
        if (mHolder.expandStates != null) {
            mHolder.expandStates.remove(mPosition);
        }
        mHolder.bindContent(mGood, mPosition);
    }
}
