// Stand-in for the BlurView library (eightbitlab.com.blurview; no registry serves it), written from
// this app's callers. The stand-in draws its content without a blur.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
