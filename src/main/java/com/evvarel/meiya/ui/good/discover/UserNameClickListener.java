/*
 * Created for each bound item with that item's good. A tap opens the author's page from the tapped
 * view's context; a good without a user object does nothing.
 */
package com.evvarel.meiya.ui.good.discover;

import android.view.View;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;

/**
 * A tap on a good's author name opens the author's page.
 */
class UserNameClickListener implements View.OnClickListener {
    private final EssenceGoodRvAdapter mAdapter;
    private final Good mGood;

    UserNameClickListener(EssenceGoodRvAdapter adapter, Good good) {
        mAdapter = adapter;
        mGood = good;
    }

    @Override
    public void onClick(View v) {
        if (mGood.user != null) {
            UserInfoFragment.startAsActivity(v.getContext(), mGood.user.id);
        }
    }
}
