// Stand-in for the Emojicon library's Nature emoji page (a short list). Written from the callers.
package com.rockerhieu.emojicon.emoji;

public final class Nature {
    private Nature() {
    }

    /**
     * The library page holds far more emoji; here there are sixteen, indexes 0 to 15.
     */
    public static final Emojicon[] DATA = new Emojicon[]{
            Emojicon.fromCodePoint(0x1f436),
            Emojicon.fromCodePoint(0x1f43a),
            Emojicon.fromCodePoint(0x1f431),
            Emojicon.fromCodePoint(0x1f42d),
            Emojicon.fromCodePoint(0x1f439),
            Emojicon.fromCodePoint(0x1f430),
            Emojicon.fromCodePoint(0x1f438),
            Emojicon.fromCodePoint(0x1f42f),
            Emojicon.fromCodePoint(0x1f428),
            Emojicon.fromCodePoint(0x1f43b),
            Emojicon.fromCodePoint(0x1f337),
            Emojicon.fromCodePoint(0x1f340),
            Emojicon.fromCodePoint(0x1f339),
            Emojicon.fromCodePoint(0x1f33b),
            Emojicon.fromCodePoint(0x1f33a),
            Emojicon.fromCodePoint(0x1f341),
    };
}
