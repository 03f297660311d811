package com.evvarel.baselibrary.ui;

import android.content.Intent;

/**
 * Receives the result code and data a fragment hands back to whoever hosts it.
 */
public interface ResultCallback {
    void onResult(int resultCode, Intent data);
}
