/*
 * Lists Topic entries in a RecyclerView, each with an icon and a name, and loads every icon
 * through the shared FrescoImageLoader. The holder's views are filled in by ButterKnife through
 * RecommendTopicAdapter$RecommendTopicViewHolder_ViewBinding. setTopics swaps the list and redraws
 * it, and tapping a row opens TopicActivity for that topic.
 */
package com.evvarel.beauty.ui.good.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Topic;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.topic.TopicActivity;
import com.evvarel.meiya.R;

import java.util.List;

public class RecommendTopicAdapter extends RecyclerView.Adapter<RecommendTopicAdapter.RecommendTopicViewHolder> {

    private List<Topic> topics;
    private FrescoImageLoader imageLoader;

    public RecommendTopicAdapter(List<Topic> topics, FrescoImageLoader imageLoader) {
        this.topics = topics;
        this.imageLoader = imageLoader;
    }

    @Override
    public RecommendTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecommendTopicViewHolder holder, int position) {
        bindTopic(holder, position);
    }

    public RecommendTopicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item XML's layout parameters are
        // kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_topic, parent, false);
        return new RecommendTopicViewHolder(view);
    }

    public void bindTopic(RecommendTopicViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's topic. The listener is
        // replaced on every bind, so a recycled row opens the topic it currently shows.
        final Topic topic = topics.get(position);
        imageLoader.display(topic.icon_url, holder.ivTopic);
        holder.tvTopicName.setText(topic.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uses the clicked view's context, so the adapter holds no Activity.
                TopicActivity.start(v.getContext(), topic.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, whether from the constructor or from setTopics, counts as empty.
        return topics == null ? 0 : topics.size();
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
        // Without finer change information, every visible row is rebound.
        notifyDataSetChanged();
    }

    public class RecommendTopicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivTopic)
        MyDefaultImageView ivTopic;
        @BindView(R.id.tvTopicName)
        TextView tvTopicName;

        public RecommendTopicViewHolder(View itemView) {
            super(itemView);
            // Fills ivTopic and tvTopicName from itemView; both are null until this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
