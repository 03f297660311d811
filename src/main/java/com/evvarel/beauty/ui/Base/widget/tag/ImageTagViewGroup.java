package com.evvarel.beauty.ui.Base.widget.tag;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows text tags over an image, each anchored at a target point (view pixels) with its text on
 * one side of the point. A direction code says which side: for a one-line tag 1 is right of the
 * point and 2 left of it; for a tag of several lines the tens digit is the side (1 right, 2 left)
 * and the units digit the vertical side (1 below, 2 above).
 * When touch is on: a tap on empty space reports onTagMove(x, y), a tap on a tag onTagSelected,
 * a double tap flips the tag's side and reports onTagSwap(index, new direction), a long press
 * reports onTagRemove.
 */
public class ImageTagViewGroup extends FrameLayout {

    protected List<TagItemView> tagViews = new ArrayList<>();
    protected TagStyle tagStyle;
    private boolean canTouch = true;
    private TagActionListener tagActionListener;
    private GestureDetector gestureDetector;

    public ImageTagViewGroup(Context context) {
        super(context);
        init(context);
    }

    public ImageTagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageTagViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        tagStyle = new TagStyle(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tagActionListener == null) {
                    return false;
                }
                int index = findTagAt(e.getX(), e.getY());
                if (index >= 0) {
                    tagActionListener.onTagSelected(index);
                } else {
                    tagActionListener.onTagMove(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                int index = findTagAt(e.getX(), e.getY());
                if (index < 0) {
                    return false;
                }
                TagItemView item = tagViews.get(index);
                item.flip();
                requestLayout();
                if (tagActionListener != null) {
                    tagActionListener.onTagSwap(index, item.getDirection());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = findTagAt(e.getX(), e.getY());
                if (index >= 0 && tagActionListener != null) {
                    tagActionListener.onTagRemove(index);
                }
            }
        });
    }

    private int findTagAt(float x, float y) {
        for (int i = tagViews.size() - 1; i >= 0; i--) {
            View v = tagViews.get(i);
            if (v.getVisibility() == VISIBLE && x >= v.getLeft() && x <= v.getRight() && y >= v.getTop() && y <= v.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    /** A new tag on the right of (and, with several lines, below) its point. */
    public void addTag(TagContentProvider content) {
        int lines = content.getTagItemContent() == null ? 0 : content.getTagItemContent().size();
        restoreTag(content, lines > 1 ? 11 : 1);
    }

    /** A tag with a stored direction code. */
    public void restoreTag(TagContentProvider content, int directionCode) {
        TagItemView item = new TagItemView(getContext(), content, directionCode);
        tagViews.add(item);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the tag at index with a new content, keeping the old tag's side; an index past the
     * end appends the tag.
     */
    public void addTagWithDirection(TagContentProvider content, int index) {
        if (index >= 0 && index < tagViews.size()) {
            int direction = tagViews.get(index).getDirection();
            removeTag(index);
            TagItemView item = new TagItemView(getContext(), content, direction);
            tagViews.add(index, item);
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            addTag(content);
        }
    }

    public void removeTag(int index) {
        if (index >= 0 && index < tagViews.size()) {
            removeView(tagViews.remove(index));
        }
    }

    public TagItemView getTagItem(int index) {
        return tagViews.get(index);
    }

    public PointF getTagPoint(int index) {
        return tagViews.get(index).getTargetPoint();
    }

    public int getTagCount() {
        return tagViews.size();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setOnTagGroupClickListener(TagActionListener listener) {
        this.tagActionListener = listener;
    }

    public void hideTags() {
        for (View v : tagViews) {
            v.setVisibility(INVISIBLE);
        }
    }

    public void showTags() {
        for (View v : tagViews) {
            v.setVisibility(VISIBLE);
        }
    }

    public void refreshTags() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        tagStyle.bounds.set(0, 0, right - left, bottom - top);
        for (TagItemView item : tagViews) {
            int w = item.getMeasuredWidth();
            int h = item.getMeasuredHeight();
            PointF p = item.getTargetPoint();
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

    /**
     * One tag: its lines of text in a rounded box beside its target point.
     */
    public class TagItemView extends TextView {
        private final TagContentProvider content;
        private int direction;

        TagItemView(Context context, TagContentProvider content, int direction) {
            super(context);
            this.content = content;
            this.direction = direction;
            List<String> lines = content.getTagItemContent();
            StringBuilder text = new StringBuilder();
            if (lines != null) {
                for (int i = 0; i < lines.size(); i++) {
                    if (i > 0) {
                        text.append('\n');
                    }
                    text.append(lines.get(i));
                }
            }
            setText(text);
            setTextColor(tagStyle.textColor);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tagStyle.textSize);
            setLineSpacing(tagStyle.lineGap, 1f);
            setPadding(tagStyle.verticalPadding, tagStyle.horizontalPadding, tagStyle.verticalPadding, tagStyle.horizontalPadding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(tagStyle.backgroundColor);
            background.setStroke(tagStyle.strokeWidth, tagStyle.strokeColor);
            background.setCornerRadius(tagStyle.cornerRadius);
            setBackground(background);
        }

        public PointF getTargetPoint() {
            PointF p = content.getCenterPointF();
            return p == null ? new PointF() : p;
        }

        public int getDirection() {
            return direction;
        }

        /** The text stands right of the point (side 1). */
        public boolean isInverted() {
            return !isLeft();
        }

        boolean isLeft() {
            return (direction >= 10 ? direction / 10 : direction) == 2;
        }

        boolean isTop() {
            return direction >= 10 && direction % 10 == 2;
        }

        /** Moves the text to the other side of its point. */
        void flip() {
            if (direction >= 10) {
                direction = (isLeft() ? 10 : 20) + direction % 10;
            } else {
                direction = isLeft() ? 1 : 2;
            }
        }
    }
}
