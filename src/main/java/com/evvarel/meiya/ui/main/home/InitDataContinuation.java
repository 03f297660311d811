package com.evvarel.meiya.ui.main.home;

import cn.talrolor.meiya.common.m.Configuration;

import bolts.Continuation;
import bolts.Task;

/**
 * When the server's configuration has arrived, the home banner slides on its own or not as it says
 * (home_banner_slideable 1). Without a configuration the banner keeps its default.
 */
class InitDataContinuation implements Continuation<Configuration, Void> {
    private final HomeFragment mFragment;

    InitDataContinuation(HomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<Configuration> task) {
        Configuration configuration = task.getResult();
        if (configuration != null && mFragment.mHomeHeaderPresenter != null) {
            mFragment.mHomeHeaderPresenter.setAutoSlide(configuration.home_banner_slideable == 1);
        }
        return null;
    }
}
