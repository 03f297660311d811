package com.evvarel.meiya.cmpts.config;

import com.evvarel.meiya.cmpts.flags.AppConfig;

/**
 * What the debug build allows: detailed logs are written only in debug mode.
 */
public final class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLogEnabled() {
        return AppConfig.getInstance().isDebugMode();
    }
}
