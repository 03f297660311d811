/*
 * Separates whether progress should be showing from whether it may be visible: show and hide set
 * the first, setHidden the second, and visibility follows both. With a null progress bar only the
 * flags change.
 */
package com.evvarel.meiya.library.list.ui;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows a progress bar over a list while it refreshes; when hidden is set it never shows.
 */
public class ProgressLoadingHelper {
    private final ProgressBar progressBar;
    private boolean hidden;
    private boolean showing;

    public ProgressLoadingHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        // While showing, toggling hidden updates the bar at once. Otherwise only the flag changes,
        // and it takes effect at the next show.
        if (progressBar != null && showing) {
            progressBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        if (progressBar != null && !hidden) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        // hide always sets the bar to GONE, whatever hidden is.
        showing = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
