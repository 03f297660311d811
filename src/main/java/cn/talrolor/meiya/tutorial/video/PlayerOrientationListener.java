/*
 * Watches raw device rotation and switches the activity between sensor-portrait and
 * sensor-landscape when the tilt crosses set angles. It keeps a landscape flag and the switch
 * button's icon in step with each switch, and the presenter also writes that flag directly when
 * the user toggles orientation. Each callback compares the new reading with the previous one in
 * lastOrientation, so a switch fires only when a boundary is crossed, not while the device stays
 * past it.
 */
package cn.talrolor.meiya.tutorial.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.widget.ImageButton;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.logger.Logger;

public class PlayerOrientationListener extends OrientationEventListener {

    public static final Logger logger = APP.loggerFactory.getLogger("PlayerOrientationListener");

    private int lastOrientation;
    /**
     * Starts at 0, which equals Configuration.ORIENTATION_UNDEFINED, so the first callback fills
     * it in from the app's current configuration.
     */
    private int screenOrientation;
    private boolean landscape = false;
    private ImageButton switchButton;

    Activity activity;

    public PlayerOrientationListener(Activity activity, ImageButton switchButton) {
        super(activity);
        this.activity = activity;
        this.switchButton = switchButton;
    }

    public boolean getLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    // 设备旋转越过阈值角度时在横竖屏之间切换
    @Override
    @TargetApi(9)
    public void onOrientationChanged(int orientation) {
        if (screenOrientation == Configuration.ORIENTATION_UNDEFINED) {
            screenOrientation = APP.getInstance().getResources().getConfiguration().orientation;
        }

        // Landscape switches to portrait when the reading crosses into 0..10 from above 10 (30
        // then 5), or into 350 and up from 271..349 (300 then 355). ORIENTATION_UNKNOWN (-1) is
        // excluded so that a lost reading does not count as upright.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (lastOrientation > 10 && orientation != ORIENTATION_UNKNOWN && orientation <= 10
                    || lastOrientation < 350 && lastOrientation > 270 && orientation >= 350) {
                screenOrientation = Configuration.ORIENTATION_PORTRAIT;
                landscape = false;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                this.switchButton.setImageResource(R.drawable.full_screen);
            }
        }

        // This block runs after the landscape block. A reading that has just switched to portrait
        // is near 0 or 360, so it cannot also pass these tests, and one call never switches twice.
        // Portrait switches to landscape on 80 then 95, or on 300 then 275.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (lastOrientation < 90 && orientation >= 90 && orientation < 270
                || lastOrientation > 280 && orientation <= 280 && orientation > 180) {
                screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                landscape = true;
                this.switchButton.setImageResource(R.drawable.orientation_portrait);
            }
        }
        // The reading is stored even when it is ORIENTATION_UNKNOWN, so the next reading is
        // compared with -1.
        lastOrientation = orientation;
    }

}
