// Stand-in for the Emojicon library's (com.rockerhieu.emojicon 1.3.3) emoji model; the served 1.3.1
// lacks the API the code calls. Written from the callers.
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

/**
 * One emoji: its text, or (from fromResource) a drawable and a value with no text.
 */
public class Emojicon implements Serializable {
    private static final long serialVersionUID = 1L;

    private int icon;
    private char value;
    private String emoji;

    private Emojicon() {
    }

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromResource(int icon, int value) {
        Emojicon e = new Emojicon();
        e.icon = icon;
        e.value = (char) value;
        return e;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(newString(codePoint));
    }

    public static Emojicon fromChar(char ch) {
        Emojicon e = new Emojicon(Character.toString(ch));
        e.value = ch;
        return e;
    }

    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars);
    }

    public static String newString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public char getValue() {
        return value;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji != null && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji == null ? 0 : emoji.hashCode();
    }
}
