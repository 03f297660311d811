package com.evvarel.commons.view;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views by the screen: the screen's width, and a default square of that width for an image
 * whose own size is not known yet.
 */
public class ViewSizeUtil {
    /** The side of the default square: the screen's width in pixels. */
    public static int defaultSize = Resources.getSystem().getDisplayMetrics().widthPixels;

    private static final ViewSizeUtil INSTANCE = new ViewSizeUtil();

    public static ViewSizeUtil getInstance() {
        return INSTANCE;
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Gives the view the screen's width and the default square's height. */
    public static void resizeView(View view, ViewSizeUtil util) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(util.getScreenWidth(), defaultSize);
        } else {
            params.width = util.getScreenWidth();
            params.height = defaultSize;
        }
        view.setLayoutParams(params);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
