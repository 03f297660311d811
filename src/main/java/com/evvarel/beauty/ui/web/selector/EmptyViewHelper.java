/*
 * Fills and shows a shared empty-state layout: bind() looks up its parts by id once, and show()
 * toggles them and sets the texts. Each view is optional, so a layout lacking some of the ids is
 * handled by the null checks.
 */
package com.evvarel.beauty.ui.web.selector;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.meiya.R;

public class EmptyViewHelper {
    private View rootView;
    private View emptyTopView;//空页面的顶部
    private View marginTopView;//空页面的顶部距离
    private ImageView emptyImage;//空页面图片
    private TextView titleView;// 标题
    private TextView subTitleView;// 子标题

    /**
     * Must run before show(); otherwise every field is null and show() changes nothing.
     */
    public void bind(View rootView) {
        this.rootView = rootView;
        marginTopView = rootView.findViewById(R.id.vMarginTopView);
        emptyTopView = rootView.findViewById(R.id.vEmptyTopView);
        emptyImage = (ImageView) rootView.findViewById(R.id.load_null_img);
        titleView = (TextView) rootView.findViewById(R.id.load_null_title);
        subTitleView = (TextView) rootView.findViewById(R.id.load_null_subTitle);
    }

    private void showEmptyImage() {
        if (emptyImage != null) {
            emptyImage.setImageResource(R.mipmap.bg_load_null);
        }
    }

    /**
     * With showEmptyImage true the top area and picture show and the margin spacer hides; with
     * false it is the reverse, so the spacer stands in for the top area. The root view is made
     * visible last.
     */
    public void show(Context context, boolean showEmptyImage, String emptyHint, String emptyHintContent) {
        if (emptyTopView != null) {
            if (showEmptyImage) {
                emptyTopView.setVisibility(View.VISIBLE);
            } else {
                emptyTopView.setVisibility(View.GONE);
            }
        }
        if (marginTopView != null) {
            if (showEmptyImage) {
                marginTopView.setVisibility(View.GONE);
            } else {
                marginTopView.setVisibility(View.VISIBLE);
            }
        }
        if (emptyImage != null) {
            if (showEmptyImage) {
                showEmptyImage();
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                emptyImage.setVisibility(View.GONE);
            }
        }
        if (titleView != null) {
            titleView.setText(emptyHint);
        }
        if (subTitleView != null) {
            subTitleView.setText(emptyHintContent);
        }
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }

    }
}
