/*
 * Shows Paster stickers from image URLs: each bound row gets the item's name as its label and a
 * picture fetched through one Fresco-based loader.
 */
package com.evvarel.meiya.ui.good.edit.adpater;

import android.content.Context;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import cn.talrolor.meiya.common.m.Paster;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;

public class ActivityStickerAdapter extends BaseStickerAdapter<Paster> {
    private FrescoImageLoader mFrescoImageLoader;

    public ActivityStickerAdapter(Context context) {
        super(context);
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    protected void bindData(StickerViewHolder holder, Paster data) {
        holder.tvStickerName.setText(data.name);
        // Read in pixels and used as both width and height, so every requested image is square.
        int pixel =
                APP.getInstance().getBaseContext().getResources().getDimensionPixelSize(R.dimen.image_sticker_w_h);

        mFrescoImageLoader.loadImage(data.imageUrl, holder.ivSticker, pixel, pixel);
    }
}
