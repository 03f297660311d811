package com.evvarel.beauty.ui.Base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evvarel.baselibrary.log.Logger;
import com.rockerhieu.emojicon.EmojiconEditText;

/**
 * Edit text that claims touch scrolling from its parent while scrolling through its own text. It
 * hands scrolling back at either end.
 */
public class MyScrollEmojiconEditText extends EmojiconEditText {
    private int scrollRange;
    private float lastY;

    public MyScrollEmojiconEditText(Context context) {
        super(context);
    }

    public MyScrollEmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollEmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mLayoutHeight = getLayout().getHeight();
        int paddingTop = getTotalPaddingTop();
        int paddingBottom = getTotalPaddingBottom();
        int mHeight = getMeasuredHeight();
        // Largest vertical scroll. Example: layout 500px plus padding 20px and 20px in a 200px
        // view gives 340. Zero or negative when the text fits.
        scrollRange = (mLayoutHeight + paddingTop + paddingBottom - mHeight);

        Logger.debug("MyScrollEmjoEditText","onMeasure: mLayoutHeight = " + mLayoutHeight);
        Logger.debug("MyScrollEmjoEditText","onMeasure: paddingTop = " + paddingTop);
        Logger.debug("MyScrollEmjoEditText","onMeasure: paddingBottom = " + paddingBottom);
        Logger.debug("MyScrollEmjoEditText","onMeasure: mHeight = " + mHeight);
        Logger.debug("MyScrollEmjoEditText","onMeasure: scrollRange = " + scrollRange);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch stops ancestors from intercepting while the text can scroll, on a move the way
        // the finger drags; where it fits or that end is reached, the parent takes the drag.
        // onScrollChanged also releases this when a drag reaches an end.
        getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() == MotionEvent.ACTION_MOVE
                ? canScrollVertically(Float.compare(lastY, event.getY())) : scrollRange > 0);
        lastY = event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int x, int vert, int oldX, int oldY) {
        super.onScrollChanged(x, vert, oldX, oldY);
        Logger.debug("MyScrollEmjoEditText","onScrollChanged: vert = " + vert);
        // At either end of the text, let the parent take over scrolling again
        if(vert == scrollRange || vert == 0){
            Logger.debug("MyScrollEmjoEditText","onScrollChanged: requestDisallowInterceptTouchEvent(false)");

            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }
}
