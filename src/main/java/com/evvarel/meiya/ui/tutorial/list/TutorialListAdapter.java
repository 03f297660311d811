/*
 * Adapter that turns each Tutorial into a feed row. It recycles row views with a holder kept in
 * the view's tag and binds the row's data on every getView call.
 */
package com.evvarel.meiya.ui.tutorial.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.view.OnFollowButtonClickExtListener;

/**
 * 教程列表适配器
 */
public class TutorialListAdapter extends SafeCommonAdapter<Tutorial> {
    private FrescoImageLoader mFrescoImageLoader;
    private OnFollowButtonClickExtListener mOnFollowButtonClickExtListener;

    public TutorialListAdapter(final Context context, OnFollowButtonClickExtListener listener) {
        super(context);
        // One image loader is created per adapter and shared by all rows.
        this.mFrescoImageLoader = new FrescoImageLoader();
        this.mOnFollowButtonClickExtListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tutorial item = getItem(position);
        TutorialListItemHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when none is recycled, and its holder is created once and
            // stored as the tag, so reused rows skip the view lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tutorial_list_feed, parent, false);
            holder = new TutorialListItemHolder(mContext, convertView, mOnFollowButtonClickExtListener);
            convertView.setTag(holder);
        } else {
            holder = (TutorialListItemHolder) convertView.getTag();
        }

        holder.bind(item, mFrescoImageLoader);

        return convertView;
    }
}
