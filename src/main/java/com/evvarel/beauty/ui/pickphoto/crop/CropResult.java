/*
 * Holds a crop task's error, if any, and the cropped width and height.
 */
package com.evvarel.beauty.ui.pickphoto.crop;

public class CropResult {

    public Exception error;   // 执行异常

    public int cropWidth;
    public int cropHeight;
}
