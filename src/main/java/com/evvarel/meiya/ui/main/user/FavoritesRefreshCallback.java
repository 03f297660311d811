/*
 * A Bolts continuation that tells the fragment to redraw its list after a favorites reload. It
 * does not read the task's HttpListStatus, so success and failure both redraw.
 */
package com.evvarel.meiya.ui.main.user;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;
import bolts.Continuation;
import bolts.Task;

/**
 * The favorites fetched again from the server are shown.
 */
class FavoritesRefreshCallback implements Continuation<HttpListStatus, Void> {
    private final SelfUserInfoFragment mFragment;

    FavoritesRefreshCallback(SelfUserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<HttpListStatus> task) {
        // Skipped once the fragment is detached, because the reload can end later.
        if (mFragment.getActivity() != null) {
            mFragment.notifyListDataSetChanged();
        }
        return null;
    }
}
