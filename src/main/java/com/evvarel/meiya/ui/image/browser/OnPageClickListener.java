/*
 * Callback for a tap on a browser page, with its view and index.
 */
package com.evvarel.meiya.ui.image.browser;

import android.view.View;

public interface OnPageClickListener {
    void onPageClick(View view, int position);
}
