/*
 * Caches one dropdown row's cover and name views, found once when the row is inflated, so
 * BucketsAdapter can rebind recycled rows without new lookups.
 */
package com.evvarel.beauty.ui.pickphoto.selector;

import android.view.View;
import android.widget.TextView;

import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class BucketViewHolder {
    MyDefaultImageView cover;
    TextView name;

    public BucketViewHolder(View view) {
        cover = (MyDefaultImageView) view.findViewById(R.id.ivCover);
        name = (TextView) view.findViewById(R.id.tvName);
    }
}
