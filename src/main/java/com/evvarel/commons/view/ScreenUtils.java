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
    }
}
