// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the SDK's (obfuscated) debug settings: a() is the instance, c() whether debug logging is on.
package com.qiniu.pili.droid.streaming.core;

public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public boolean c() {
        return NativeLogConfig.getInstance().isEnabled();
    }
}
