package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.callback.OffsetListLoadCallback;

/**
 * Keeps the offset a TopicableList page ends at, for the next page.
 */
class TopicableOffsetCallback extends OffsetListLoadCallback.OffsetParamProvider {
    private final TopicableList list;

    TopicableOffsetCallback(TopicableList list) {
        this.list = list;
    }

    @Override
    public String findOffset() {
        return String.valueOf(list.offsetLast);
    }

    @Override
    public void onLastOffset(long lastOffset) {
        list.offsetLast = lastOffset;
    }
}
