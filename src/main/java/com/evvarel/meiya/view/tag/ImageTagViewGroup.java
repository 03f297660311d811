package com.evvarel.meiya.view.tag;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvarel.baselibrary.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows text tags over an image, each anchored at its content's centre point (view pixels).
 * A type code says on which side of the point the text stands: for one line 1 is right and 2 left;
 * for several lines the tens digit is the side (1 right, 2 left) and the units digit the vertical
 * side (1 below, 2 above). With touch off the group lets touches through to the views below.
 */
public class ImageTagViewGroup extends FrameLayout {

    /** The tags, in the order they were added. */
    protected List<TagItemView> mTagItems = new ArrayList<>();
    /** The area tags are laid out in (the group's own bounds after layout). */
    protected TagFactor mTagFactor = new TagFactor();
    private boolean mCanTouch = true;
    private TagGroupClickListener mListener;
    private GestureDetector mGestureDetector;

    public ImageTagViewGroup(Context context) {
        super(context);
        init(context);
    }

    public ImageTagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageTagViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * With a listener: a tap on empty space reports onClick(x, y), a tap on a tag onTagEdit, a
     * long press on a tag onTagLongClick, and a double tap on a tag moves its text to the other
     * side and reports onTypeChange.
     */
    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener == null) {
                    return false;
                }
                int position = findTagAt(e.getX(), e.getY());
                if (position >= 0) {
                    mListener.onTagEdit(position);
                } else {
                    mListener.onClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                int position = findTagAt(e.getX(), e.getY());
                if (position < 0) {
                    return false;
                }
                TagItemView item = mTagItems.get(position);
                item.flip();
                requestLayout();
                if (mListener != null) {
                    mListener.onTypeChange(item.getDirection(), position);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int position = findTagAt(e.getX(), e.getY());
                if (position >= 0 && mListener != null) {
                    mListener.onTagLongClick(position);
                }
            }
        });
    }

    private int findTagAt(float x, float y) {
        for (int i = mTagItems.size() - 1; i >= 0; i--) {
            TagItemView v = mTagItems.get(i);
            if (x >= v.getLeft() && x <= v.getRight() && y >= v.getTop() && y <= v.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    public void setOnTagGroupClickListener(TagGroupClickListener listener) {
        mListener = listener;
    }

    public PointF getCenterPointFChildAt(int position) {
        return mTagItems.get(position).getCenterPointF();
    }

    public TagItemView getChildTagItemAt(int position) {
        return mTagItems.get(position);
    }

    public void removeTagChild(int position) {
        if (position >= 0 && position < mTagItems.size()) {
            removeView(mTagItems.remove(position));
        }
    }

    /** A new tag on the right of (and, with several lines, below) its point. */
    public void addTag(TagContent content) {
        List<String> lines = content.getTagItemContent();
        addTag(content, lines != null && lines.size() > 1 ? 11 : 1);
    }

    /** A tag with a stored type code. */
    public void addTag(TagContent content, int type) {
        TagItemView item = new TagItemView(getContext(), content, type);
        mTagItems.add(item);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Replaces the content of the tag at position, keeping its side; a position out of range changes nothing. */
    public void updateTag(TagContent content, int position) {
        if (position < 0 || position >= mTagItems.size()) {
            return;
        }
        TagItemView old = mTagItems.get(position);
        TagItemView item = new TagItemView(getContext(), content, old.getDirection());
        removeView(old);
        mTagItems.set(position, item);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeAllTag() {
        for (TagItemView item : mTagItems) {
            removeView(item);
        }
        mTagItems.clear();
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    /** Fades the tags in. */
    public void startAnim() {
        for (TagItemView item : mTagItems) {
            item.setAlpha(0f);
            item.animate().alpha(1f).setDuration(300).start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mCanTouch && (mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mTagFactor.rect.set(0, 0, right - left, bottom - top);
        for (TagItemView item : mTagItems) {
            int w = item.getMeasuredWidth();
            int h = item.getMeasuredHeight();
            PointF p = item.getCenterPointF();
            int x = (int) (item.isLeft() ? p.x - w : p.x);
            int y;
            if (item.getLineCount() > 1) {
                y = (int) (item.isTop() ? p.y - h : p.y);
            } else {
                y = (int) (p.y - h / 2f);
            }
            item.layout(x, y, x + w, y + h);
        }
    }

    /** The bounds tags are placed in. */
    public static class TagFactor {
        public final Rect rect = new Rect();
    }

    /** One tag: its lines of text in a rounded box beside its point. */
    public class TagItemView extends TextView {
        private final TagContent mContent;
        private int mDirection;


        TagItemView(Context context, TagContent content, int direction) {
            super(context);
            mContent = content;
            mDirection = direction;
            StringBuilder text = new StringBuilder();
            List<String> lines = content.getTagItemContent();
            if (lines != null) {
                for (int i = 0; i < lines.size(); i++) {
                    if (i > 0) {
                        text.append('\n');
                    }
                    text.append(lines.get(i));
                }
            }
            setText(text);
            setTextColor(0xFFFFFFFF);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int padding = DensityUtils.dpToPx(context, 4);
            setPadding(padding * 2, padding, padding * 2, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x4D000000);
            background.setStroke(DensityUtils.dpToPx(context, 1), 0xFFFFFFFF);
            background.setCornerRadius(padding);
            setBackground(background);
        }

        public PointF getCenterPointF() {
            PointF p = mContent.getCenterPointF();
            return p == null ? new PointF() : p;
        }

        public int getDirection() {
            return mDirection;
        }

        /** The text stands right of the point (side 1). */
        public boolean isRightDirection() {
            return !isLeft();
        }

        /** Moves the text to the other side of its point. */
        void flip() {
            if (mDirection >= 10) {
                mDirection = (isLeft() ? 10 : 20) + mDirection % 10;
            } else {
                mDirection = isLeft() ? 1 : 2;
            }
        }

        boolean isLeft() {
            return (mDirection >= 10 ? mDirection / 10 : mDirection) == 2;
        }

        boolean isTop() {
            return mDirection >= 10 && mDirection % 10 == 2;
        }
    }
}
