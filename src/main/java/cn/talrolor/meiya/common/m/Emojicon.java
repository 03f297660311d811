package cn.talrolor.meiya.common.m;

import java.io.Serializable;

/**
 * One emoji of the picker: its text (from a Unicode code point; 0 gives "") and the drawable that
 * shows it.
 */
public class Emojicon implements Serializable {
    private final int icon;
    private final String emoji;

    public Emojicon(int codePoint, int icon) {
        this(codePoint == 0 ? "" : new String(Character.toChars(codePoint)), icon);
    }

    private Emojicon(String emoji, int icon) {
        this.emoji = emoji;
        this.icon = icon;
    }

    public static Emojicon fromChar(char c, int icon) {
        return new Emojicon(Character.toString(c), icon);
    }

    public int getIcon() {
        return icon;
    }

    public String getEmoji() {
        return emoji;
    }
}
