/*
 * Contract for objects that release their held resources when dispose is called.
 */
package com.evvarel.meiya.library.list.base.disposable;

public interface Disposable {
    void dispose();
}
