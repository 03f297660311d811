/*
 * Keeps a list of presenters that has no duplicates and calls each one, in the order it was added,
 * for resume, pause, destroy, configuration change, activity result and back press. After
 * onDestroy the list is empty, so later calls reach no presenter until new ones are added.
 */
package com.evvarel.meiya.ui.base.presenter;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards the host's lifecycle calls to its presenters in the order they were added. A back press
 * is consumed when any presenter consumes it.
 */
public class PresenterContainer2 {

    /**
     * The order of this list is the order of the calls. For example, if A is added and then B, A
     * is resumed before B.
     */
    private final List<Presenter> mPresenters = new ArrayList<>();

    public void add(Presenter presenter) {
        // Null is ignored, and a presenter that is already in the list (by equals) is not added a
        // second time.
        if (presenter != null && !mPresenters.contains(presenter)) {
            mPresenters.add(presenter);
        }
    }

    public void onResume() {
        // Each loop works on a copy, so a presenter that adds to the container during a callback
        // does not cause a ConcurrentModificationException. A presenter added that way is first
        // called at the next event.
        for (Presenter p : new ArrayList<>(mPresenters)) {
            p.onResume();
        }
    }

    public void onPause() {
        for (Presenter p : new ArrayList<>(mPresenters)) {
            p.onPause();
        }
    }

    public void onDestroy() {
        for (Presenter p : new ArrayList<>(mPresenters)) {
            p.onDestroy();
        }
        // Cleared after every presenter has been destroyed, so that destroyed presenters get no
        // more calls.
        mPresenters.clear();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (Presenter p : new ArrayList<>(mPresenters)) {
            p.onConfigurationChanged(newConfig);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Presenter p : new ArrayList<>(mPresenters)) {
            p.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean onBackPressed() {
        // Stops at the first presenter that returns true. For example, if A consumes the back
        // press, B is never asked.
        for (Presenter p : new ArrayList<>(mPresenters)) {
            if (p.onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
