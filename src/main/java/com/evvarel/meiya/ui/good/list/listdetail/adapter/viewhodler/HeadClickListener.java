/*
 * Opens the author page for whichever user the header holder carries at tap time, not at
 * construction.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.ui.main.user.UserInfoFragment;

/**
 * A tap on the author header opens the author's page.
 */
class HeadClickListener implements View.OnClickListener {
    private final HeadViewHolder mHolder;

    HeadClickListener(HeadViewHolder holder) {
        mHolder = holder;
    }

    @Override
    public void onClick(View v) {
        // A holder with no user bound yet ignores the tap.
        if (mHolder.user != null) {
            UserInfoFragment.startAsActivity(v.getContext(), mHolder.user.id);
        }
    }
}
