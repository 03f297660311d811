/*
 * A lazily created, process-wide singleton for display settings. getInstance is synchronized, so
 * callers racing on the first call still share one instance.
 */
package com.evvarel.meiya.cmpts.settings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evvarel.meiya.R;

/**
 * Display settings shared by the views.
 */
public final class SettingsComponent {
    private static SettingsComponent sInstance;

    private SettingsComponent() {
    }

    public static synchronized SettingsComponent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsComponent();
        }
        return sInstance;
    }

    /**
     * Shows the idol badge in the view.
     */
    public void showIdolV(ImageView view) {
        // Only ever shows the badge; the view is never hidden here, so callers must set it to GONE
        // themselves when no badge applies.
        view.setImageResource(R.drawable.ic_talent_v_blue);
        view.setVisibility(View.VISIBLE);
    }
}
