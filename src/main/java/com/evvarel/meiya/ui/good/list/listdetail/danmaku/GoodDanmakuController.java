package com.evvarel.meiya.ui.good.list.listdetail.danmaku;

import android.app.Activity;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Drives the danmaku layer over a good's images: attach starts it on a view, resume continues it,
 * pause/stop halt it, clear empties what is on screen. Calls before a view is attached do nothing.
 */
public class GoodDanmakuController {
    private final Activity mActivity;
    private IDanmakuView mView;
    private boolean mStarted;

    public GoodDanmakuController(Activity activity) {
        mActivity = activity;
    }

    public void attach(IDanmakuView view) {
        mView = view;
        if (mView != null) {
            mView.start();
            mStarted = true;
        }
    }

    public void start() {
        if (mView != null && !mStarted) {
            mView.start();
            mStarted = true;
        }
    }

    public void resume(IDanmakuView view) {
        mView = view;
        if (mView != null) {
            if (mStarted) {
                mView.resume();
            } else {
                mView.start();
                mStarted = true;
            }
        }
    }

    public void pause() {
        if (mView != null) {
            mView.pause();
        }
    }

    public void stop() {
        if (mView != null) {
            mView.stop();
        }
        mStarted = false;
    }

    public void clear() {
        if (mView != null) {
            mView.clearDanmakusOnScreen();
        }
    }

    public boolean isStarted() {
        return mStarted;
    }
}
