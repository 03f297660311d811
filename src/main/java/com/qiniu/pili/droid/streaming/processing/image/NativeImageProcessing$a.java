package com.qiniu.pili.droid.streaming.processing.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.qiniu.pili.droid.streaming.av.common.PLAVFrame;

import java.lang.ref.WeakReference;

public class NativeImageProcessing$a extends Handler {
    /**
     * A weak reference, so queued messages do not keep the processor alive. Messages are ignored
     * once it has been collected.
     */
    private WeakReference<NativeImageProcessing> a_3;

    public NativeImageProcessing$a(NativeImageProcessing processing) {
        a_3 = new WeakReference<>(processing);
    }

    /*
    * For message 0, obj is a PLAVFrame object.
    * */
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        Object obj = msg.obj;

        if (a_3.get() == null) {
            return;
        }

        if (com.qiniu.pili.droid.streaming.core.a.a().c()) {
            Log.i("NativeImageProcessing", "what:" + what + ",obj:" + obj);
        }

        // 1 runs native terminate and 2 quits the looper; b() sends them in that order.
        switch (what) {
            case 0:
                a_3.get().b((PLAVFrame) obj);
                break;
            case 1:
                a_3.get().f();
                break;
            case 2:
                // This handler runs on the processing thread, so myLooper() is that thread's
                // looper.
                Looper.myLooper().quit();
                break;
            default:
                break;
        }
    }
}
