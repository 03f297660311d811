// Stand-in for the BlurView library (eightbitlab.com.blurview; no registry serves it), written from
// this app's callers: a FrameLayout that keeps the blur settings it is given and draws its children
// over the window background, without a blur.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private ViewGroup rootView;
    private Drawable windowBackground;
    private BlurAlgorithm blurAlgorithm;
    private float blurRadius;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Blurs what rootView draws behind this view; the settings follow on the returned object. */
    public ControllerSettings setupWith(ViewGroup rootView) {
        this.rootView = rootView;
        return new ControllerSettings();
    }

    public class ControllerSettings {
        public ControllerSettings windowBackground(Drawable background) {
            windowBackground = background;
            return this;
        }

        public ControllerSettings blurAlgorithm(BlurAlgorithm algorithm) {
            blurAlgorithm = algorithm;
            return this;
        }

        public ControllerSettings blurRadius(float radius) {
            blurRadius = radius;
            return this;
        }
    }
}
