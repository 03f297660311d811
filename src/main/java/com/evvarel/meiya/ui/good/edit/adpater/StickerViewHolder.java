/*
 * Caches the three views of one item_sticker row, found by id once, so the adapters bind rows and
 * toggle selection without repeated lookups.
 */
package com.evvarel.meiya.ui.good.edit.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.view.ImageViewSelectedPink;

public class StickerViewHolder extends RecyclerView.ViewHolder {
    TextView tvStickerName;
    ImageViewSelectedPink ivSticker;
    ImageView ivSelector;

    public StickerViewHolder(View itemView) {
        super(itemView);
        // The cast requires the ivSticker view in the layout to be an ImageViewSelectedPink.
        ivSticker = (ImageViewSelectedPink) itemView.findViewById(R.id.ivSticker);
        ivSelector = (ImageView) itemView.findViewById(R.id.ivSelector);
        tvStickerName = (TextView) itemView.findViewById(R.id.tvStickerName);
    }
}
