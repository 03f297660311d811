package com.evvarel.beauty.data.model;

import java.io.Serializable;

/**
 * The server's verdict on a text: result is true when the text may be used; otherwise word names
 * the forbidden word it found, when it names one.
 */
public class ForbiddenWord implements Serializable {
    public String word;
    public String types;
    public String content;
    public boolean result;

    public boolean isResult() {
        return result;
    }

    public String getWord() {
        return word;
    }

    /**
     * The request body: the text and the digits of the word lists to check it against.
     */
    public static class ForbiddenWordRequest implements Serializable {
        public String types;
        public String content;
    }
}
