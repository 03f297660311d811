package com.evvarel.meiya.cmpts.share;

/**
 * The share sheet of a finished live's screen; the same sheet as ShareController.
 */
public class ShareController2 extends ShareController {
}
