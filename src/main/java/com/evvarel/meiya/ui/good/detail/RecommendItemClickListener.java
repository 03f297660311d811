/*
 * The tapped position is looked up in the header presenter's topic adapter, and that topic's page
 * is started from the tapped view's context. A null item at that position is ignored.
 */
package com.evvarel.meiya.ui.good.detail;

import android.view.View;

import com.evvarel.meiya.library.list.ui.rv.OnRVItemClickListener;
import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.ui.good.topicables.TopicablesActivity;

/**
 * A tap on a recommended topic opens that topic's page.
 */
class RecommendItemClickListener implements OnRVItemClickListener {
    private final GoodDetailHeaderPresenter mPresenter;

    RecommendItemClickListener(GoodDetailHeaderPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter is read at tap time, so the lookup uses whatever topics the presenter holds
        // then.
        Topic topic = mPresenter.topicAdapter.getItem(position);
        if (topic != null) {
            TopicablesActivity.start(view.getContext(), topic.id);
        }
    }
}
