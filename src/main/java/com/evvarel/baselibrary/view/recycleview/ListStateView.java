/*
 * A list-area state view that shows a loading bar, a clickable error hint or a caller-supplied
 * empty view, inflated from layout_list_state. setState picks which of the three is visible, and
 * setEmptyView places the empty view inside stateRoot. Taps on the hint go to the listener set
 * through setReloadClickListener.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.R;

/*
 * 封装了列表区域所有的状态，包括加载中、ERROR、EMPTY VIEW
 */
public class ListStateView extends FrameLayout {

    /**
     * -1 until setState is first called. The state numbers differ from ListFooterView's: 1
     * loading, 2 error, 3 empty, 4 hidden.
     */
    private int state = -1;

    private View emptyView;
    private TextView hintText;
    private ProgressBar loadingBar;
    private FrameLayout stateRoot;

    private OnClickListener reloadClickListener;

    public ListStateView(Context context) {
        this(context, null);
    }

    public ListStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.layout_list_state, this, true);

        stateRoot = (FrameLayout) findViewById(R.id.flStateRoot);
        loadingBar = (ProgressBar) findViewById(R.id.pbStateLoading);
        hintText = (TextView) findViewById(R.id.tvStateHint);
        // The tap reaches the reload listener only if one is set. After it runs, stateRoot is made
        // unclickable again, which undoes the setClickable(true) from the error state.
        hintText.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (reloadClickListener != null) {
                    reloadClickListener.onClick(v);
                    // 点击hint后根布局不可点击
                    stateRoot.setClickable(false);
                }
            }
        });
        // stateRoot becomes clickable only in the error state.
        stateRoot.setClickable(false);
    }

    public void setState(int state) {
        this.state = state;
        // Any value outside 1..4, 0 included, is stored but leaves all visibilities unchanged.
        switch (this.state) {
            case 1: // 加载中
                setVisibilities(VISIBLE, INVISIBLE, INVISIBLE);
                break;
            case 2: // 加载出错
                stateRoot.setClickable(true);
                setVisibilities(INVISIBLE, VISIBLE, INVISIBLE);
                break;
            case 3: // 空视图
                setVisibilities(INVISIBLE, INVISIBLE, VISIBLE);
                break;
            case 4: // 全部隐藏
                setVisibilities(INVISIBLE, INVISIBLE, INVISIBLE);
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each child's space, so switching states does not change
     * this view's measured size.
     */
    private void setVisibilities(int loading, int error, int empty) {
        loadingBar.setVisibility(loading);
        hintText.setVisibility(error);
        if (emptyView != null) {
            emptyView.setVisibility(empty);
        }
    }

    /**
     * Passing the current view again does nothing, not even a visibility reset. The old view is
     * removed only if it is still a child of stateRoot. The new view starts INVISIBLE even when
     * state 3 is already current, and it appears on the next setState(3).
     */
    public void setEmptyView(View view) {
        if (emptyView != view) {
            if (emptyView != null && emptyView.getParent() == stateRoot) {
                stateRoot.removeView(emptyView);
            }
            emptyView = view;
            if (emptyView != null) {
                if (emptyView.getParent() != null) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                emptyView.setVisibility(INVISIBLE);
                stateRoot.addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
    }

    public void setReloadClickListener(OnClickListener listener) {
        this.reloadClickListener = listener;
    }
}
