package com.evvarel.meiya.cmpts.data.watcher;

import com.evvarel.meiya.library.list.base.ObservableInterface;

import java.util.Observable;
import java.util.Observer;

/**
 * Watches one list: while registered, each change of the list's items calls onDataChanged, so a
 * screen can show the list again. The list may be set before or after registering.
 */
public abstract class ChangeWatcher {

    private Object mData;
    private boolean mRegistered;
    private final Observer mObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            onDataChanged();
        }
    };

    /** Called on each change of the watched list while registered. */
    public abstract void onDataChanged();

    public void register() {
        if (!mRegistered) {
            mRegistered = true;
            attach();
        }
    }

    public void unregister() {
        if (mRegistered) {
            detach();
            mRegistered = false;
        }
    }

    /** The list to watch; a list watched before is left. */
    public void setData(Object list) {
        if (list == mData) {
            return;
        }
        if (mRegistered) {
            detach();
        }
        mData = list;
        if (mRegistered) {
            attach();
        }
    }

    public Object getData() {
        return mData;
    }

    public void setMeiyaList(Object list) {
        setData(list);
    }

    public void startWatching() {
        register();
    }

    public void stopWatching() {
        unregister();
    }

    /** Watches this list from now on. */
    public void watch(Object list) {
        setData(list);
        register();
    }

    private void attach() {
        if (mData instanceof ObservableInterface) {
            ((ObservableInterface) mData).addObserver(mObserver);
        }
    }

    private void detach() {
        if (mData instanceof ObservableInterface) {
            ((ObservableInterface) mData).deleteObserver(mObserver);
        }
    }
}
