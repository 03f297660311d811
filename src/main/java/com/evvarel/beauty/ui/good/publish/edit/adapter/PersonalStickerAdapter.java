/*
 * Builds the app's built-in sticker set from parallel arrays in the constructor and loads it with
 * setData. Rows show the preview drawable and the name.
 */
package com.evvarel.beauty.ui.good.publish.edit.adapter;

import android.content.Context;
import android.graphics.Point;

import com.evvarel.beauty.data.model.PersonalPaster;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own stickers (drawables), each with the point where the user's name is written on it.
 */
public class PersonalStickerAdapter extends BaseStickerAdapter<PersonalPaster> {

    /**
     * STICKERS, PREVIEWS, NAMES and TEXT_POINTS are read at the same index, so the last three need
     * at least as many entries as STICKERS (five each here).
     */
    private static final int[] STICKERS = {R.drawable.ic_sticker_meiya, R.drawable.ic_sticker_box,
            R.drawable.ic_sticker_bird, R.drawable.ic_sticker_carame, R.drawable.ic_sticker_color};
    private static final int[] PREVIEWS = {R.drawable.ic_sticker_meiya_preview, R.drawable.ic_sticker_box_preview,
            R.drawable.ic_sticker_bird_preview, R.drawable.ic_sticker_carame_preview, R.drawable.ic_sticker_color_preview};
    private static final String[] NAMES = {"Lumio", "Simple", "Lovely", "Camera", "Pink"};
    private static final Point[] TEXT_POINTS = {new Point(140, 280), new Point(80, 286), new Point(154, 274),
            new Point(172, 310), new Point(300, 264)};

    public PersonalStickerAdapter(Context context) {
        super(context);
        List<PersonalPaster> list = new ArrayList<>();
        for (int i = 0; i < STICKERS.length; i++) {
            PersonalPaster paster = new PersonalPaster();
            paster.pasterResId = STICKERS[i];
            paster.pasterPreResId = PREVIEWS[i];
            paster.name = NAMES[i];
            paster.textCoordinateX = TEXT_POINTS[i].x;
            paster.textCoordinateY = TEXT_POINTS[i].y;
            // Only the ic_sticker_color sticker has its text centred horizontally.
            paster.isHorizontalCenter = STICKERS[i] == R.drawable.ic_sticker_color;
            list.add(paster);
        }
        setData(list);
    }

    @Override
    protected void bindData(StickerViewHolder holder, PersonalPaster data) {
        // The list shows the preview drawable; pasterResId keeps the full sticker.
        holder.ivSticker.setImageResource(data.pasterPreResId);
        holder.tvStickerName.setText(data.name);
    }
}
