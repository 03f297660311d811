/*
 * Lays out a row of round, bordered avatars that overlap horizontally inside a frame. Border
 * color, border width, avatar size and the step between avatars come from XML attributes with dp
 * defaults. Each setImages call rebuilds the row from scratch: it creates one image view per URL
 * and hands it to the given Fresco loader. The two overloads differ only in which loader type they
 * accept.
 */
package com.evvarel.beauty.ui.Base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.evvarel.baselibrary.utils.DensityUtils;
import com.evvarel.beauty.AppResources;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader2;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

import java.util.List;

public class HorizonListCircleImageView extends FrameLayout {

    private int size;
    private int margin;
    private float borderWidth;
    private int borderColor;


    public HorizonListCircleImageView(Context context) {
        this(context, null);
    }

    public HorizonListCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizonListCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);

    }

    private void initAttrs(Context context, AttributeSet attrs) {

        // Indices are 0 border color, 1 border width, 2 size and 3 margin; the defaults are white,
        // 2dp, 26dp and 13dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.ExpandableTextViewStyleable.HorizonListCircleImageView);

        borderColor = typedArray.getColor(0, getResources().getColor(R.color.colorWhite));
        borderWidth = typedArray.getDimension(1, DensityUtils.dpToPx(context, 2));
        // With the defaults, each avatar starts half an avatar after the previous one, so
        // neighbours overlap by 13dp.
        margin = (int) typedArray.getDimension(3, DensityUtils.dpToPx(context, 13));
        size = (int) typedArray.getDimension(2, DensityUtils.dpToPx(context, 26));

        typedArray.recycle();
    }

    public void setImages(List<String> urls, FrescoImageLoader frescoImageLoader) {

        // The row is cleared before the empty check, so passing null or an empty list leaves the
        // frame empty.
        removeAllViews();

        if (urls == null || urls.isEmpty()) {
            return;
        }

        // One RoundingParams instance is shared by every image in the row.
        RoundingParams roundingParams = RoundingParams.asCircle()
                .setBorderColor(borderColor)
                .setBorderWidth(borderWidth);


        // Added last to first so the first image is drawn on top of the overlapping row
        for (int i = urls.size() - 1; i >= 0; i--) {

            String url = urls.get(i);
            MyDefaultImageView imageView = new MyDefaultImageView(getContext());

            LayoutParams params = new LayoutParams(size, size);
            // The offset grows with the index: with three URLs and the default sizes, the avatars
            // start at 0, 13 and 26dp, which makes the row 52dp wide.
            params.leftMargin = margin * i;
            params.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(params);

            imageView.getHierarchy().setRoundingParams(roundingParams);
            addView(imageView);

            frescoImageLoader.display(url, imageView);
        }
    }

    public void setImages(List<String> urls, FrescoImageLoader2 frescoImageLoader2) {

        removeAllViews();

        if (urls == null || urls.isEmpty()) {
            return;
        }

        RoundingParams roundingParams = RoundingParams.asCircle()
                .setBorderColor(borderColor)
                .setBorderWidth(borderWidth);


        // Same reverse order as the other overload, which keeps the first URL on top.
        for (int i = urls.size() - 1; i >= 0; i--) {

            String url = urls.get(i);
            MyDefaultImageView imageView = new MyDefaultImageView(getContext());

            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin * i;
            params.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(params);

            imageView.getHierarchy().setRoundingParams(roundingParams);
            addView(imageView);

            frescoImageLoader2.display(url, imageView);
        }
    }

}
