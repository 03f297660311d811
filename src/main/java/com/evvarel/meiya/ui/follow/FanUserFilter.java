package com.evvarel.meiya.ui.follow;

import com.evvarel.meiya.cmpts.event.DataChangeEvent;
import com.evvarel.meiya.library.list.data.flat.Filter;
import com.evvarel.meiya.model.Follow;

/**
 * In a fans list: the row of the fan the event is about.
 */
class FanUserFilter implements Filter<Follow> {
    private final DataChangeEvent event;

    FanUserFilter(FollowsListActivity activity, DataChangeEvent event) {
        this.event = event;
    }

    @Override
    public boolean onData(Follow data) {
        return data.fanId != null && data.fanId == event.userId;
    }
}
