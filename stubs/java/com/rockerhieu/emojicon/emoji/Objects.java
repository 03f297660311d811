// Stand-in for the Emojicon library's Objects emoji page (a short list). Written from the callers.
package com.rockerhieu.emojicon.emoji;

public final class Objects {
    private Objects() {
    }

    /**
     * The library page holds far more; here there are sixteen, indexes 0 to 15.
     */
    public static final Emojicon[] DATA = new Emojicon[]{
            Emojicon.fromCodePoint(0x1f38d),
            Emojicon.fromCodePoint(0x1f49d),
            Emojicon.fromCodePoint(0x1f38e),
            Emojicon.fromCodePoint(0x1f392),
            Emojicon.fromCodePoint(0x1f393),
            Emojicon.fromCodePoint(0x1f38f),
            Emojicon.fromCodePoint(0x1f386),
            Emojicon.fromCodePoint(0x1f387),
            Emojicon.fromCodePoint(0x1f390),
            Emojicon.fromCodePoint(0x1f391),
            Emojicon.fromCodePoint(0x1f383),
            Emojicon.fromCodePoint(0x1f47b),
            Emojicon.fromCodePoint(0x1f385),
            Emojicon.fromCodePoint(0x1f384),
            Emojicon.fromCodePoint(0x1f381),
            Emojicon.fromCodePoint(0x1f38b),
    };
}
