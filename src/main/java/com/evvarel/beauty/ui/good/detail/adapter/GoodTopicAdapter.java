/*
 * Shows Topic names in a RecyclerView, one text item each. onCreateViewHolder and onBindViewHolder
 * delegate to the public inflateViewHolder and bindTopic. Tapping a name opens TopicActivity for
 * that topic, using the Activity given to the constructor.
 */
package com.evvarel.beauty.ui.good.detail.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.data.model.Topic;
import com.evvarel.beauty.ui.topic.TopicActivity;
import com.evvarel.meiya.R;

import java.util.List;

public class GoodTopicAdapter extends RecyclerView.Adapter<GoodTopicAdapter.GoodTopicViewHolder> {

    private List<Topic> topics;
    private Activity activity;

    public GoodTopicAdapter(List<Topic> topics, Activity activity) {
        this.topics = topics;
        this.activity = activity;
    }


    @Override
    public GoodTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GoodTopicViewHolder holder, int position) {
        bindTopic(holder, position);
    }

    public GoodTopicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters from the item XML are not
        // applied. The layout manager supplies default ones instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_topic, null);
        GoodTopicViewHolder holder = new GoodTopicViewHolder(view);
        return holder;
    }

    public void bindTopic(GoodTopicViewHolder holder, int position) {
        holder.bind(topics.get(position));
    }

    @Override
    public int getItemCount() {
        // Requires a non-null topic list.
        return topics.size();
    }

    public class GoodTopicViewHolder extends RecyclerView.ViewHolder {

        private TextView topicText;

        public GoodTopicViewHolder(View itemView) {
            super(itemView);
            topicText = (TextView) itemView.findViewById(R.id.tvGoogTopic);
        }

        public void bind(final Topic topic) {
            // A null topic leaves the row with the text and click listener from its previous
            // binding.
            if (topic != null) {
                topicText.setText(topic.name);
                topicText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        TopicActivity.start(activity, topic.id);
                    }
                });

            }
        }
    }

}
