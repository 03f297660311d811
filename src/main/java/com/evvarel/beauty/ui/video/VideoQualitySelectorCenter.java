/*
 * The buttons and their row are made once and added to the root, then hidden or shown by
 * visibility. show paints the button that matches highQuality as the current one. A button tap
 * records the choice only when a quality listener is set, and always dismisses. dismiss clears
 * both listeners after calling the dismiss listener.
 */
package com.evvarel.beauty.ui.video;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The quality chooser of the video detail screen: a centred pair of buttons (高清 / 标清) laid
 * over the screen's root view. A choice reaches the quality listener; every dismissal, a choice
 * included, reaches the dismiss listener. The listeners are set again before each show.
 */
public class VideoQualitySelectorCenter {

    public interface OnQualitySelectedListener {
        void onQualitySelected(boolean usingHighQuality);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final LinearLayout container;
    private final TextView highButton;
    private final TextView standardButton;
    private boolean highQuality;
    private boolean showing;
    private OnQualitySelectedListener qualityListener;
    private OnDismissListener dismissListener;

    public VideoQualitySelectorCenter(View root) {
        container = new LinearLayout(root.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        // Translucent black behind the buttons.
        container.setBackgroundColor(0x99000000);
        container.setVisibility(View.GONE);
        highButton = button(root, "高清", true);
        standardButton = button(root, "标清", false);
        container.addView(highButton);
        container.addView(standardButton);
        // A root that is not a ViewGroup never gets the row, so show has no visible effect.
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView button(View root, String text, final boolean high) {
        TextView button = new TextView(root.getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // 12 dp in pixels: at a density of 3 the padding is 36 px on each side.
        int pad = (int) (12 * root.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a quality listener the tap neither changes highQuality nor reports
                // anything, but it still dismisses.
                if (qualityListener != null) {
                    highQuality = high;
                    qualityListener.onQualitySelected(high);
                }
                dismiss();
            }
        });
        return button;
    }

    /**
     * The setters return this so they can be chained before show.
     */
    public VideoQualitySelectorCenter setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
        return this;
    }

    public VideoQualitySelectorCenter setOnQualitySelectedListener(OnQualitySelectedListener listener) {
        this.qualityListener = listener;
        return this;
    }

    public VideoQualitySelectorCenter setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public void show() {
        // The current quality is drawn as dark text on white, and the other button as white text
        // on a clear background; highQuality true highlights 高清.
        highButton.setTextColor(highQuality ? Color.parseColor("#333333") : Color.WHITE);
        highButton.setBackgroundColor(highQuality ? Color.WHITE : Color.TRANSPARENT);
        standardButton.setTextColor(highQuality ? Color.WHITE : Color.parseColor("#333333"));
        standardButton.setBackgroundColor(highQuality ? Color.TRANSPARENT : Color.WHITE);
        container.setVisibility(View.VISIBLE);
        // Draws the row above sibling views added to the root after it.
        container.bringToFront();
        showing = true;
    }

    /**
     * Runs even when nothing is showing, so the dismiss listener can be called without a show.
     */
    public void dismiss() {
        showing = false;
        container.setVisibility(View.GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // Cleared after the call, so listeners set inside onDismiss are dropped as well.
        dismissListener = null;
        qualityListener = null;
    }

    public boolean isShowing() {
        return showing;
    }
}
