package com.evvarel.meiya.ui.live.comment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.live.event.LiveStartedEvent;

/**
 * Likes of a live: a press on the screen or on the like button sends a like to the room, and each
 * like (the viewer's own or another's) makes the like button beat while the hearts are on.
 */
class LikeDivergePresenter extends BasePresenter {

    interface OnLiveStartListener {
        void onLiveStart();
    }

    private final OnlineLiveCommentFragment mFragment;
    private View mLikeButton;
    private boolean mDiverging;
    private int mLikeCount;
    private OnLiveStartListener mLiveStartListener;

    LikeDivergePresenter(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mLikeButton = mFragment.getView().findViewById(R.id.ivLiveLike);
        mLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        EventBus2.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus2.getInstance().unregister(this);
    }

    public void onEventMainThread(LiveStartedEvent event) {
        if (mLiveStartListener != null) {
            mLiveStartListener.onLiveStart();
        }
    }

    void setLiveStartListener(OnLiveStartListener listener) {
        mLiveStartListener = listener;
    }

    void startDiverge() {
        mDiverging = true;
    }

    void stopDiverge() {
        mDiverging = false;
    }

    boolean isDiverging() {
        return mDiverging;
    }

    int getLikeCount() {
        return mLikeCount;
    }

    /** One like reached the room. */
    void addDiverge() {
        mLikeCount++;
        if (mDiverging && mLikeButton != null) {
            mLikeButton.animate().cancel();
            mLikeButton.setScaleX(1.3f);
            mLikeButton.setScaleY(1.3f);
            mLikeButton.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }

    void showButtons() {
        if (mLikeButton != null) {
            mLikeButton.setVisibility(View.VISIBLE);
        }
    }

    void hideButtons() {
        if (mLikeButton != null) {
            mLikeButton.setVisibility(View.GONE);
        }
    }

    /** Presses on the room's screen go to the fragment's gesture listener. */
    void setupGestureDetector() {
        final GestureDetector detector = new GestureDetector(mFragment.getActivity(), mFragment);
        mFragment.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    /** A press on the screen likes the live. */
    void onShowPress(MotionEvent e) {
        like();
    }

    private void like() {
        if (!mDiverging) {
            return;
        }
        mFragment.sendDivergeSocket();
        addDiverge();
    }
}
