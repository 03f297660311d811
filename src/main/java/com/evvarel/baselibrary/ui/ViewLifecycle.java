package com.evvarel.baselibrary.ui;

/**
 * Lifecycle of a presenter as its view drives it: started once the view is ready, stopped when the
 * view goes away.
 */
public interface ViewLifecycle {

    void onStart();

    void onStop();
}
