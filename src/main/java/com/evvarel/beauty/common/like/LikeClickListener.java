/*
 * Two tap targets a LikeView2 reports to LikePresenter.
 */
package com.evvarel.beauty.common.like;

import android.view.View;

public interface LikeClickListener {
    void onLikeClick(View view);

    void onObjectClick(View view);
}
