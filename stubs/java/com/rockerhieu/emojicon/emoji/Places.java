// Stand-in for the Emojicon library's Places emoji page (a short list). Written from the callers.
package com.rockerhieu.emojicon.emoji;

public final class Places {
    private Places() {
    }

    /**
     * The library page holds far more; here there are sixteen, indexes 0 to 15.
     */
    public static final Emojicon[] DATA = new Emojicon[]{
            Emojicon.fromCodePoint(0x1f3e0),
            Emojicon.fromCodePoint(0x1f3e1),
            Emojicon.fromCodePoint(0x1f3eb),
            Emojicon.fromCodePoint(0x1f3e2),
            Emojicon.fromCodePoint(0x1f3e3),
            Emojicon.fromCodePoint(0x1f3e5),
            Emojicon.fromCodePoint(0x1f3e6),
            Emojicon.fromCodePoint(0x1f3ea),
            Emojicon.fromCodePoint(0x1f3e9),
            Emojicon.fromCodePoint(0x1f3e8),
            Emojicon.fromCodePoint(0x1f492),
            Emojicon.fromCodePoint(0x26ea),
            Emojicon.fromCodePoint(0x1f3ec),
            Emojicon.fromCodePoint(0x1f3e4),
            Emojicon.fromCodePoint(0x1f307),
            Emojicon.fromCodePoint(0x1f306),
    };
}
