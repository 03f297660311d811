/*
 * Contract for an object that registers and unregisters for changes, is told when data changed,
 * and holds the list it watches.
 */
package com.evvarel.meiya.cmpts.data.watcher;

import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.MeiyaListImpl;

public interface ChangesWatcher<Model extends WithKey> {
    void register();
    void unregister();

    void onDataChanged();
    void setData(MeiyaListImpl<?, Model> data);
    MeiyaListImpl<?, Model> getData();
}
