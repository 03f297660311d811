/*
 * Binds each custom-topic row. getView reuses or inflates a row, keeps its views in a holder
 * stored as the row's tag, and then fills in the name, a popularity figure, an optional alias and
 * a cover image. getItemImage supplies the cover address from the topic's good, and one image
 * loader serves every row.
 */
package com.evvarel.meiya.ui.good.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.CustomTopic;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.utils.StringUtils;

public class CommonTopicAdapter extends SafeCommonAdapter<CustomTopic> {
    private Context mContext;
    private FrescoImageLoader mFrescoImageLoader;

    public CommonTopicAdapter(Context context) {
        super(context);
        mContext = context;
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonTopicViewHolder holder = null;
        if (convertView == null) {
            holder = new CommonTopicViewHolder(this);
            // The row is inflated with a null parent, so the inflater does not apply the root
            // layout parameters from the row XML.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_custom, null);
            holder.tvTopicName = (TextView) convertView.findViewById(R.id.tvTopicName);
            holder.tvPriority = (TextView) convertView.findViewById(R.id.tvPriority);
            holder.ivCover = (FrescoWrapContentImageView) convertView.findViewById(R.id.ivCover);
            holder.tvAlias = (TextView) convertView.findViewById(R.id.tvAlias);
            convertView.setTag(holder);
        } else {
            holder = (CommonTopicViewHolder) convertView.getTag();
        }
        final CustomTopic item = getItem(position);
        // Rows are recycled, so both branches set every field; without the else branch, a row for
        // a missing item or topic would keep the previous item's text, alias and image.
        if (item != null && item.topic != null) {
            holder.tvTopicName.setText(item.topicName);
            // Popularity is good_count plus view_count: for example, counts of 12 and 30 show the
            // fixed label followed by 42.
            holder.tvPriority.setText("人气  " + String.valueOf(item.topic.good_count + item.topic.view_count));
            if (!StringUtils.isEmpty(item.topic.alias)) {
                holder.tvAlias.setText(item.topic.alias);
                holder.tvAlias.setVisibility(View.VISIBLE);
            } else {
                holder.tvAlias.setVisibility(View.GONE);
            }
            mFrescoImageLoader.displayImage(getItemImage(item), holder.ivCover);
        } else {
            holder.tvTopicName.setText("");
            holder.tvPriority.setText("");
            holder.tvAlias.setVisibility(View.GONE);
            mFrescoImageLoader.displayImage("", holder.ivCover);
        }
        return convertView;
    }

    /**
     * Returns the first image URL of the topic's good, or an empty string when there is no good or
     * its image list is null or empty. item and item.topic must be non-null, which getView checks
     * before calling.
     */
    public String getItemImage(CustomTopic item) {
        String url;
        Good good = item.topic.good;
        url = good == null
                ? ""
                : good.images == null || good.images.size() == 0
                ? ""
                : good.images.get(0).url;
        return url;
    }
}
