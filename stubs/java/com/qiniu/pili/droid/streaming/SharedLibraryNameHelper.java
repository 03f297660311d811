// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): which native libraries are loaded: none are on this machine.
package com.qiniu.pili.droid.streaming;

public final class SharedLibraryNameHelper {
    private static final SharedLibraryNameHelper INSTANCE = new SharedLibraryNameHelper();

    public static SharedLibraryNameHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isCoreLibraryLoaded(boolean log) {
        return false;
    }

    public static boolean isAudioLibraryLoaded(boolean log) {
        return false;
    }

    public static boolean isVideoLibraryLoaded(boolean log) {
        return false;
    }

    /**
     * Whether the native image-processing (beauty filter) library is loaded.
     */
    public boolean d() {
        return false;
    }
}
