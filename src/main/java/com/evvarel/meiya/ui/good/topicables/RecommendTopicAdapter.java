/*
 * Binds each Topic in a recycler list to the item_recommend_topic row: a Fresco loader puts the
 * topic's icon URL into the row image, and the topic's name goes into the row text.
 */
package com.evvarel.meiya.ui.good.topicables;

import android.content.Context;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.ui.rv.adapter.BaseRecyclerAdapter;
import com.evvarel.meiya.library.list.ui.rv.adapter.BaseRecyclerHolder;
import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

public class RecommendTopicAdapter extends BaseRecyclerAdapter<Topic> {

    private FrescoImageLoader mFrescoImageLoader = new FrescoImageLoader();

    public RecommendTopicAdapter(Context context) {
        super(R.layout.item_recommend_topic, context);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Topic topic, int position) {
        // The ivTopic view in the layout must be a FrescoWrapContentImageView, or this cast throws
        // ClassCastException.
        mFrescoImageLoader.loadImage(topic.icon_url, (FrescoWrapContentImageView) holder.getView(R.id.ivTopic));
        TextView textView = (TextView) holder.getView(R.id.tvTopicName);
        textView.setText(topic.name);
    }
}
