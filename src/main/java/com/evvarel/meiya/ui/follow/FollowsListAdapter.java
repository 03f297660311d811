/*
 * Turns Follow items into rows for the fans, followed and new-fans lists, choosing the row layout
 * and binding method by a mode fixed at construction.
 */
package com.evvarel.meiya.ui.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Follow;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.view.OnFollowButtonClickExtListener;

public class FollowsListAdapter extends SafeCommonAdapter<Follow>
{

    //  mode 0 for fans and 1 for follow.
    int mMode;
    FrescoImageLoader mFrescoImageLoader;
    OnFollowButtonClickExtListener mOnFollowButtonClickExtListener;

    public static final int MODE_FANS = 0;
    public static final int MODE_STAR = 1;
    public static final int MODE_NEW_FANS = 2;

    /**
     * Keeps the listener on the adapter, which each FollowViewHolder receives; one Fresco loader
     * is created per adapter.
     */
    public FollowsListAdapter(Context context, int mode, OnFollowButtonClickExtListener onFollowButtonClickExtListener)
    {
        super(context);
        mMode = mode;
        mOnFollowButtonClickExtListener = onFollowButtonClickExtListener;

        mFrescoImageLoader = new FrescoImageLoader();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Follow follow = getItem(position);
        FollowViewHolder holder;
        // A new row inflates the new-fans layout or the normal one and stores its holder as the
        // tag. Since the mode never changes, a recycled view always has the matching layout and
        // holder.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if(mMode==FollowsListAdapter.MODE_NEW_FANS)
            {
                convertView = inflater.inflate(R.layout.item_list_follow_newfans, parent, false);
            }
            else
            {
                convertView = inflater.inflate(R.layout.item_list_follow, parent, false);
            }

            holder = new FollowViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (FollowViewHolder) convertView.getTag();
        }

        // Followed mode binds with bindStar; both fans modes bind with bindFan.
        if (mMode == MODE_STAR)
        {
            holder.bindStar(follow);
        }
        else
        {    // MODE_FANS || MODE_NEW_FANS
            holder.bindFan(follow);
        }
        return convertView;
    }

}
