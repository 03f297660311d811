// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): native logging switch.
package com.qiniu.pili.droid.streaming.core;

public class NativeLogConfig {
    private static final NativeLogConfig INSTANCE = new NativeLogConfig();
    private boolean enabled;

    public static NativeLogConfig getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
