/*
 * Runs a native beauty filter on video frames on a dedicated looper thread and passes each
 * filtered frame on to f as message 1. The frame-taking constructor starts that thread and blocks
 * until handler e exists. a(frame) queues frames, and b() discards the queue and then queues
 * native termination followed by looper quit, after which run() resets the state. The no-argument
 * constructor starts no thread; its shader getters call native code on the caller's thread.
 */
package com.qiniu.pili.droid.streaming.processing.image;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.qiniu.pili.droid.streaming.SharedLibraryNameHelper;
import com.qiniu.pili.droid.streaming.av.common.PLAVFrame;
import com.qiniu.pili.droid.streaming.av.video.soft.c$a;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public final class NativeImageProcessing extends Thread {
    public static final boolean c =
            SharedLibraryNameHelper.getInstance().d();

    private c$a f;

    // Lock for the thread state; run() notifies it once the handler exists.
    private Object d = new Object();
    /**
     * a marks that a start was requested and the looper thread has not yet exited; b marks that
     * the handler is ready to accept frames.
     */
    boolean a = false;
    boolean b = false;

    private a e;

    public NativeImageProcessing() {
        Log.i("NativeImageProcessing", "Native image processing initialized for getting shader.");
    }

    public NativeImageProcessing(c$a f) {
        this.f = f;
        e();
        Log.i("NativeImageProcessing", "Native image processing thread started.");
    }

    private void e() {
        synchronized (d) {
            if (a) {
                Log.w("NativeImageProcessing", "Processing thread running when start requested");
                return;
            }
            a = true;
            // The work runs on a new Thread that wraps this object, not on this Thread itself. The
            // wait loop rechecks b after each wake-up, so the constructor only returns once the
            // handler is set.
            Thread thread = new Thread(this, "NativeImageProcessing");
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
            while (!b) {
                try {
                    d.wait();
                } catch (InterruptedException ie) {
                    /* ignore */
                }
            }
        }
    }

    public final boolean a() {
        return b;
    }

    public final void a(PLAVFrame frame) {
        // e is read once into a local so that run() setting it to null during teardown cannot
        // cause a null dereference between the check and the send. When there is no handler, the
        // frame is dropped.
        a handler = e;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, frame));
        }
    }

    public final void b() {
        a handler = e;
        if (handler != null) {
            Log.i("NativeImageProcessing", "Terminate filter.");
            synchronized (d) {
                b = false;
            }
            // Pending frames are discarded first. Native terminate then runs before the looper
            // quits, because both messages are handled in order on the processing thread.
            handler.removeCallbacksAndMessages(null);
            handler.sendMessage(handler.obtainMessage(1));
            handler.sendMessage(handler.obtainMessage(2));
        }
    }

    public final String c() {
        return getExtFragmentShader();
    }

    public final String d() {
        return getFragmentShader();
    }

    @Override
    public final void run() {
        Log.d("NativeImageProcessing", "Starting looper");
        Looper.prepare();
        synchronized (d) {
            e = new a(this);
            d.notify();
            b = true;
        }
        Looper.loop();
        // Reached after message 2 quits the looper. Resetting a lets a later e() call start a new
        // thread.
        synchronized (d) {
            a = false;
            b = false;
            e.removeCallbacksAndMessages(null);
            e = null;
        }
        Log.d("NativeImageProcessing", "shutting down looper");
    }

    final void b(PLAVFrame frame) {
        addBeautyFilter(frame.mBuffer, frame.mCurrentWidth, frame.mCurrentHeight);
        // Runs the native filter on the frame's buffer, then passes the same frame object to f as
        // message 1.
        f.sendMessage(f.obtainMessage(1, frame));
    }

    final void f() {
        terminate();
    }

    private native void addBeautyFilter(ByteBuffer buffer, int width, int height);

    private native String getExtFragmentShader();

    private native String getFragmentShader();

    private native void terminate();

    public static class a extends Handler {
        private WeakReference<NativeImageProcessing> processingRef;

        public a(NativeImageProcessing processing) {
            processingRef = new WeakReference<>(processing);
        }

        /*
        * For message 0, obj is a PLAVFrame object.
        * */
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;

            // The weak reference lets the processing object be garbage-collected; any message that
            // arrives after that is ignored.
            if (processingRef.get() == null) {
                return;
            }

            if (com.qiniu.pili.droid.streaming.core.a.a().c()) {
                Log.i("NativeImageProcessing", "what:" + what + ",obj:" + obj);
            }

            switch (what) {
                case 0:
                    processingRef.get().b((PLAVFrame) obj);
                    break;
                case 1:
                    processingRef.get().f();
                    break;
                case 2:
                    Looper.myLooper().quit();
                    break;
                default:
                    break;
            }
        }
    }
}
