package com.evvarel.meiya.ui.main.discover.adapter;

import android.view.View;

/**
 * A topic cell (or the trailing "more" cell) was tapped: the adapter's listener gets its position.
 */
class TopicItemClickListener implements View.OnClickListener {
    private final CustomTopicAdapter mAdapter;
    private final int mPosition;

    TopicItemClickListener(CustomTopicAdapter adapter, int position) {
        mAdapter = adapter;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mAdapter.mOnItemClickListener != null) {
            mAdapter.mOnItemClickListener.onClick(mPosition);
        }
    }
}
