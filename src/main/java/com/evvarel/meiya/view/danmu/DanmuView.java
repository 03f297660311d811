/*
 * Each text becomes a new single-line white TextView at the top left. It is moved from the right
 * edge to one view width past the left edge and removed when that animation ends. pause and resume
 * switch a flag and the visibility. release sets the flag, stops running animations and removes
 * every child.
 */
package com.evvarel.meiya.view.danmu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Danmus: each text crosses the view from right to left once, then goes. While paused, new texts
 * are dropped and the view is hidden.
 */
public class DanmuView extends FrameLayout {
    /**
     * Every text takes this long to cross, whatever its length or the view's width.
     */
    private static final long CROSS_MILLIS = 6000;
    private boolean mPaused;

    public DanmuView(Context context) {
        super(context);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDanmu(CharSequence text) {
        if (mPaused) {
            return;
        }
        final TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setSingleLine(true);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        // Translation is counted from the left edge, so starting at getWidth puts the text just
        // off the right side; before layout getWidth is 0 and the text stays still until it is
        // removed.
        item.setTranslationX(getWidth());
        item.animate().translationX(-getWidth()).setDuration(CROSS_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(item);
            }
        }).start();
    }

    public void pause() {
        mPaused = true;
        setVisibility(View.INVISIBLE);
    }

    public void resume() {
        mPaused = false;
        setVisibility(View.VISIBLE);
    }

    public void release() {
        mPaused = true;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
    }
}
