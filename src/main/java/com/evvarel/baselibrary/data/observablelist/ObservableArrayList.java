package com.evvarel.baselibrary.data.observablelist;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The list a paged screen shows; reset replaces its whole content with a fresh page.
 */
public class ObservableArrayList<T> extends ArrayList<T> {

    public void reset(Collection<? extends T> items) {
        clear();
        if (items != null) {
            addAll(items);
        }
    }
}
