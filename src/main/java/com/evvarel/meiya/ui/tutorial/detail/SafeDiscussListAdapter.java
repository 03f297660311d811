/*
 * Renders each Comment as an item_list_discuss row. getView inflates a row and stores a
 * DiscussItemViewHolder as its tag the first time. When the list recycles a row, it reuses the
 * holder from the tag. bind then fills the row, and all rows share one image loader.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;

//扁平的评论adapter
public class SafeDiscussListAdapter extends SafeCommonAdapter<Comment> {


    /**
     * Protected so SimpleDiscussAdapter can pass the same loader to bindSimple.
     */
    protected FrescoImageLoader mFrescoImageLoader;


    public SafeDiscussListAdapter(Context context) {
        super(context);
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = getItem(position);
        DiscussItemViewHolder vh;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_discuss, parent, false);
            vh = new DiscussItemViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (DiscussItemViewHolder) convertView.getTag();
        }
        vh.bind(mFrescoImageLoader, comment);
        return convertView;
    }

}
