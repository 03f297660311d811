package com.evvarel.meiya.utils;

import android.net.Uri;

public final class HttpClientUtil {
    /**
     * Content URI of the telephony provider's preferred APN entry.
     */
    public static Uri preferredApnUri = Uri.parse("content://telephony/carriers/preferapn");
    public static String apnName = null;
    public static String apnProxy = null;
}
