// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): callback with each preview frame.
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int format, long timestampNs);
}
