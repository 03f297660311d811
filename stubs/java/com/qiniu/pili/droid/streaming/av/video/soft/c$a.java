// Stand-in for the Qiniu PLDroid media-streaming SDK (no registry serves it): the SDK's (obfuscated) handler of the software encoder thread that takes processed frames.
package com.qiniu.pili.droid.streaming.av.video.soft;

import android.os.Handler;
import android.os.Looper;

public class c$a extends Handler {
    public c$a(Looper looper) {
        super(looper);
    }
}
