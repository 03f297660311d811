// Stand-in for the Walle channel reader, which reads the channel written into the APK's signing
// block. Builds made here carry no such block, so there is no channel.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
