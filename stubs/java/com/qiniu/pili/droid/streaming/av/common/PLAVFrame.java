// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): one audio or video frame in a buffer.
package com.qiniu.pili.droid.streaming.av.common;

import java.nio.ByteBuffer;

public class PLAVFrame {
    public ByteBuffer mBuffer;
    public int mCurrentWidth;
    public int mCurrentHeight;
    public long mPresentationTimeUs;

    public PLAVFrame(ByteBuffer buffer, int width, int height, long presentationTimeUs) {
        mBuffer = buffer;
        mCurrentWidth = width;
        mCurrentHeight = height;
        mPresentationTimeUs = presentationTimeUs;
    }
}
