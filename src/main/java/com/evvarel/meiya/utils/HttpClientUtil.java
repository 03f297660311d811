/*
 * Holds static APN settings, a content URI for the telephony provider's preferred APN plus name
 * and proxy fields that start null, and a callback interface for request events.
 */
package com.evvarel.meiya.utils;

import android.net.Uri;

public final class HttpClientUtil {
    public static Uri preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");
    public static String apnName = null;
    public static String apnProxy = null;

    public interface CommonViewCallback {
        void onSuccess(String result);

        void onFailed(String err);

        void onProgress(int pos, String tag);

        void onPause(int pos, String tag);

        void errorRemind(String errResp);
    }
}
