/*
 * No-op SoftKeyboardListener, letting subclasses override just one callback.
 */
package com.evvarel.commons.ui.keyboard;

public class SoftKeyboardAdapter implements SoftKeyboardListener {
    @Override
    public void onSoftKeyboardShow() {

    }

    @Override
    public void onSoftKeyboardHide() {

    }
}
