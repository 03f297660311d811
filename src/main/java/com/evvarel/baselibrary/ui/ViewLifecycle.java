package com.evvarel.baselibrary.ui;

/**
 * Lifecycle of a presenter as its view drives it: started once the view is ready, stopped when the
 * view goes away. Presenters implement onStart or onStart2 (the same start under two names); the
 * other name forwards to it.
 */
public interface ViewLifecycle {

    default void onStart() {
        onStart2();
    }

    default void onStart2() {
        onStart();
    }

    void onStop();
}
