package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.callback.OffsetListLoadCallback;

/**
 * Keeps the offset a EssenceGoodList page ends at, for the next page.
 */
class OffsetLastUpdater extends OffsetListLoadCallback.OffsetParamProvider {
    private final EssenceGoodList list;

    OffsetLastUpdater(EssenceGoodList list) {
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
