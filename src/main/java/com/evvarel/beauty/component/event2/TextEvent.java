/*
 * Event carrying a single text value in a public field.
 */
package com.evvarel.beauty.component.event2;

public class TextEvent implements Event{
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
