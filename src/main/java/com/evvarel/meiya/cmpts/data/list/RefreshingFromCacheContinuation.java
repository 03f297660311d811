package com.evvarel.meiya.cmpts.data.list;

import bolts.Continuation;
import bolts.Task;

/**
 * After both cache reads: rebuilds the merged list; the first error of the two, if any, is kept.
 */
class RefreshingFromCacheContinuation implements Continuation<Void, Task<Void>> {
    private final BannerEsscensGoodList2 list;

    RefreshingFromCacheContinuation(BannerEsscensGoodList2 list) {
        this.list = list;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        list.reDelegate();
        if (task.isFaulted()) {
            Exception single = list.getSingleExceptionFromAggregateException(task.getError());
            return Task.forError(single != null ? single : task.getError());
        }
        return task;
    }
}
