/*
 * Feeds a grid of video thumbnails, reusing the image selector's cell layout with its selection
 * mark always hidden. A thumbnail file that exists is loaded through FrescoImageLoader at the cell
 * height; otherwise the VideoInfo's in-memory bitmap is shown cropped. Taps go to the optional
 * CustomOnItemClickListener with the item's position in the list at tap time.
 */
package com.evvarel.meiya.ui.image.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.evvarel.commons.ui.adapters.CommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.VideoInfo;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.MyImageView;

import java.io.File;

/**
 * 视频列表适配器
 */

public class VideoInfoAdapter extends CommonAdapter<VideoInfo> {
    private int mItemHeight;
    private FrescoImageLoader mFrescoImageLoader; //图片加载器
    /**
     * Optional; taps are ignored while it is null.
     */
    CustomOnItemClickListener mCustomOnItemClickListener;

    public interface CustomOnItemClickListener{
        void onClick(int position);
    }
    public void setCustomOnItemClickListener(CustomOnItemClickListener customOnItemClickListener) {
        this.mCustomOnItemClickListener = customOnItemClickListener;
    }
    public VideoInfoAdapter(Context context) {
        super(context);
        mItemHeight = context.getResources().getDimensionPixelSize(R.dimen.height_item_image_selector_image);
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_selector_image, null, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));

            // Views are looked up once and kept in the holder for recycled cells.
            VideoViewHolder holder = new VideoViewHolder(this);
            holder.ivImage = (MyImageView)convertView.findViewById(R.id.ivImage);
            holder.ivSelected = (ImageView)convertView.findViewById(R.id.ivSelected);
            convertView.setTag(holder);
        }
        VideoViewHolder holder = (VideoViewHolder) convertView.getTag();
        VideoInfo item = getItem(position);
        holder.ivSelected.setVisibility(View.GONE);
        // An empty path or a missing file falls back to the thumbnail bitmap held in the
        // VideoInfo.
        if (StringUtils.isEmpty(item.thumbPath) || (!(new File(item.thumbPath)).exists())) {
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.ivImage.setImageBitmap(item.thumbBitmab);
        } else {
            mFrescoImageLoader.load(item.thumbPath, holder.ivImage, mItemHeight, mItemHeight);
        }
           // A new listener is set on every bind, replacing the one left from the item this
           // recycled cell showed before.
           holder.ivImage.setOnClickListener(new ThumbnailClickListener(position));
        return convertView;
    }

    /**
     * Holds the VideoInfo rather than the position, so onClick looks up the index at tap time;
     * indexOf gives -1 if the item is no longer in the list.
     */
    private class ThumbnailClickListener implements View.OnClickListener {
        private VideoInfo videoInfo;

        public ThumbnailClickListener(int position) {
            super();
            videoInfo = getItem(position);
        }

         @Override
        public void onClick(View v) {
            if (mCustomOnItemClickListener != null) {
                mCustomOnItemClickListener.onClick(getAll().indexOf(videoInfo));
            }
        }
    }
}
