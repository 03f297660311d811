/*
 * Callbacks for showing volume or seek feedback, where type takes one of the four constants, and a
 * callback for completion.
 */
package com.evvarel.flexvideoview.base;

public interface VideoGestureShowViewListener {

    public static int VOLUME_DOWN = 0;
    public static int VOLUME_UP = 1;
    public static int VIDEO_SEEK_FORWARD = 2;
    public static int VIDEO_SEEK_BACKWARD = 3;

    public void onVolumeChange(int type, int second);
    public void onVideoSeek(int type, String time);

    public void onCompleted();

}
