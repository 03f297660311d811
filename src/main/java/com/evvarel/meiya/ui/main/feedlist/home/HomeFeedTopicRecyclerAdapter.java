/*
 * Supplies a RecyclerView with topic rows. setData stores the list by reference and does not
 * notify the view, so the caller must trigger a redraw. getItemCount reports the list size,
 * onCreateViewHolder inflates a row with one TextView, and onBindViewHolder writes "#" plus the
 * topic name and attaches a click listener that carries that topic.
 */
package com.evvarel.meiya.ui.main.feedlist.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.PageApi;
import com.evvarel.meiya.model.Topic;

import java.util.List;

public class HomeFeedTopicRecyclerAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * A null list is reported as zero items, so binding never runs before data arrives.
     */
    List<Topic> mDataList;
    PageApi mPageApi;

    public HomeFeedTopicRecyclerAdapter(Context context) {
        this.mContext = context;
        mPageApi = new PageApi(context);
    }

    public void setData(List<Topic> datas) {
        this.mDataList = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_home_feed_topic, null);
        return new FeedsMoreItemHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry skips both setters, so a recycled row keeps the text and listener from its
        // previous topic.
        Topic topic = mDataList.get(position);
        FeedsMoreItemHolder feedsMoreItemHolder = (FeedsMoreItemHolder) holder;
        if(topic != null && feedsMoreItemHolder != null) {
            feedsMoreItemHolder.tvText.setText("#" + topic.name);
            // A fresh listener is attached on every bind, so a recycled row points at the topic it
            // now shows.
            feedsMoreItemHolder.tvText.setOnClickListener(new TopicClickListener(this, topic));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class FeedsMoreItemHolder extends RecyclerView.ViewHolder {

        // adapter that created this holder
        final HomeFeedTopicRecyclerAdapter adapter;
        TextView tvText;

        public FeedsMoreItemHolder(HomeFeedTopicRecyclerAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            tvText = (TextView)itemView.findViewById(R.id.tvText);
        }
    }
}
