/*
 * Contract for choosing a replacement Glide URL for a given URL and for recording that a URL
 * failed.
 */
package com.evvarel.meiya.ui.image.loader.fresco.network.state;

public interface CDNSwitchState {

    com.bumptech.glide.load.model.GlideUrl switchUrl(com.bumptech.glide.load.model.GlideUrl url);

    void markFailed(com.bumptech.glide.load.model.GlideUrl url);
}
