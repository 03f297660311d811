package com.evvarel.meiya.ui.image.loader.fresco.network.state;

/**
 * switchUrl gives the URL to request; markFailed records a failed URL.
 */
public interface CDNSwitchState {

    com.bumptech.glide.load.model.e switchUrl(com.bumptech.glide.load.model.e url);

    void markFailed(com.bumptech.glide.load.model.e url);
}
