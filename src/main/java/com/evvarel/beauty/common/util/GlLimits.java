package com.evvarel.beauty.common.util;

/**
 * Limits of the GPU that draws views: a bitmap larger than MAX_TEXTURE_SIZE on a side is not drawn
 * by hardware-accelerated views.
 */
public final class GlLimits {

    /** The smallest maximum texture side OpenGL ES 2 devices guarantee in practice. */
    public static final int MAX_TEXTURE_SIZE = 4096;

    private GlLimits() {
    }
}
