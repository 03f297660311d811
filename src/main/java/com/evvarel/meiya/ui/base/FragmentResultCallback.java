/*
 * Callback carrying a result code and Intent; BaseFragmentActivity sets them, then finishes.
 */
package com.evvarel.meiya.ui.base;

import android.content.Intent;

public interface FragmentResultCallback {
    void onResult(int resultCode, Intent data);
}
