// Stand-in for the BlurView library (eightbitlab.com.blurview; no registry serves it), written from
// this app's callers. RenderScript can't run on the JVM host: the bitmap comes back unblurred.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        return bitmap;
    }
}
