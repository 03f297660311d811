package com.evvarel.beauty.ui.video.item;

import android.content.Context;

import com.evvarel.baselibrary.view.recycleview.GridSpacingItemDecoration;
import com.evvarel.meiya.R;

/**
 * Spacing of the two-column product grid under a video: the tutorial item divider width between
 * and around the products.
 */
public class ProductItemDecoration extends GridSpacingItemDecoration {

    public ProductItemDecoration(Context context) {
        super(context.getResources().getDimensionPixelSize(R.dimen.divide_tutorial_item), 2);
    }
}
