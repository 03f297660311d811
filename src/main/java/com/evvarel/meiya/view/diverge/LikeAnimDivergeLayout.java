/*
 * Wraps an AnimDivergeView inflated from a layout and acts as its own touch listener. It passes
 * every touch event on to one registered MyLivePagesTouchListener without consuming it. start()
 * queues a StartRunnable for this layout on the view's message queue.
 */
package com.evvarel.meiya.view.diverge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.live.online.MyLivePagesTouchListener;

public class LikeAnimDivergeLayout extends RelativeLayout implements View.OnTouchListener {
    AnimDivergeView advLikeDivergeView;

    public LikeAnimDivergeLayout(Context context) {
        super(context);
        init(context);
    }

    public LikeAnimDivergeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public void init(Context context) {
        // Inflates the layout as children of this view; the lookup below relies on that layout
        // containing advLikeDivergeView.
        LayoutInflater.from(context).inflate(R.layout.view_like_diverge_layout, this, true);
        advLikeDivergeView = (AnimDivergeView) findViewById(R.id.advLikeDivergeView);
        LikeAnimDivergeLayout.this.setOnTouchListener(this);
    }

    public void start() {
        // The runnable runs later on the UI thread rather than inside the caller's call.
        LikeAnimDivergeLayout.this.post(new StartRunnable(this));
    }

    public void setAnimDivergeViewStartPoint(int x, int y) {
        if (advLikeDivergeView != null) {
            advLikeDivergeView.setStartXY(x, y);
        }
    }

    public void onDestroy() {

    }

    MyLivePagesTouchListener mTouchListeners;

    /***
     * 注册触摸事件监听
     */
    public void registerTouchListener(MyLivePagesTouchListener touchListener) {
        // Only one listener is held; a second registration replaces the first.
        this.mTouchListeners = touchListener;
    }

    /***
     * 将该 touch 事件交由监听者去处理
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mTouchListeners != null) {
            mTouchListeners.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so normal touch handling continues after
        // the listener sees it.
        return false;
    }

}
