package com.evvarel.meiya.tinker.patch;

/**
 * Whether hot patches may be loaded in this run (the main screen turns them off).
 */
public final class PatchManager {
    private static final PatchManager INSTANCE = new PatchManager();
    private boolean enabled = true;

    public static PatchManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
