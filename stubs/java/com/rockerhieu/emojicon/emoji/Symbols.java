// Stand-in for the Emojicon library's Symbols emoji page (a short list). Written from the callers.
package com.rockerhieu.emojicon.emoji;

public final class Symbols {
    private Symbols() {
    }

    /**
     * The library page holds far more; here there are sixteen, indexes 0 to 15.
     */
    public static final Emojicon[] DATA = new Emojicon[]{
            Emojicon.fromCodePoint(0x31),
            Emojicon.fromCodePoint(0x32),
            Emojicon.fromCodePoint(0x33),
            Emojicon.fromCodePoint(0x34),
            Emojicon.fromCodePoint(0x35),
            Emojicon.fromCodePoint(0x36),
            Emojicon.fromCodePoint(0x37),
            Emojicon.fromCodePoint(0x38),
            Emojicon.fromCodePoint(0x39),
            Emojicon.fromCodePoint(0x30),
            Emojicon.fromCodePoint(0x1f51f),
            Emojicon.fromCodePoint(0x1f522),
            Emojicon.fromChars("#"),
            Emojicon.fromCodePoint(0x1f523),
            Emojicon.fromCodePoint(0x2b06),
            Emojicon.fromCodePoint(0x2b07),
    };
}
