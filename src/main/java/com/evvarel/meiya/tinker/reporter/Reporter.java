/*
 * Takes report events either as integer keys or as free-text messages.
 */
package com.evvarel.meiya.tinker.reporter;

interface Reporter {
    void onReport(int key);

    void onReport(String message);
}
