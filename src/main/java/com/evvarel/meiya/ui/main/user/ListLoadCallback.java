/*
 * On every data change of the list controller, asks the fragment's header presenter to refresh the
 * empty view; it does nothing before that presenter exists.
 */
package com.evvarel.meiya.ui.main.user;

import com.evvarel.meiya.library.list.MyListController;

/**
 * Each change of the shown list updates the empty view.
 */
class ListLoadCallback implements MyListController.Callback {
    private final UserInfoFragment mFragment;

    ListLoadCallback(UserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onDataChanged() {
        if (mFragment.mBaseUserInfoHeaderPresenter != null) {
            mFragment.mBaseUserInfoHeaderPresenter.updateEmptyView();
        }
    }
}
