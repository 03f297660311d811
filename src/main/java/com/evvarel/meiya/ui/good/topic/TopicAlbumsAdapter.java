/*
 * Binds each custom topic as an album row: a name with a leading "#", an optional HTML
 * description, and a single-row grid of its essence goods, whose images come from a
 * TopicEssenceImageAdapter. The grid width is derived from
 * TopicEssenceImageAdapter.VIEW_RECT_PREVIEW so that each good gets one column of fixed width.
 * Each row also gets a TopicAlbumItemClickListener built with its position.
 */
package com.evvarel.meiya.ui.good.topic;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.CustomTopic;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.MyGridView;

import java.util.List;

public class TopicAlbumsAdapter extends SafeCommonAdapter<CustomTopic> {
    Context mContext;

    public TopicAlbumsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicAlbumViewHolder holder = null;
        if (convertView == null) {
            holder = new TopicAlbumViewHolder(this);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_albums_topic, null);
            holder.tvTopicDesc = (TextView) convertView.findViewById(R.id.tvTopicDesc);
            holder.tvTopicName = (TextView) convertView.findViewById(R.id.tvTopicName);
            holder.gvGoodImage = (MyGridView) convertView.findViewById(R.id.llvGoodImage);
            convertView.setTag(holder);
        } else {
            holder = (TopicAlbumViewHolder) convertView.getTag();
        }
        final CustomTopic item = getItem(position);
        if (item != null) {
            // For example, a topic name of Spring is shown as #Spring.
            holder.tvTopicName.setText("#" + item.topicName);
        } else {
            holder.tvTopicName.setText("");
        }
        if (item != null && item.topic != null && !StringUtils.isEmpty(item.topic.introduction)) {
            // StringUtils.toHtml converts the introduction, and Html.fromHtml then turns it into
            // styled text; an empty or missing introduction hides the view instead.
            String intro = StringUtils.toHtml(item.topic.introduction);
            holder.tvTopicDesc.setText(Html.fromHtml(intro));
            holder.tvTopicDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvTopicDesc.setVisibility(View.GONE);
        }
        if (item != null && item.topic != null) {
            List<Good> list = item.topic.essenceGoods;
            // A new image adapter is built on every bind, holding this topic and receiving the
            // current goods list.
            TopicEssenceImageAdapter adapter = new TopicEssenceImageAdapter(mContext, item);
            if (list != null) {
                holder.gvGoodImage.setVisibility(View.VISIBLE);
                adapter.setItems(list);
                holder.gvGoodImage.setAdapter(adapter);
                // one column per good, with spacing between the columns
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.gvGoodImage.getLayoutParams();
                // The width is the cell width times the count, plus spacing between cells: for
                // example, 3 goods with 100px cells and 10px spacing give 3*100 + 2*10 = 320px.
                // The cast above needs the grid's parent in the row layout to be a RelativeLayout.
                layoutParams.width = TopicEssenceImageAdapter.VIEW_RECT_PREVIEW.getSize().getWidth() * list.size() + (list.size() - 1) * mContext.getResources().getDimensionPixelSize(R.dimen.essence_goods_horizontal_spacing);
                holder.gvGoodImage.setNumColumns(list.size());
                holder.gvGoodImage.setLayoutParams(layoutParams);
            }
        } else {
            holder.gvGoodImage.setVisibility(View.GONE);
        }
        // A new listener is created on every bind, so a click carries the row's current position
        // and not the one it had before recycling.
        convertView.setOnClickListener(new TopicAlbumItemClickListener(this, position));
        return convertView;
    }
}
