package com.evvarel.meiya.ui.follow;

import com.evvarel.meiya.cmpts.event.DataChangeEvent;
import com.evvarel.meiya.library.list.data.flat.Filter;
import com.evvarel.meiya.model.Follow;

/**
 * In a star list: the row of the followed user the event is about.
 */
class StarUserFilter implements Filter<Follow> {
    private final DataChangeEvent event;

    StarUserFilter(FollowsListActivity activity, DataChangeEvent event) {
        this.event = event;
    }

    @Override
    public boolean onData(Follow data) {
        return data.isUser() && data.followableId != null && data.followableId == event.userId;
    }
}
