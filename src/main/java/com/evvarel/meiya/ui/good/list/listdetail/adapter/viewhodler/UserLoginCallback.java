package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import cn.talrolor.meiya.common.m.Configuration;

import rx.functions.Action1;

/**
 * The app configuration says whether danmaku over goods is offered at all.
 */
class UserLoginCallback implements Action1<Configuration> {
    private final PagerViewHodler mHolder;

    UserLoginCallback(PagerViewHodler holder) {
        mHolder = holder;
    }

    @Override
    public void call(Configuration configuration) {
        if (configuration != null) {
            mHolder.danmakuEnabled = configuration.good_danmu_enabled;
        }
    }
}
