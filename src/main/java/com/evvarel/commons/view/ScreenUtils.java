package com.evvarel.commons.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.Commons;

/**
 * Screen sizes and dp conversion from the context given to Commons.init.
 */
public final class ScreenUtils {
    private static final ScreenUtils INSTANCE = new ScreenUtils();

    private ScreenUtils() {
    }

    public static ScreenUtils getInstance() {
        return INSTANCE;
    }

    public static Builder builder() {
        return new Builder();
    }

    static DisplayMetrics metrics() {
        Context context = Commons.getContext();
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Gives the view this width and height in px (on its layout params).
     */
    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /** Screen width and height in px, read when the class loads. */
    public static int screenWidth = metrics().widthPixels;
    public static int screenHeight = metrics().heightPixels;

    public static Pixels screenWidth() {
        return new Pixels(metrics().widthPixels);
    }

    /** Screen width and height in px, read at each call. */
    public static Pixels getWidth() {
        return new Pixels(metrics().widthPixels);
    }

    public static Pixels getHeight() {
        return new Pixels(metrics().heightPixels);
    }

    public static Pixels width() {
        return getWidth();
    }

    public static Pixels height() {
        return getHeight();
    }

    /** The px size of a dimen resource. */
    public static Pixels fromDimen(int dimenId) {
        Context context = Commons.getContext();
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return new Pixels(res.getDimensionPixelSize(dimenId));
    }

    public static Pixels getDimen(int dimenId) {
        return fromDimen(dimenId);
    }

    public static Pixels dimen(int dimenId) {
        return fromDimen(dimenId);
    }

    public static void setHeight(View view, int height) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            setViewSize(view, lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    public static void setWidth(View view, int width) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            setViewSize(view, width, lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The screen width less the given dp (e.g. its side margins). */
    public Pixels excludeDp(float dp) {
        return new Pixels(getScreenWidth() - new Size(dp).value());
    }

    /** The px size of the given dp. */
    public static Pixels dp(float dp) {
        return new Pixels(new Size(dp).value());
    }

    public static void setSize(View view, int width, int height) {
        setViewSize(view, width, height);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static final class Pixels {
        private final int px;

        Pixels(int px) {
            this.px = px;
        }

        public int toPx() {
            return px;
        }

        /** An equal part of this length, e.g. one of 4 columns. */
        public int divideBy(int parts) {
            return px / parts;
        }

        public int getValue() {
            return px;
        }

        /** This length taken the given number of times, e.g. the height of 4 equal rows. */
        public Pixels multiply(int times) {
            return new Pixels(px * times);
        }

        public int toPixels() {
            return px;
        }
    }

    /** Columns across the screen: the builder gives one column's width. */
    public Builder withColumns(int columnCount) {
        return new Builder().setColumnCount(columnCount);
    }

    /**
     * A size of the given dp.
     */
    public Size of(float dp) {
        return new Size(dp);
    }

    public static final class Size {
        private final float dp;

        Size(float dp) {
            this.dp = dp;
        }

        public int value() {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
        }
    }

    public static final class Builder {
        private float dp;

        public Builder dp(float dp) {
            this.dp = dp;
            return this;
        }

        public int px() {
            return new Size(dp).value();
        }

        private int columnCount = 1;
        private float spacingDp;

        public Builder setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        /** The space between two columns, in dp. */
        public Builder setSpacing(float spacingDp) {
            this.spacingDp = spacingDp;
            return this;
        }

        /** The width in px of one of columnCount columns across the screen, spacing between them. */
        public int build() {
            int spacing = new Size(spacingDp).value();
            return (metrics().widthPixels - spacing * (columnCount - 1)) / columnCount;
        }

        private float minusDp;
        private int divideCount = 1;

        /** Takes the given dp off the screen width. */
        public Builder minusDp(float dp) {
            this.minusDp = dp;
            return this;
        }

        public Builder divide(int count) {
            this.divideCount = count;
            return this;
        }

        /** The screen width less minusDp, divided into divideCount parts, in px. */
        public int calculate() {
            return (metrics().widthPixels - new Size(minusDp).value()) / divideCount;
        }

        public int getItemWidth() {
            return build();
        }
    }
}
