/*
 * Makes ArrayList's protected removeRange public so callers can drop an index range in one call.
 */
package com.evvarel.meiya.utils;

import java.util.ArrayList;

public class RemoveRangeList<E> extends ArrayList<E> {

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }
}
