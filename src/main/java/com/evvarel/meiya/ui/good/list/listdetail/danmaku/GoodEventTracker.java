package com.evvarel.meiya.ui.good.list.listdetail.danmaku;

import com.evvarel.meiya.cmpts.stats.StatsRequest;
import com.evvarel.meiya.cmpts.stats.StatsTracker;

/**
 * Builds the stats event sent when danmaku is shown over an object ("Good" and its id), for the
 * viewing good's author; send() records it only while the controller's danmaku runs.
 */
public class GoodEventTracker {

    public Event track(String type, long id, GoodDanmakuController controller) {
        return new Event(type, id, controller);
    }

    public static class Event {
        private final String mType;
        private final long mId;
        private final GoodDanmakuController mController;
        private long mUserId;

        Event(String type, long id, GoodDanmakuController controller) {
            mType = type;
            mId = id;
            mController = controller;
        }

        public Event setUserId(long userId) {
            mUserId = userId;
            return this;
        }

        public void send() {
            if (mController != null && mController.isStarted()) {
                StatsRequest request = new StatsRequest();
                request.type = mType;
                request.event = "danmaku_show";
                request.object_id = String.valueOf(mId);
                request.value = String.valueOf(mUserId);
                StatsTracker.getInstance().track(request);
            }
        }
    }
}
