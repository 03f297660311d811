package com.evvarel.meiya.ui.main.feedlist.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;

/**
 * Holds the single topic label of one row and the adapter that created it.
 */
public class HomeFeedTopicRecyclerAdapter$FeedsMoreItemHolder extends RecyclerView.ViewHolder {

        // adapter that created this holder
        final HomeFeedTopicRecyclerAdapter adapter;
        TextView tvText;

        public HomeFeedTopicRecyclerAdapter$FeedsMoreItemHolder(HomeFeedTopicRecyclerAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // Stays null if the inflated layout has no tvText view.
            tvText = (TextView)itemView.findViewById(R.id.tvText);
        }
    }
