/*
 * Binds server stickers. Each row shows the name, then loads the image at the sticker dimension
 * through Fresco. The URL is stored as the view's tag so an answer that arrives late is only
 * applied while the row still shows that sticker.
 */
package com.evvarel.beauty.ui.good.publish.edit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.evvarel.beauty.component.image.fresco.BitmapCallback;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Paster;
import com.evvarel.meiya.R;

/**
 * The server's event stickers, their images loaded from imageUrl.
 */
public class ActivityStickerAdapter extends BaseStickerAdapter<Paster> {

    private final FrescoImageLoader mImageLoader = new FrescoImageLoader();

    public ActivityStickerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindData(StickerViewHolder holder, Paster data) {
        holder.tvStickerName.setText(data.name);
        final ImageView image = holder.ivSticker;
        // Clears the image left by the previous sticker when a recycled row is reused.
        image.setImageDrawable(null);
        image.setTag(data.imageUrl);
        final String url = data.imageUrl;
        if (url == null) {
            return;
        }
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.image_sticker_w_h);
        mImageLoader.loadBitmap(mContext, Uri.parse(url), size, size, new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The row may have been rebound to another sticker while the load ran; the tag
                // comparison drops an answer for the wrong sticker.
                if (url.equals(image.getTag())) {
                    image.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
