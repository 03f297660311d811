/*
 * Supplies the rows of the bucket dropdown. Each row shows a bucket's name and its cover, which is
 * loaded from a local file through FrescoImageLoader. The view holder is stored as the row's tag,
 * so recycled rows skip inflation.
 */
package com.evvarel.meiya.ui.image.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evvarel.commons.ui.adapters.CommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;

public class BucketsAdapter extends CommonAdapter<Bucket> {
    LayoutInflater mLayoutInflater;
    int mItemHeight;
    private FrescoImageLoader mFrescoImageLoader; //图片加载器
    public BucketsAdapter(Context context) {
        super(context);
        mLayoutInflater = LayoutInflater.from(mContext);
        // Fixed row height; the dropdown popup in ImageSelectorFragment computes its own height
        // from the same dimension.
        mItemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.height_item_image_selector_bucket);
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_image_selector_bucket_dropdown, null, false);
            // Inflated with a null parent, so the row size is set here explicitly instead of
            // coming from the layout.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            convertView.setTag(new BucketViewHolder(convertView));
        }
        BucketViewHolder holder = (BucketViewHolder) convertView.getTag();
        Bucket item = getItem(position);
        int displayImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.height_item_image_selector_bucket);
        mFrescoImageLoader.load("file://" + item.coverPath, holder.ivCover, displayImageSize, displayImageSize);

        holder.tvName.setText(item.name);
        return convertView;
    }
}
