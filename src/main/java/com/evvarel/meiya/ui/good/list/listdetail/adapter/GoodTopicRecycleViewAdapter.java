/*
 * Shows a list of topics as text rows in a RecyclerView, one row per entry of the list given to
 * the constructor. Each bound row shows the topic's name and gets a click listener that calls
 * sendClickStats.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Topic;

import java.util.ArrayList;

public class GoodTopicRecycleViewAdapter extends RecyclerView.Adapter<GoodTopicRecycleViewAdapter.ViewHolder> {

    private ArrayList<Topic> topics;
    Activity mActivity;

    public GoodTopicRecycleViewAdapter(ArrayList<Topic> topics, Activity activity) {
        this.topics = topics;
        this.mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the parent's layout parameters are not applied to the row
        // root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_topic, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setGoodTopic(topics.get(position));
    }

    @Override
    public int getItemCount() {
        // The topic list must be non-null; its size is the row count.
        return topics.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvGoogTopic;
        private String mTopicClickEvent = "click_topic_in_list";

        public ViewHolder(View itemView) {
            super(itemView);
            tvGoogTopic = (TextView) itemView.findViewById(R.id.tvGoogTopic);
        }

        public void setGoodTopic(final Topic topic) {
            // A null topic leaves a recycled holder's earlier text and listener unchanged.
            if (topic != null) {
                tvGoogTopic.setText(topic.name);
                tvGoogTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendClickStats();
                    }
                });
            }
        }

        final void sendClickStats() {

        }
    }
}
