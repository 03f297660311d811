/*
 * Shows the recommended-users screen by hosting a FollowRecommendFragment in a bare FrameLayout.
 * The frame gets a generated view id that is saved with the instance state and taken back after
 * recreation, and onViewCreated adds the child only when none already sits in that frame.
 */
package com.evvarel.meiya.ui.main.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvarel.meiya.ui.base.BaseFragment;

/**
 * The follow tab of the main screen: it shows the users recommended to follow.
 */
public class FollowFragment extends BaseFragment {

    private static final String KEY_CONTENT_ID = "follow_content_id";

    /**
     * View.NO_ID until the first view is made; after that the frame keeps this id for the
     * fragment's life.
     */
    private int mContentId = View.NO_ID;

    public static FollowFragment newInstance(Bundle args) {
        FollowFragment fragment = new FollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(inflater.getContext());
        // After recreation the saved id is taken back, so the child restored by the fragment
        // manager finds its container again.
        if (mContentId == View.NO_ID && savedInstanceState != null) {
            mContentId = savedInstanceState.getInt(KEY_CONTENT_ID, View.NO_ID);
        }
        if (mContentId == View.NO_ID) {
            mContentId = View.generateViewId();
        }
        content.setId(mContentId);
        return content;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTENT_ID, mContentId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a restore the child is already present under this id, so a second one is not added.
        if (getChildFragmentManager().findFragmentById(view.getId()) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(view.getId(), FollowRecommendFragment.newInstance(getArguments()))
                    .commitAllowingStateLoss();
        }
    }

    /** The recommended users are shown: this tab has no arrow pointing at them to hide. */
    public void hideArrowIv() {
    }

    @Override
    public void setCurrentClass() {
    }
}
