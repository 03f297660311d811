/*
 * Holds a GL texture and a frame buffer that draws into it. create and release both need a thread
 * with a current GL context. Calling create again with the same size keeps the existing pair; a
 * new size deletes the pair and builds a fresh one.
 */
package com.evvarel.meiya.ui.live.filter.gles;

import android.opengl.GLES20;

/**
 * An OpenGL frame buffer with one colour texture of the preview's size, for drawing filtered
 * frames. Made again when the size changes; release frees both.
 */
public class FrameBufferObject {
    /**
     * -1 means no objects exist; release resets both ids to it.
     */
    private int mFrameBufferId = -1;
    private int mTextureId = -1;
    private int mWidth;
    private int mHeight;

    public void create(int width, int height) {
        // Already built at the same size, so there is nothing to do; for example, 720x1280
        // followed by 720x1280 again returns here.
        if (mFrameBufferId != -1 && width == mWidth && height == mHeight) {
            return;
        }
        release();
        mWidth = width;
        mHeight = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mTextureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        // Null data allocates the RGBA storage without uploading any pixels; drawing through the
        // frame buffer fills it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        mFrameBufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mTextureId, 0);
        // Unbinding restores the default frame buffer and texture, so later drawing is not
        // redirected into this one.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void release() {
        if (mFrameBufferId != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBufferId}, 0);
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mFrameBufferId = -1;
            mTextureId = -1;
        }
    }
}
