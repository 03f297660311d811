/*
 * Deprecated generic holder whose only content is a callback interface for data-change
 * notification.
 */
package com.evvarel.meiya.cmpts.data.ui;

import com.evvarel.meiya.library.list.base.WithKey;

@Deprecated
public final class PtrListController<Param, Model extends WithKey> {

    public interface Callback {
        void onDataChanged();
    }
}
