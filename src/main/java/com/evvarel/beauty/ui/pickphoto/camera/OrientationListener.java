package com.evvarel.beauty.ui.pickphoto.camera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, rounded to 0, 90, 180 or 270 degrees; lockOrientation keeps the
 * value of the moment a picture is taken.
 */
public class OrientationListener extends OrientationEventListener {

    private int currentOrientation;
    private int lockedOrientation = -1;

    public OrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        currentOrientation = normalize(orientation);
    }

    static int normalize(int degrees) {
        if (degrees > 315 || degrees <= 45) {
            return 0;
        }
        if (degrees <= 135) {
            return 90;
        }
        if (degrees <= 225) {
            return 180;
        }
        return 270;
    }

    /** Keeps the present orientation until the listener is enabled again. */
    public void lockOrientation() {
        lockedOrientation = currentOrientation;
    }

    /** The locked orientation if any, else the present one. */
    public int getOrientation() {
        return lockedOrientation >= 0 ? lockedOrientation : currentOrientation;
    }

    @Override
    public void enable() {
        lockedOrientation = -1;
        super.enable();
    }
}
