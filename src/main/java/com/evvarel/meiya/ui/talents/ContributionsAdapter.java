/*
 * Adapts a list of users into rows of the contributors list. A row view is inflated from
 * item_talent only when no recycled view is passed in. At that point a ContributionsViewHolder is
 * created and stored as the view's tag, given the shared follow listener, and has its image strip
 * set up. Every call then reads the holder back from the tag and rebinds it to the user at the
 * given position.
 */
package com.evvarel.meiya.ui.talents;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.view.OnFollowButtonClickExtListener;

public class ContributionsAdapter extends SafeCommonAdapter<User> {

    private OnFollowButtonClickExtListener mOnFollowButtonClickExtListener;

    private LayoutInflater mLayoutInflater;


    public ContributionsAdapter(Context context, OnFollowButtonClickExtListener onFollowButtonClickExtListener) {
        super(context);
        mOnFollowButtonClickExtListener = onFollowButtonClickExtListener;
        mLayoutInflater = LayoutInflater.from(context);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Setup below runs once per row view; recycled rows keep their holder, follow listener and
        // layout manager.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_talent, parent, false);
            ContributionsViewHolder contributionsViewHolder = new ContributionsViewHolder(convertView);
            convertView.setTag(contributionsViewHolder);
            contributionsViewHolder.bindFollowListener(mOnFollowButtonClickExtListener);

            initRecycle(contributionsViewHolder.rlvFeedImage);

        }
        ContributionsViewHolder contributionsViewHolder = (ContributionsViewHolder) convertView.getTag();
        contributionsViewHolder.bindUser(getItem(position), mContext);
        return convertView;
    }

    /**
     * Lays the image strip out horizontally; fixed size is off so the strip may resize as its
     * content changes.
     */
    private void initRecycle(RecyclerView mRlvFeedImage) {
        LinearLayoutManager feedsManager = new LinearLayoutManager(mContext);
        feedsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRlvFeedImage.setLayoutManager(feedsManager);
        mRlvFeedImage.setHasFixedSize(false);
    }
}
