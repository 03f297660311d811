/*
 * Glide configuration module that registers UnsafeOkHttpLoaderFactory as the loader turning
 * GlideUrl models into InputStreams, so Glide fetches URL images through it.
 */
package com.evvarel.meiya.ui.image.loader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class UnsafeOkHttpGlideModule implements GlideModule {
    /**
     * Builder options are left at Glide's defaults.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new UnsafeOkHttpLoaderFactory());
    }
}
