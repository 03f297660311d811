/*
 * Receives the user's configuration as an Rx action and copies its on/off state into the pager
 * holder's danmakuVisible field.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import com.evvarel.meiya.cmpts.settings.UserConfiguration;

import rx.functions.Action1;

/**
 * The user's own "danmaku on" setting decides whether danmaku is shown.
 */
class SettingsCallback implements Action1<UserConfiguration> {
    private final PagerViewHodler mHolder;

    SettingsCallback(PagerViewHodler holder) {
        mHolder = holder;
    }

    @Override
    public void call(UserConfiguration configuration) {
        // A null configuration leaves danmakuVisible as it was instead of switching danmaku off.
        if (configuration != null) {
            mHolder.danmakuVisible = configuration.isOn();
        }
    }
}
