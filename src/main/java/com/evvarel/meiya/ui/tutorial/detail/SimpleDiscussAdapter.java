/*
 * Same row layout and holder reuse as SafeDiscussListAdapter, but rows are filled with bindSimple
 * instead of bind. Each newly inflated row is painted white once at inflation. Recycled rows keep
 * that background because nothing here resets it.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Comment;

public class SimpleDiscussAdapter extends SafeDiscussListAdapter {

    public SimpleDiscussAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = getItem(position);
        DiscussItemViewHolder vh;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_discuss, parent, false);
            convertView.setBackgroundColor(Color.WHITE);
            vh = new DiscussItemViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (DiscussItemViewHolder) convertView.getTag();
        }
        vh.bindSimple(mFrescoImageLoader, comment);
        return convertView;
    }
}
