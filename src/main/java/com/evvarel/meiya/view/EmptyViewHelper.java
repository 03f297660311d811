/*
 * Looks up the parts of an empty-state view once, in attach, and keeps them in fields. The setters
 * then change only the parts that were found. bindView, bind, setContent and show are other names
 * for attach and setEmptyText.
 */
package com.evvarel.meiya.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.meiya.R;

/**
 * Fills a list's empty view: an optional picture, a title and a line under it.
 */
public class EmptyViewHelper {
    private View mTopView;
    private View mMarginTopView;
    private ImageView mImage;
    private TextView mTitle;
    private TextView mSubTitle;

    /**
     * A null view returns early and keeps any parts found before. Any id missing from the layout
     * leaves its field null, which is why each setter checks its field on its own.
     */
    public void attach(View emptyView) {
        if (emptyView == null) {
            return;
        }
        mMarginTopView = emptyView.findViewById(R.id.vMarginTopView);
        mTopView = emptyView.findViewById(R.id.vEmptyTopView);
        mImage = (ImageView) emptyView.findViewById(R.id.load_null_img);
        mTitle = (TextView) emptyView.findViewById(R.id.load_null_title);
        mSubTitle = (TextView) emptyView.findViewById(R.id.load_null_subTitle);
    }

    public void bindView(View emptyView) {
        attach(emptyView);
    }

    public void bind(View emptyView) {
        attach(emptyView);
    }

    /**
     * showImage swaps the two spacers: with an image, the top view and the picture show and the
     * margin view is hidden, and without one the reverse. Before attach, every field is null and
     * nothing changes.
     */
    public void setEmptyText(boolean showImage, String title, String subTitle) {
        if (mTopView != null) {
            mTopView.setVisibility(showImage ? View.VISIBLE : View.GONE);
        }
        if (mMarginTopView != null) {
            mMarginTopView.setVisibility(showImage ? View.GONE : View.VISIBLE);
        }
        if (mImage != null) {
            mImage.setVisibility(showImage ? View.VISIBLE : View.GONE);
        }
        if (mTitle != null) {
            mTitle.setText(title);
        }
        if (mSubTitle != null) {
            mSubTitle.setText(subTitle);
        }
    }

    public void setContent(boolean showImage, String title, String subTitle) {
        setEmptyText(showImage, title, subTitle);
    }

    public void show(boolean showImage, String title, String subTitle) {
        setEmptyText(showImage, title, subTitle);
    }
}
