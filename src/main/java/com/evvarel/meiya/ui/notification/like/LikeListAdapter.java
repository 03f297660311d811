/*
 * Turns LikeFavorite items into rows of the like list, inflating the row layout only for new views
 * and reusing the LikeViewHolder kept in a recycled view's tag. Each row is rebound to its item on
 * every getView call.
 */
package com.evvarel.meiya.ui.notification.like;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.LikeFavorite;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;

public class LikeListAdapter extends SafeCommonAdapter<LikeFavorite> {

    /**
     * Holds the context given to the constructor; getView inflates rows with it.
     */
    Context mContext;
    FrescoImageLoader mFrescoImageLoader;

    public LikeListAdapter(Context context) {
        super(context);
        mContext = context;
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LikeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_like, null);
            // The holder is given the adapter itself rather than a context.
            holder = new LikeViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (LikeViewHolder) convertView.getTag();
        }

        LikeFavorite lf = getItem(position);
        holder.bind(lf);
        return convertView;
    }
}
