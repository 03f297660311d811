/*
 * A TextView badge that starts hidden and sits over a target view. It either joins the target's
 * FrameLayout parent or wraps the target in a new frame at the same place. Gravity and margin
 * changes go through params(), which always yields FrameLayout params to edit.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge (a dot or a count) drawn over the corner of a target view: the target is put in a
 * frame together with the badge.
 */
public class BadgeView extends TextView {

    /**
     * The badge stays GONE until something makes it visible; its frame params pin it to the
     * target's top-right corner.
     */
    public BadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /** Shows the badge over the target's corner. */
    public void setTargetView(View target) {
        // A view can have only one parent, so the badge first leaves any earlier one; a null
        // target then leaves it detached.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // A FrameLayout parent already stacks its children, so the badge is simply added on top of
        // the target there.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            // In any other group, the target is swapped for a new frame at the same index with the
            // target's old params, so the surrounding layout is unchanged. A target with no parent
            // gets no badge.
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this);
            group.addView(frame, index, params);
        }
    }

    /** A rounded background of the given corner radius (dp) and colour. */
    public void setBackground(int radiusDp, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is given in dp and scaled to pixels: 8dp at density 2 gives a 16px corner.
        drawable.setCornerRadius(radiusDp * getResources().getDisplayMetrics().density);
        drawable.setColor(color);
        setBackgroundDrawable(drawable);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = params();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = params();
        params.setMargins(left, top, right, bottom);
        setLayoutParams(params);
    }

    /**
     * Existing FrameLayout params are edited in place; otherwise fresh wrap-content params are
     * used, and these have no top-right gravity set.
     */
    private FrameLayout.LayoutParams params() {
        ViewGroup.LayoutParams params = getLayoutParams();
        return params instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) params
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
