/*
 * Supplies the rows of the album dropdown list. Each row shows a bucket's cover image, loaded from
 * its local file at a square size equal to the row height, and the bucket's name. Rows are
 * inflated once, and later calls recycle them through a BucketViewHolder kept as the view tag.
 */
package com.evvarel.beauty.ui.pickphoto.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.commons.ui.adapters.ItemListAdapter;
import com.evvarel.meiya.R;

public class BucketsAdapter extends ItemListAdapter<Bucket> {

    LayoutInflater inflater;
    private FrescoImageLoader imageLoader = new FrescoImageLoader();

    public BucketsAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // Row height in pixels, read once so every new row gets the same fixed height.
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.height_item_image_selector_bucket);
    }

    int itemHeight;

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // The row is inflated with no parent, so the layout's own size params are not applied;
            // the next line sets the width and height explicitly.
            convertView = inflater.inflate(R.layout.item_image_selector_bucket_dropdown,null,false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            convertView.setTag(new BucketViewHolder(convertView));
        }
        BucketViewHolder holder = (BucketViewHolder) convertView.getTag();
        Bucket item = getItem(i);
        //高宽
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.height_item_image_selector_bucket);
        imageLoader.displaySized("file://" + item.coverPath, holder.cover,itemHeight,itemHeight);
        holder.name.setText(item.name);
        return convertView;
    }
}
