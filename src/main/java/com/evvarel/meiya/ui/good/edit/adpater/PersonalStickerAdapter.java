/*
 * Supplies a fixed set of five built-in stickers. The constructor builds one PersonalPaster per
 * index from parallel arrays and hands the list to the base adapter. Each row shows that sticker's
 * preview drawable and name.
 */
package com.evvarel.meiya.ui.good.edit.adpater;

import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;

import com.evvarel.meiya.R;
import com.evvarel.beauty.data.model.PersonalPaster;

import java.util.ArrayList;
import java.util.List;

public class PersonalStickerAdapter extends BaseStickerAdapter<PersonalPaster> {
    private int[] mStickImgResId = {R.drawable.ic_sticker_meiya,
            R.drawable.ic_sticker_box,
            R.drawable.ic_sticker_bird,
            R.drawable.ic_sticker_carame,
            R.drawable.ic_sticker_color};
    private int[] mStickPreImgResId = {R.drawable.ic_sticker_meiya_preview,
            R.drawable.ic_sticker_box_preview,
            R.drawable.ic_sticker_bird_preview,
            R.drawable.ic_sticker_carame_preview,
            R.drawable.ic_sticker_color_preview};
    private String[] mStickNames = {"Lumio", "Simple", "Lovely", "Camera", "Pink"};
    /**
     * Text coordinates for each sticker, in the same index order as the drawable, preview and name
     * arrays. The loop runs over mStickImgResId's length, so every other array needs at least that
     * many entries.
     */
    private Point[] mStickPoints = {new Point(140, 280), new Point(80, 286), new Point(154, 274), new Point(172, 310), new Point(300, 264)};

    public PersonalStickerAdapter(Context context) {
        super(context);
        initPersonalPasterData();
    }

    private void initPersonalPasterData() {
        List<PersonalPaster> list = new ArrayList<>();
        for (int i = 0; i < mStickImgResId.length; i++) {
            PersonalPaster paster = new PersonalPaster();
            paster.pasterResId = mStickImgResId[i];
            paster.pasterPreResId = mStickPreImgResId[i];
            paster.name = mStickNames[i];

            paster.textCoordinateX = mStickPoints[i].x;
            paster.textCoordinateY = mStickPoints[i].y;
            // Only the sticker using ic_sticker_color, the fifth entry, is marked as horizontally
            // centered.
            paster.isHorizontalCenter = mStickImgResId[i] == R.drawable.ic_sticker_color ? true : false;
            list.add(paster);
        }
        setDataSource(list);
    }

    @Override
    protected void bindData(StickerViewHolder holder, PersonalPaster data) {
        // Rows show the preview drawable, while pasterResId only travels in the data passed to the
        // click listener.
        loadImg(data.pasterPreResId, holder.ivSticker);
        holder.tvStickerName.setText(data.name);
    }

    private void loadImg(int pasterPreResId, ImageView ivSticker) {
        ivSticker.setImageResource(pasterPreResId);
    }
}
