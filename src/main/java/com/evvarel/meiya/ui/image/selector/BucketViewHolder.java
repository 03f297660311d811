package com.evvarel.meiya.ui.image.selector;

import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The views of one album row: its cover and name.
 */
class BucketViewHolder {
    final SimpleDraweeView ivCover;
    final TextView tvName;

    BucketViewHolder(View view) {
        ivCover = (SimpleDraweeView) view.findViewById(R.id.ivCover);
        tvName = (TextView) view.findViewById(R.id.tvName);
    }
}
