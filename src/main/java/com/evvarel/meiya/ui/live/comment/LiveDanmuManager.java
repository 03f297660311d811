/*
 * Null-guarding wrapper over a DanmuView. Every call is skipped when the view is null, and
 * addDanmu also drops a null comment or one with no content.
 */
package com.evvarel.meiya.ui.live.comment;

import android.app.Activity;

import com.evvarel.meiya.model.LiveComment;
import com.evvarel.meiya.view.danmu.DanmuView;

/**
 * Shows live admins' messages as danmus over the live; paused while the screen is cleared or
 * left.
 */
class LiveDanmuManager {
    private final Activity mActivity;
    private final DanmuView mDanmuView;

    LiveDanmuManager(Activity activity, DanmuView danmuView) {
        mActivity = activity;
        mDanmuView = danmuView;
    }

    void addDanmu(LiveComment comment) {
        // Only content is passed on; no other field of the comment is shown.
        if (comment != null && comment.content != null && mDanmuView != null) {
            mDanmuView.addDanmu(comment.content);
        }
    }

    void resume() {
        if (mDanmuView != null) {
            mDanmuView.resume();
        }
    }

    void pause() {
        if (mDanmuView != null) {
            mDanmuView.pause();
        }
    }

    void release() {
        if (mDanmuView != null) {
            mDanmuView.release();
        }
    }
}
