package com.evvarel.meiya.ui.about;

import android.content.Intent;
import android.view.View;

import com.evvarel.meiya.ui.debug.MyDebugActivity;

/**
 * The app icon (debug mode only) opens the debug settings.
 */
final class IconClickListener implements View.OnClickListener {
    private final AboutActivity activity;

    IconClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyDebugActivity.class));
    }
}
