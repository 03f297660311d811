/*
 * Binds a list of custom topics to RecyclerView cells, showing at most the first five topics
 * followed by one fixed "more" cell. getItemCount decides how many cells exist. onBindViewHolder
 * treats the last cell as the "more" cell and each earlier position as a topic from the list. Each
 * topic cell shows a participant-count caption and either a cover image loaded through Fresco or,
 * without a cover URL, the topic name as text. The cover size is computed once in the constructor
 * and applied to every cell, and every cell gets a click listener built from this adapter and its
 * position.
 */
package com.evvarel.meiya.ui.main.discover.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.model.CustomTopic;
import com.evvarel.meiya.ui.image.loader.ImageUrlBuilder;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.utils.StringUtils;

import java.util.List;

public class CustomTopicAdapter extends RecyclerView.Adapter{

    private List<CustomTopic> mCustomTopicList;
    private Context mContext;
    OnItemClickListener mOnItemClickListener;
    private int mGoodTopicNumMaxSize;
    /**
     * Cap on topic cells; getItemCount adds one cell after them, so at most six cells are shown.
     */
    public static final int MAX_SIZE_TOPIC = 5;
    private FrescoImageLoader mFrescoImageLoader;
    private int mImageWidth;
    private int mImageHeight;

    public CustomTopicAdapter(Context context, List<CustomTopic> topics) {
        mContext = context;
        mCustomTopicList = topics;
        mGoodTopicNumMaxSize = MAX_SIZE_TOPIC;
        Logger2.log("CustomTopicAdapter", mGoodTopicNumMaxSize +"   ");
        mFrescoImageLoader = new FrescoImageLoader();
        // The cover width is one item's width in a two-column layout, and the height keeps a
        // 360:138 ratio, so a 360 px width gives 138 px and a 540 px width gives 207 px.
        mImageWidth = ScreenUtils.getInstance().withColumns(2).getItemWidth();
        mImageHeight = (int)((mImageWidth * 138 *1.0) / 360);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.iterm_custom_topic, null);
        ViewHolder holder = new ViewHolder(mView);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FrescoWrapContentImageView ivImage;
        TextView tvCover;
        TextView tvTopic;
        RelativeLayout rlvItem;
        public ViewHolder(View view) {
            super(view);
            ivImage = (FrescoWrapContentImageView) view.findViewById(R.id.ivImage);
            tvCover = (TextView) view.findViewById(R.id.tvCover);
            tvTopic = (TextView) view.findViewById(R.id.tvTopic);
            rlvItem = (RelativeLayout) view.findViewById(R.id.rlvItem);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder views = (ViewHolder)holder;

        // Every cell, including the "more" cell, gets the same precomputed cover size.
        ScreenUtils.setSize(views.ivImage, mImageWidth, mImageHeight);

        // The last cell is always the "more" cell, so topic positions run from 0 to getItemCount()
        // - 2 and never pass the list's last index.
        if (position != getItemCount() - 1){
            CustomTopic mCustomTopic = mCustomTopicList.get(position);
            // A null topic, or a topic without its nested topic object, gets an empty caption
            // instead of a count.
            views.tvCover.setText(mCustomTopic != null &&  mCustomTopic.topic !=null ? mCustomTopic.topic.participate_count + "人参与" : "");

            setCoverImage(mCustomTopic,views);

            setItemBackgroundColor(position, views);

        }  else if (position == getItemCount() - 1) {
            // Clears text and visibility that a topic row may have left in this recycled holder,
            // then shows the fixed more icon on white.
            views.tvCover.setText("");
            views.tvTopic.setText("");
            views.tvTopic.setVisibility(View.INVISIBLE);
            views.ivImage.setVisibility(View.VISIBLE);
            views.ivImage.setImageResource(R.drawable.ic_more_custom_topic);
            views.rlvItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }


        // A new listener is built with this adapter and the bound position on every bind, so a
        // recycled holder carries its current position.
        views.itemView.setOnClickListener(new TopicItemClickListener(this, position));




    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no cells at all, not even the "more" cell; otherwise the
        // count is min(size, 5) + 1, e.g. 3 topics give 4 cells and 8 topics give 6.
        if(mCustomTopicList == null || mCustomTopicList.size() == 0){
            return 0;
        } else if (mCustomTopicList != null  && mCustomTopicList.size() >= mGoodTopicNumMaxSize){
            return mGoodTopicNumMaxSize + 1;
        } else if (mCustomTopicList != null && mCustomTopicList.size() < mGoodTopicNumMaxSize){
            return mCustomTopicList.size() + 1;
        }
        return 0;
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;

    }

    /**
     * Only replaces the reference; getItemCount and later binds read the new list.
     */
    public void setCustomTopicList(List<CustomTopic> list){
        this.mCustomTopicList = list;

    }

    /**
     * Both views are set visible or invisible on each path because holders are recycled between
     * cover rows, text rows and the "more" cell. With a cover URL the image URL is built for
     * ivImage; otherwise the name follows "#" and a tab, and a null topic gets an empty name.
     */
    private void setCoverImage(CustomTopic topic, ViewHolder views){
        String imageUrl;
        String topicName;

        if (topic != null && !StringUtils.isEmpty(topic.listCoverUrl)){
                imageUrl = new ImageUrlBuilder().buildUrl(topic.listCoverUrl, views.ivImage);
                mFrescoImageLoader.loadImage(imageUrl, views.ivImage);
                views.ivImage.setVisibility(View.VISIBLE);
                views.tvTopic.setText("");
                views.tvTopic.setVisibility(View.INVISIBLE);
        } else {
                views.tvTopic.setVisibility(View.VISIBLE);
                views.ivImage.setVisibility(View.INVISIBLE);
                topicName = topic == null ? "" : topic.topicName;
                views.tvTopic.setText("#" + '\t' + topicName);
        }
    }

    private void setItemBackgroundColor(int position,ViewHolder views){
        // Only the second and third cells get the topic cover background; the first, fourth and
        // fifth stay white.
        if (position == 1 || position == 2) {
            views.rlvItem.setBackgroundColor(mContext.getResources().getColor(R.color.topic_cover_background));
        } else {
            views.rlvItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }
}
