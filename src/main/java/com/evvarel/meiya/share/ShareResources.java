/*
 * Holds the drawable resource id that ShareManager.getDefaultBitmap decodes.
 */
package com.evvarel.meiya.share;

/**
 * 分享所使用的资源文件定义
 */
public final class ShareResources {

    public static final class Drawables {

        public static final int ic_share_default = 2130838644;
    }

}
