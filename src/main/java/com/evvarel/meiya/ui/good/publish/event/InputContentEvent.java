package com.evvarel.meiya.ui.good.publish.event;

/**
 * Posted on the event bus while the publish text is being written elsewhere; carries the text.
 */
public class InputContentEvent {
    public final String content;

    public InputContentEvent(String content) {
        this.content = content;
    }
}
