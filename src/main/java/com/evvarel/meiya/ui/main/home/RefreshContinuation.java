package com.evvarel.meiya.ui.main.home;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * After the home feed was fetched again from the server, the list shows the new items.
 */
class RefreshContinuation implements Continuation<HttpListStatus, Void> {
    private final HomeFragment mFragment;

    RefreshContinuation(HomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<HttpListStatus> task) {
        mFragment.reDelegateHomeList();
        return null;
    }
}
