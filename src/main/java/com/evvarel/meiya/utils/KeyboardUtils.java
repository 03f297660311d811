package com.evvarel.meiya.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The soft keyboard and view motions of the meiya screens: hiding the keyboard, sliding a hidden
 * view back in from below.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void slideIn(View view, int duration) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void hideKeyboard(Activity activity) {
        hide(activity);
    }

    /** The activity is going away: its keyboard is hidden and its focused view lets go of the focus. */
    public static void release(Activity activity) {
        hide(activity);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            focus.clearFocus();
        }
    }

    public static void hide(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Fills a vertical layout with a post's images, one full-width view each, kept to the image's
     * proportions when its size is known. A null or empty list leaves the layout empty and hidden.
     */
    public static void bindImages(Activity activity, LinearLayout layout, List<Image> images) {
        layout.removeAllViews();
        if (images == null || images.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        FrescoImageLoader loader = new FrescoImageLoader();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        for (Image image : images) {
            SimpleDraweeView view = new SimpleDraweeView(activity);
            int height = image.width > 0 && image.height > 0 ? width * image.height / image.width : width;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            lp.topMargin = (int) (8 * activity.getResources().getDisplayMetrics().density);
            layout.addView(view, lp);
            loader.displayImage(image.url, view);
        }
    }
}
