/*
 * Receives the list scroll minus the header pull offset on each change.
 */
package com.evvarel.meiya.view;

public interface PtrScrollCallback {
    void onScroll(int delta);
}
