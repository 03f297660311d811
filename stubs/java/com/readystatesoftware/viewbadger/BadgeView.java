// Stand-in for the ViewBadger library's BadgeView (com.readystatesoftware.viewbadger), which no
// registry serves: the members the app calls, written from the callers. A small text badge shown
// over a corner of a target view.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The first show() whose target sits in a ViewGroup moves the target into a new frame at the same
 * index with the same layout params. It then places the badge at the corner picked by position,
 * with the margins. Position and margins are read only at that point, so later changes do not move
 * a placed badge, while the colour is reapplied on every show().
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    private final View target;
    private int position = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;
    private int backgroundColor = 0xffff0000;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void setBadgePosition(int position) {
        this.position = position;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
    }

    public void setBadgeBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** Puts the badge over its target (the first time, by wrapping the target in a frame). */
    public void show() {
        if (getParent() == null && target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            parent.addView(frame, index, lp);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(this, badgeLayoutParams());
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(100);
        setBackgroundDrawable(background);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private FrameLayout.LayoutParams badgeLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (position) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            default:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
        }
        lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        return lp;
    }
}
