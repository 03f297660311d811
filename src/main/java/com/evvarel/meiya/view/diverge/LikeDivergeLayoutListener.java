/*
 * Declares one no-argument callback, onStart, for implementers to receive.
 */
package com.evvarel.meiya.view.diverge;

public interface LikeDivergeLayoutListener {
    public void onStart();
}
