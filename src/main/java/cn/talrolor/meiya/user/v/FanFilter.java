package cn.talrolor.meiya.user.v;

import cn.talrolor.meiya.common.m.Follow;

import com.evvarel.meiya.cmpts.event.FollowEvent;
import com.evvarel.meiya.library.list.data.filter.ItemFilter;

/**
 * In a fans list: the row of the fan the event is about.
 */
class FanFilter implements ItemFilter<Follow> {
    private final FollowEvent event;

    FanFilter(FollowsListActivity activity, FollowEvent event) {
        this.event = event;
    }

    @Override
    public boolean accept(Follow item) {
        return item.fanId != null && item.fanId == event.userId;
    }
}
