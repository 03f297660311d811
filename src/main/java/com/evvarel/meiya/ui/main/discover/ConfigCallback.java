package com.evvarel.meiya.ui.main.discover;

import cn.talrolor.meiya.common.m.Configuration;

import bolts.Continuation;
import bolts.Task;

/**
 * The configuration decides the discover tabs: ymq_tab_order lists the tabs in order (TAB_POST,
 * TAB_GOODS); without TAB_POST only the goods tab shows, and goods first puts it on the left. It
 * also carries the goods tab's topic count, "more" image and where the custom users go. Without a
 * configuration the normal order is used.
 */
class ConfigCallback implements Continuation<Configuration, Void> {
    private final DiscoverFragment mFragment;

    ConfigCallback(DiscoverFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<Configuration> task) {
        Configuration configuration = task.getResult();
        if (configuration != null) {
            if (configuration.ymq_tab_order != null && !configuration.ymq_tab_order.isEmpty()) {
                mFragment.mShowYmq = configuration.ymq_tab_order.contains(DiscoverFragment.TAB_POST);
                mFragment.isSetTabNew = configuration.ymq_tab_order.get(0) == DiscoverFragment.TAB_GOODS;
            }
            mFragment.mGoodTopicNum = configuration.good_operation_topic_num;
            mFragment.mTopicMoreImg = configuration.operation_topic_more_img;
            mFragment.mIsGoodFragmentCustomUserTop = configuration.good_user_position == 0;
        }
        if (mFragment.getView() != null && mFragment.getActivity() != null) {
            mFragment.initView();
        }
        return null;
    }
}
