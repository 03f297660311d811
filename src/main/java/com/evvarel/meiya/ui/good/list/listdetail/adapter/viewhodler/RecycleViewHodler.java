/*
 * Shows a good's topics as a horizontal list: the constructor injects the RecyclerView and gives
 * it a horizontal linear layout manager, and bindTopics either hides the list or fills it with a
 * new adapter built from the topics and the activity.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.GoodTopicRecycleViewAdapter;

public class RecycleViewHodler{
    @InjectView(R.id.rvGoodTopic)
    RecyclerView rvGoodTopic;

    Activity activity;

    public RecycleViewHodler(View root, Activity activity){
        ButterKnife.inject(this,root);

        this.activity = activity;

        // The layout manager is set only once, here, so every adapter that bindTopics sets later
        // lays out horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.rvGoodTopic.setLayoutManager(layoutManager);
    }

    public final void bindTopics(Good good) {
        // A null topic list and an empty one both hide the list; each bind that has topics creates
        // a new adapter instead of updating the old one.
        if (good.topics != null && good.topics.size() > 0) {
            rvGoodTopic.setVisibility(View.VISIBLE);
            GoodTopicRecycleViewAdapter topicRecycleViewAdapter = new GoodTopicRecycleViewAdapter(good.topics,activity);
            rvGoodTopic.setAdapter(topicRecycleViewAdapter);
            topicRecycleViewAdapter.notifyDataSetChanged();
        } else {
            rvGoodTopic.setVisibility(View.GONE);
        }
    }

}
