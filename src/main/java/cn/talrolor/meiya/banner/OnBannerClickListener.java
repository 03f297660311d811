/*
 * Receives the clicked banner view and its page index.
 */
package cn.talrolor.meiya.banner;

import android.view.View;

public interface OnBannerClickListener {
    public void onBannerClick(View view, int index);
}
