/*
 * Adapts a list of Image records into RecyclerView items of one fixed pixel height. Each item's
 * width is scaled from the image's own width and height. An entry tagged "add" draws the add-photo
 * icon as a square tile instead of a file. Only position 0 shows the cover label. Taps are
 * forwarded as positions to an OnItemClickListener, which setOnItemClickListener must supply
 * before any item is tapped.
 */
package com.evvarel.beauty.ui.good.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.R;

import java.util.List;

public class GoodPublishImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Image> images;
    /**
     * Item height in pixels, read once from a dimension resource; it is both the square tile width
     * and the base for width scaling.
     */
    private int imageHeight;
    private FrescoImageLoader imageLoader;
    private OnItemClickListener listener;

    public GoodPublishImageAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        imageLoader = new FrescoImageLoader();
        imageHeight = this.context.getResources().getDimensionPixelSize(R.dimen.item_good_publish_img_height);
    }

    /**
     * Replaces the list reference and redraws every item; a null list just yields zero items
     * through getItemCount.
     */
    public void setImages(List<Image> mImages) {
        this.images = mImages;
        notifyDataSetChanged();
    }

    private void loadImage(String url, MyDefaultImageView imageView) {
        imageLoader.display(url,imageView);
    }

    @Override
    public int getItemCount() {
        return this.images == null ? 0 : this.images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Image item = this.images.get(position);
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        imageViewHolder.coverView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // The null check lets ordinary images carry no tag; only the exact tag "add" is treated as
        // the placeholder tile.
        if (item.tag != null && item.tag.equals("add")) {
            Dimens.setWidth(imageViewHolder.image, imageHeight);
            imageViewHolder.image.setImageResource(R.mipmap.ic_add_photo);
        } else {
            resizeImage(item, imageViewHolder.image);
            loadImage("file://" + item.local_path, imageViewHolder.image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The position captured when the item was bound is passed, and the listener is
                // called without a null check.
                listener.onItemClick(position);
            }
        });
    }

    /**
     * 调整宽度
     */
    private void resizeImage(Image image, ImageView imageView) {
        int ih = image.height;
        Logger.debug("ProductPhotoAdapter", "resizeImage: height = " + ih);
        if (ih != 0) {
            // Multiplication happens before integer division. With imageHeight 200 and an image of
            // 300 by 150, width is 200 * 300 / 150 = 400.
            int width = imageHeight * image.width / ih;
            Logger.debug("ProductPhotoAdapter", "resizeImage: width = " + width);
            Dimens.setWidth(imageView, width);
        } else {
            // A zero stored height would divide by zero, so the item falls back to a square tile.
            Dimens.setWidth(imageView, imageHeight);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView does not apply the root layout_ attributes
        // of item_image_select.
        View v = LayoutInflater.from(context).inflate(R.layout.item_image_select, null);
        return new ImageViewHolder(v);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{

         MyDefaultImageView image;
         TextView coverView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (MyDefaultImageView) itemView.findViewById(R.id.ivImage);
            coverView = (TextView) itemView.findViewById(R.id.cover);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public  interface OnItemClickListener{
        void onItemClick(int position);
    }
}
