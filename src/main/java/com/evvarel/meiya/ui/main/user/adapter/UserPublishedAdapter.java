/*
 * Groups a flat list of published feeds into rows of three, each bound through a UserPublishHolder
 * stored in the row's tag. getCount rounds the feed count up to whole rows, and getView binds feed
 * indices position*3 to position*3+2. Indices past the end are bound as null, so trailing cells
 * stay blank but keep their space. Goods cells get a listener that opens the goods detail screen.
 */
package com.evvarel.meiya.ui.main.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.detail.GoodDetailActivity;

public
class UserPublishedAdapter extends SafeCommonAdapter<Feed> {
    private Context mContext;

    int mImageSize;

    public UserPublishedAdapter(Context context, int imageSize) {
        super(context);
        mImageSize = imageSize;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserPublishHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_publish_good, null);
            holder = new UserPublishHolder(mContext, mImageSize, convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserPublishHolder) convertView.getTag();
        }
        // Row 2 binds feeds 6, 7 and 8, which land in the left, middle and right columns.
        bindHolderData(position * 3, holder);
        bindHolderData(position * 3 + 1, holder);
        bindHolderData(position * 3 + 2, holder);
        return convertView;
    }

    private void bindHolderData(int index, UserPublishHolder holder) {
        // The listener lives on the holder and is shared by all three cells; it receives the good
        // from whichever cell was clicked.
        if (getItem(index) != null && getItem(index).isGood())
        {
            holder.setOnGoodsItemListener(new UserPublishHolder.OnGoodsItemListener() {
                @Override
                public void onItemClick(int position, Good good) {
                    GoodDetailActivity.start(good);
                }
            });
        }
        // An index at or past the backing count is bound as null, which hides that cell's image.
        if (index < super.getCount()) {
            Feed feedInfo = getItem(index);
            if (feedInfo != null) {
                holder.bindFeed(index, feedInfo);
            }
        } else {
            holder.bindFeed(index, null);
        }
    }

    @Override
    public Feed getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        // The count is rounded up to whole rows: 7 feeds give 2 + 1 = 3 rows, and 6 give exactly
        // 2.
        return super.getCount() / 3 + (super.getCount() % 3 == 0 ? 0 : 1);
    }

    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onClick(int position);
    }
}
