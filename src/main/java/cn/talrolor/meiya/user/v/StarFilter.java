package cn.talrolor.meiya.user.v;

import cn.talrolor.meiya.common.m.Follow;

import com.evvarel.meiya.cmpts.event.FollowEvent;
import com.evvarel.meiya.library.list.data.filter.ItemFilter;

/**
 * In a star list: the row of the user the event is about.
 */
class StarFilter implements ItemFilter<Follow> {
    private final FollowEvent event;

    StarFilter(FollowsListActivity activity, FollowEvent event) {
        this.event = event;
    }

    @Override
    public boolean accept(Follow item) {
        return item.starId != null && item.starId == event.userId;
    }
}
