/*
 * Grid adapter that renders each VideoInfo as a fixed-height thumbnail tile and reports taps by
 * position to one listener. The thumbnail comes from the item's thumbPath file when it exists,
 * otherwise from its thumbBitmap, which VideoSelectorFragment fills in later before refreshing the
 * grid.
 */
package com.evvarel.beauty.ui.web.selector;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.VideoInfo;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.commons.ui.adapters.ItemListAdapter;
import com.evvarel.meiya.R;

import java.io.File;

public class VideoInfoAdapter extends ItemListAdapter<VideoInfo> {
    private int itemHeight;
    private FrescoImageLoader imageLoader;
    OnVideoClickListener listener;

    public VideoInfoAdapter(Context context) {
        super(context);
        // Tile height in pixels, also used as both target dimensions when decoding thumbnails.
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.height_item_image_selector_image);
        imageLoader = new FrescoImageLoader();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; its holder is kept as the view
        // tag so recycled rows skip the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_selector_image, null, false);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            convertView.setLayoutParams(lp);
            ViewHolder holder = new ViewHolder();
            holder.image = (MyDefaultImageView) convertView.findViewById(R.id.ivImage);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.ivSelected);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        VideoInfo item = getItem(position);
        // The selection mark is hidden on every tile.
        holder.selectedMark.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.thumbPath) && new File(item.thumbPath).exists()) {
            imageLoader.displaySized(item.thumbPath, holder.image, itemHeight, itemHeight);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The bitmap may still be null before thumbnails are loaded, which leaves the tile
            // blank.
            holder.image.setImageBitmap(item.thumbBitmap);
        }

        // A fresh listener is attached on each bind so the captured position matches the current
        // row; taps before setOnItemClickListener is called do nothing.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    public interface OnVideoClickListener {
        void onItemClick(int position);
    }

    class ViewHolder {
        MyDefaultImageView image;
        ImageView selectedMark;
    }

}
