package com.evvarel.meiya.ui.web;

import android.view.View;

/**
 * "客服" in the title bar opens the customer-service chat.
 */
final class CustomServiceClickListener implements View.OnClickListener {
    private final BaseWebFragment fragment;

    CustomServiceClickListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCustomService();
    }
}
