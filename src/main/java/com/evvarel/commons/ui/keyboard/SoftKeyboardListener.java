/*
 * Callback pair fired when the soft keyboard is judged shown or hidden.
 */
package com.evvarel.commons.ui.keyboard;

public interface SoftKeyboardListener {
    void onSoftKeyboardShow();
    void onSoftKeyboardHide();
}
