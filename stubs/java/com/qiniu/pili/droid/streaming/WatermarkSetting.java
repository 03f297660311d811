// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): a watermark setting (no watermark is drawn here).
package com.qiniu.pili.droid.streaming;

public class WatermarkSetting {
}
