package com.evvarel.meiya.ui.main.user;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.OnClickToCommentListener;

/**
 * A comment tap on a favorite good opens the comment box for that good.
 */
class LogoutCallback implements OnClickToCommentListener {
    private final UserInfoFragment mFragment;

    LogoutCallback(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(Good good) {
        if (mFragment.mGoodDetailCommentPresenter != null) {
            mFragment.mGoodDetailCommentPresenter.setGood(good).showComment();
        }
    }
}
