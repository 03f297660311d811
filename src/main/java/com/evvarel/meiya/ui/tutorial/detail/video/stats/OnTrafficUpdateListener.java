/*
 * Callback that receives a traffic total as a long through onUpdate.
 */
package com.evvarel.meiya.ui.tutorial.detail.video.stats;

public interface OnTrafficUpdateListener {
    void onUpdate(long traffic);
}
