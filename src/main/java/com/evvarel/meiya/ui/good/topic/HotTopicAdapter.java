/*
 * Adapter for the hot topic list. Each row shows only the topic name, and recycled rows are reused
 * through a holder stored as the row's tag.
 */
package com.evvarel.meiya.ui.good.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.HotTopic;

public class HotTopicAdapter extends SafeCommonAdapter<HotTopic> {
    private Context mContext;

    public HotTopicAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTopicViewHolder holder = null;
        if (convertView == null) {
            holder = new HotTopicViewHolder(this);
            // The row is inflated with a null parent, so the inflater does not apply the root's
            // layout parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_hottopic, null);
            holder.tvHotTopic = (TextView) convertView.findViewById(R.id.tvHotTopic);

            convertView.setTag(holder);
        } else {
            holder = (HotTopicViewHolder) convertView.getTag();
        }
        final HotTopic item = getItem(position);
        // Each item and its topic must be non-null, because the name is read without checks.
        holder.tvHotTopic.setText(item.topic.name);
        return convertView;
    }
}
