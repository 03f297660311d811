/*
 * Holds its own list of the custom topics, so later changes to the caller's list do not reach it.
 * It also shows or hides the header view so the view always matches whether that list is empty.
 */
package com.evvarel.meiya.ui.good.discover;

import android.view.View;

import com.evvarel.meiya.model.CustomTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * The header above the essence goods: the custom topics. It shows only while there are topics.
 */
class GoodsHeader {
    private final GoodsFragment mFragment;
    private final View mHeaderView;
    private final List<CustomTopic> mTopics = new ArrayList<>();

    GoodsHeader(GoodsFragment fragment, View headerView) {
        mFragment = fragment;
        mHeaderView = headerView;
    }

    void setTopics(List<CustomTopic> topics) {
        // The list is cleared first, so passing null empties it and hides the header.
        mTopics.clear();
        if (topics != null) {
            mTopics.addAll(topics);
        }
        if (mHeaderView != null) {
            mHeaderView.setVisibility(mTopics.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    List<CustomTopic> getTopics() {
        // The internal list itself is returned, and changing it does not update the view's
        // visibility.
        return mTopics;
    }
}
