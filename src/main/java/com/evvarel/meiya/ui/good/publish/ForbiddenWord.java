package com.evvarel.meiya.ui.good.publish;

import java.io.Serializable;

/**
 * Serializable holder for a word, its types, its content and a result flag.
 */
public class ForbiddenWord implements Serializable{
    public String word;
    public String types;
    public String content;
    public boolean result;
}
