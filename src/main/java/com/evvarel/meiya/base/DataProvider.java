/*
 * Keeps one bolts Task in mTask, so callers of load() share a single request: a running or
 * finished task is reused, and a faulted or cancelled one starts a new fetch. fetch() always
 * replaces the task, and onFetched() puts a completed one in its place. Every read and write of
 * mTask happens inside a synchronized method.
 */
package com.evvarel.meiya.base;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.utils.ToastUtils;

import java.util.Observable;

import bolts.Continuation;
import bolts.Task;

/**
 * A LiveRoomProvider that keeps the last task: subclasses say how the data is fetched.
 * Observers hear of each new piece of data that is kept with notify.
 */
public abstract class DataProvider<T> extends Observable implements LiveRoomProvider<T> {
    private static final String TAG = "DataProvider";

    private Task<T> mTask;

    /** Asks the server for the data. */
    protected abstract Task<T> doFetch();

    @Override
    public synchronized Task<T> getTask() {
        return load();
    }

    @Override
    public synchronized Task<T> load() {
        if (mTask == null || mTask.isFaulted() || mTask.isCancelled()) {
            // Passing false means a failure met while loading is logged but not shown to the user.
            return fetch(false);
        }
        return mTask;
    }

    @Override
    public synchronized Task<T> fetch(final boolean handleException) {
        mTask = doFetch().continueWith(new Continuation<T, T>() {
            @Override
            public T then(Task<T> task) throws Exception {
                if (task.isFaulted()) {
                    Logger2.error(TAG, "fetch failed", task.getError());
                    if (handleException) {
                        ToastUtils.show("" + task.getError().getMessage());
                    }
                    // Rethrowing keeps the returned task faulted, so callers see the error and the
                    // next load() fetches again.
                    throw task.getError();
                }
                return task.getResult();
            }
        });
        return mTask;
    }

    @Override
    public Task<T> fetchLiveRoom(boolean handleException) {
        return fetch(handleException);
    }

    @Override
    public synchronized void onFetched(T data, boolean notify) {
        mTask = Task.forResult(data);
        if (notify) {
            // Observable sends nothing unless setChanged() is called first. Results of fetch() are
            // never sent to observers; only data given here with notify set is.
            setChanged();
            notifyObservers(data);
        }
    }
}
