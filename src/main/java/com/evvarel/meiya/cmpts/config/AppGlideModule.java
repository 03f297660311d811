/*
 * Sets up image loading: the first hook hands the builder an object made from the context and the
 * name "images", and the second registers a UrlLoaderFactory, built on the app's shared HTTP
 * client, producing InputStreams.
 */
package com.evvarel.meiya.cmpts.config;

import android.content.Context;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.cmpts.rest.glide.loader.UrlLoaderFactory;

import java.io.InputStream;

public class AppGlideModule implements com.bumptech.glide.d.a_2 {

    @Override public final void a(Context context, com.bumptech.glide.i builder) {
        builder.a(new com.bumptech.glide.load.engine.a.f(context, "images"));
    }

    @Override public final void a(com.bumptech.glide.h registry) {
        registry
                .a(com.bumptech.glide.load.b.e.class, InputStream.class, new UrlLoaderFactory(APP.getInstance().getHttpClient()));
    }
}
