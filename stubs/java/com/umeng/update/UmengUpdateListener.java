// Stand-in for the Umeng update SDK's listener (com.umeng.update, not served by any registry).
package com.umeng.update;

public interface UmengUpdateListener {
    /** status 0: an update, 1: no update, 2: no Wi-Fi, 3: time out. */
    void onUpdateReturned(int status, UpdateResponse updateResponse);
}
