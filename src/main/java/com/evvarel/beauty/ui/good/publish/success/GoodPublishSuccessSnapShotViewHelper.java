package com.evvarel.beauty.ui.good.publish.success;

import android.app.Activity;
import android.view.ViewGroup;

import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.ui.good.snapshot.SnapShotView;
import com.evvarel.meiya.R;

/**
 * Shows the published good's snapshot (SnapShotView) on the success screen, in the layout's
 * flSnapShotPreview container when the layout has one.
 */
public class GoodPublishSuccessSnapShotViewHelper {

    private final Activity activity;
    private SnapShotView snapShotView;

    public GoodPublishSuccessSnapShotViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void setGood(Good good) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.flSnapShotPreview);
        if (container == null || good == null) {
            return;
        }
        if (snapShotView == null) {
            snapShotView = new SnapShotView(activity);
            container.addView(snapShotView);
        }
        snapShotView.setGood(good);
    }
}
