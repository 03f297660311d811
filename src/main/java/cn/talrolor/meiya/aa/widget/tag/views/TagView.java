/*
 * Provides a single-line, draggable tag label in white 12sp text whose background points left or
 * right. The create factories set the text, direction and ellipsizing. create places the tag by
 * its left edge, and createSnapped places it by its right edge. Click and long-click listeners
 * built with this view handle user input. showDeletePopup offers a delete action whose listener
 * can call notifyRemove to inform the registered TagRemoveListener. getRelativePositionInParent
 * reports the tag's bounds as fractions of the parent's size.
 */
package cn.talrolor.meiya.aa.widget.tag.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.aa.widget.tag.PopupActionWindow;
import cn.talrolor.meiya.aa.widget.tag.base.RectUtils;

import com.evvarel.meiya.R;

public class TagView extends DragTextView {

    /**
     * Besides storing the direction, this flag selects the background drawable through
     * setDirectionLeft.
     */
    boolean leftDirection = false;

    private boolean snapView = false;

    boolean clickEnabled = true;

    private TagView(Context context) {
        super(context);

        initView();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * Here x and y are pixels for the left edge and top, and the tag points left.
     */
    public static TagView create(Context context, String tagText, int x,
                                 int y) {
        TagView tagView = new TagView(context);
        tagView.setText(tagText);
        tagView.moveTo(x, y);
        tagView.setDirectionLeft(true);
        tagView.setMaxLines(1);
        tagView.setSingleLine(true);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        return tagView;
    }
    /**
     * The y value is given in dp and converted here, while x is fixed at 30dp.
     */
    public static TagView createAtDefault(Context context, String tagText, int y) {
        return create(context, tagText, dpToPx(context, 30), dpToPx(context, y));
    }

    /**
     * snapView must be set before moveFromRight, because moveFromRight reads it to choose how the
     * width is found.
     */
    public static TagView createSnapped(Context context, String tagText, int x,
                                        int y, boolean snapView) {
        TagView tagView = new TagView(context);
        tagView.setText(tagText);
        tagView.setSnapView(snapView);
        tagView.moveFromRight(x, y);
        tagView.setDirectionLeft(false);
        tagView.setMaxLines(1);
        tagView.setSingleLine(true);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        return tagView;
    }

    private static int dpToPx(Context context, int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                size, context.getResources().getDisplayMetrics());
    }

    /**
     * A snapped tag is positioned at once using a width measured on the spot. Other tags go
     * through the parent method, which waits for layout when the width is still 0.
     */
    @Override
    public final void moveFromRight(int x, int y) {

        if (!snapView) {
            super.moveFromRight(x, y);
        } else {
            if (getWidth() > 0) {
                dragAttacher.setPosition(x - getWidth(), y);
            } else {
                dragAttacher.setPosition(x - getViewWidth(), y);
            }
        }

    }

    public void setSnapView(boolean snapView) {
        this.snapView = snapView;
    }

    /**
     * Measuring with UNSPECIFIED specs gives the text's natural width without any limit from the
     * parent. As a side effect, this replaces the view's current measured size.
     */
    public int getViewWidth() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        return getMeasuredWidth();
    }


    public void setEnableClick(boolean enableClick) {
        this.clickEnabled = enableClick;
    }

    /**
     * Parsing #ffffff gives opaque white text.
     */
    private void initView() {
        setTextColor(Color.parseColor("#ffffff"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setOnClickListener(new TagClickListener(this));
        setOnLongClickListener(new TagLongClickListener(this));
    }

    /**
     * Closing the popup and choosing its delete action are both passed to helper listeners that
     * hold this tag.
     */
    final void showDeletePopup() {
        PopupActionWindow deletePopup = new PopupActionWindow(this, "删除");
        deletePopup.setOnDismissListener(new TagDismissListener(this));
        deletePopup.setActionListener(new TagDeleteAction(this));
        deletePopup.showAboveAnchor();
    }

    public void setDirectionLeft(boolean leftDirection) {
        this.leftDirection = leftDirection;
        if (leftDirection) {
            setBackgroundResource(R.drawable.tag_bg_left);
        } else {
            setBackgroundResource(R.drawable.tag_bg_right);
        }
    }

    public interface TagRemoveListener {
        public void onRemove();
    }

    TagRemoveListener removeListener;

    public void setOnRemoveListener(TagRemoveListener listener) {
        this.removeListener = listener;
    }

    /**
     * If no listener has been set, this does nothing.
     */
    final void notifyRemove() {
        if (removeListener != null) {
            removeListener.onRemove();
        }
    }

    public final boolean isDirectionLeft() {
        return leftDirection;
    }

    static void log(String message) {
        Log.d("TagView", message);
    }

    /**
     * The tag must have a parent. Each edge is divided by the parent's width or height, so a tag
     * from 250 to 450 across and 200 to 240 down in a 1000 by 800 parent gives left 0.25, right
     * 0.45, top 0.25 and bottom 0.3. A parent of size 0 yields infinite or NaN values from the
     * float division.
     */
    public RectF getRelativePositionInParent() {

        int parentWidth = ((View) getParent()).getWidth();
        int parentHeight = ((View) getParent()).getHeight();

        RectF rectF = new RectF();
        Rect rect = RectUtils.getViewRect(this);
        rectF.top = (float) rect.top / parentHeight;
        rectF.left = (float) rect.left / parentWidth;
        rectF.bottom = (float) rect.bottom / parentHeight;
        rectF.right = (float) rect.right / parentWidth;
        return rectF;
    }


}
