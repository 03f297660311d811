/*
 * RecyclerView adapter that shows a good's photos at one fixed height, sizing each item's width
 * from the image's aspect ratio and loading the local file through Fresco. An item tagged "add" is
 * shown as a square placeholder instead. Only the first item shows the cover label, and a click is
 * passed to whichever of the two listener types is set.
 */
package com.evvarel.meiya.ui.good.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.view.recyclerview.IOnRecyclerViewItemClickListener;

import java.util.List;

/**
 * 发布商品，商品照片的
 */
public class ProductPhotoAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ProductPhotoAdapter";

    private FrescoImageLoader mImageLoader;

    private Context mContext;
    private List<Image> mImageList;
    /**
     * Item height in pixels, read from a dimension resource; every item width is derived from it.
     */
    private int mDefaultHeight;//默认高度，宽度会自适应高度

    OnItemClickListener mOnItemClickListener;
    IOnRecyclerViewItemClickListener mRecyclerViewItemClickListener;

    public ProductPhotoAdapter(Context c, List<Image> imageList) {
        mContext = c;
        mImageList = imageList;
        mImageLoader = new FrescoImageLoader();
        mDefaultHeight = mContext.getResources().getDimensionPixelSize(R.dimen.item_good_publish_img_height);
    }

    /**
     * Swaps in a new list and redraws every item; a null list shows nothing.
     */
    public void setImageList(List<Image> list) {
        mImageList = list;
        notifyDataSetChanged();
    }

    private void displayImage(String url, SimpleDraweeView imageView) {
        mImageLoader.loadImage(url, imageView);
    }

    @Override
    public int getItemCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Image image = mImageList.get(position);
        final ViewHolder h = (ViewHolder) holder;

        // Only position 0 shows the cover label. Setting GONE on the others matters because
        // holders are recycled.
        h.cover.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // An item tagged "add" becomes a fixed square with the add-photo icon, and no image is
        // loaded for it.
        if (image.tag != null && image.tag.equals("add")) {
            ScreenUtils.setWidth(h.ivImage, mDefaultHeight);
            h.ivImage.setImageResource(R.drawable.ic_add_photo);
        } else {
            resizeImage(image, h.ivImage);
            // local_path is a plain file path, so the file scheme is prefixed for the loader.
            displayImage("file://" + image.local_path, h.ivImage);
        }

        // A new listener is attached on every bind and captures this position; if both listeners
        // are set, both fire. The cast to RecyclerView assumes the item's parent is the list.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
                if (mRecyclerViewItemClickListener != null) {
                    mRecyclerViewItemClickListener.onRecyclerViewItemClick((RecyclerView) v.getParent(), v, position, getItemId(position));
                }
            }
        });
    }

    //重置图片大小, 宽度按比例缩放
    private void resizeImage(Image image, ImageView iv) {
        int height = image.height;
        Logger2.debug("ProductPhotoAdapter", "resizeImage: height = " + height);
        if (height != 0) {
            // The width keeps the image's aspect ratio at the fixed height, multiplying before
            // dividing to limit integer truncation. For example, height 200 and an image of
            // 1080x720 give 200*1080/720 = 300. A zero image height falls back to a square.
            int width = mDefaultHeight * image.width / height;
            Logger2.debug("ProductPhotoAdapter", "resizeImage: width = " + width);
            ScreenUtils.setWidth(iv, width);
        } else {
            ScreenUtils.setWidth(iv, mDefaultHeight);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_meiya_image_select, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FrescoWrapContentImageView ivImage;
        TextView cover;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (FrescoWrapContentImageView) itemView.findViewById(R.id.ivImage);
            cover = (TextView) itemView.findViewById(R.id.cover);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setOnItemClickListener(IOnRecyclerViewItemClickListener l) {
        mRecyclerViewItemClickListener = l;
    }

    public interface OnItemClickListener {

        void onClick(int pos);
    }

}
