package com.evvarel.meiya.ui.image.selector;

import android.view.View;
import android.widget.ImageView;

import com.evvarel.meiya.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The views of one picture cell: the picture and its "selected" mark.
 */
public class ImageViewHolder {
    final SimpleDraweeView ivImage;
    final ImageView ivSelected;

    ImageViewHolder(View view) {
        ivImage = (SimpleDraweeView) view.findViewById(R.id.ivImage);
        ivSelected = (ImageView) view.findViewById(R.id.ivSelected);
    }
}
