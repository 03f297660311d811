/*
 * A list footer that switches between loading, no-more-data, error, hidden and custom-view states,
 * inflated from layout_list_footer. setState drives the progress bar, the hint text and an
 * optional caller-supplied custom view that setCustomView places inside footerRoot. The custom
 * view's starting visibility depends on the stored state, so setState(4) and setCustomView can be
 * called in either order.
 */
package com.evvarel.baselibrary.view.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvarel.baselibrary.R;

/**
 * 封装了 FooterView 的状态切换：加载中、无更多、加载出错
 */
public class ListFooterView extends FrameLayout {

    /**
     * -1 means no state set yet. The progress bar shows only while loading (state 0).
     */
    private int state = -1;
    private View customView;
    private TextView hintText;
    private ProgressBar progressBar;
    private FrameLayout footerRoot;

    public ListFooterView(Context context) {
        this(context, null);
    }

    public ListFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.layout_list_footer, this, true);

        footerRoot = (FrameLayout) findViewById(R.id.flFooterRoot);
        progressBar = (ProgressBar) findViewById(R.id.pbFooterLoading);
        hintText = (TextView) findViewById(R.id.tvFooterHint);
    }

    /**
     * A value outside 0..4 is stored but changes no view, so the previous visibilities stay.
     */
    public void setState(int state) {
        this.state = state;
        switch (this.state) {
            case 0: // 加载中
                progressBar.setVisibility(VISIBLE);
                hintText.setVisibility(VISIBLE);
                hintText.setText(getResources().getString(R.string.loading));
                setCustomViewVisibility(GONE);
                break;
            case 1: // 没有更多数据
                progressBar.setVisibility(GONE);
                hintText.setVisibility(VISIBLE);
                hintText.setText(getResources().getString(R.string.noMoreData));
                setCustomViewVisibility(GONE);
                break;
            case 2: // 加载出错
                progressBar.setVisibility(GONE);
                hintText.setVisibility(VISIBLE);
                hintText.setText(getResources().getString(R.string.loadMoreError));
                setCustomViewVisibility(GONE);
                break;
            // Only the children are hidden here; the footer view itself stays attached and keeps
            // its own layout.
            case 3: // 全部隐藏
                progressBar.setVisibility(GONE);
                hintText.setVisibility(GONE);
                setCustomViewVisibility(GONE);
                break;
            case 4: // 显示自定义view
                progressBar.setVisibility(GONE);
                hintText.setVisibility(GONE);
                setCustomViewVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Does nothing until setCustomView has supplied a view.
     */
    private void setCustomViewVisibility(int visibility) {
        if (customView != null) {
            customView.setVisibility(visibility);
        }
    }

    /**
     * Passing the current view again does nothing, and passing null removes the old view and
     * leaves none. A new view is first detached from any other parent, because addView throws for
     * a view that already has one. It is then added so that it fills footerRoot.
     */
    public void setCustomView(View view) {
        if (customView != view) {
            if (customView != null) {
                footerRoot.removeView(customView);
            }
            customView = view;

            if (customView != null) {
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }

                // Starts INVISIBLE, still taking space, unless state 4 is already set.
                customView.setVisibility(state == 4 ? VISIBLE : INVISIBLE);
                footerRoot.addView(customView, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
    }
}
