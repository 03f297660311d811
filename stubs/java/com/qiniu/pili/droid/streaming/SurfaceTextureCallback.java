// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): callbacks of the preview surface for custom drawing.
package com.qiniu.pili.droid.streaming;

public interface SurfaceTextureCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    int onDrawFrame(int texId, int width, int height, float[] transformMatrix);
}
