/*
 * Gathers Disposable objects, skipping null, and disposes them in the order they were added. The
 * list is then cleared, so a second dispose does nothing until more are added.
 */
package com.evvarel.meiya.library.list.base.disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects disposables and disposes them all at once.
 */
public class DisposableContainer implements Disposable {
    private final List<Disposable> disposables = new ArrayList<>();

    public void add(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void dispose() {
        for (Disposable d : disposables) {
            d.dispose();
        }
        disposables.clear();
    }
}
