package com.evvarel.meiya.view;

import android.view.View;
import android.widget.ImageView;

import cn.talrolor.meiya.common.m.Configuration;

import bolts.Continuation;
import bolts.Task;

/**
 * Once the configuration is known, shows the badge image in the avatar's badge view.
 */
class OfficialVDisplayContinuation implements Continuation<Configuration, Void> {
    private final ImageView badge;
    private final int resId;

    OfficialVDisplayContinuation(UserAvatarWithVIconView view, ImageView badge, int resId) {
        this.badge = badge;
        this.resId = resId;
    }

    @Override
    public Void then(Task<Configuration> task) {
        badge.setImageResource(resId);
        badge.setVisibility(View.VISIBLE);
        return null;
    }
}
