/*
 * Contract for swapping a Glide URL to another CDN and recording failures.
 */
package com.evvarel.meiya.cmpts.rest.glide.states;

import com.bumptech.glide.load.model.GlideUrl;

public interface CDNSwitchState {
    public GlideUrl switchUrl(GlideUrl origUrl);

    public void markFailed(GlideUrl url);
}
