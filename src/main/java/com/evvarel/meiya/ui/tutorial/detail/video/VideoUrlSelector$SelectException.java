package com.evvarel.meiya.ui.tutorial.detail.video;

/**
 * A checked exception that carries only a message, with no cause.
 */
public class VideoUrlSelector$SelectException extends Exception {

    public VideoUrlSelector$SelectException(String msg) {
        super(msg);
    }
}
