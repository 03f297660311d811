/*
 * Receives the clicked banner page's view and its index.
 */
package com.evvarel.meiya.ui.banner;

import android.view.View;

public interface OnBannerClickListener {
    void onBannerClick(View view, int bannerIndex);
}
