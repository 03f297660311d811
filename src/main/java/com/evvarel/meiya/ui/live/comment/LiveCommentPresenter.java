/*
 * Wires up the live room's comment box. start needs the fragment's view to exist, because it looks
 * up the input and the root layout and hands them to the controller together with a publish
 * callback. setRoomId and setTag return the presenter so they can be chained before start; only
 * sendFollowMessage reads the room id. Publish results and the follow request both arrive later,
 * so each one checks that the fragment still has a view before it touches the list.
 */
package com.evvarel.meiya.ui.live.comment;

import android.view.View;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.library.comment.LiveEmojiCommentView;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.LiveComment;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The comment input of a live room: what the viewer writes goes through LiveCommentController
 * (forbidden words, danmu) and shows at once in the viewer's own list; the notice that the viewer
 * followed the host is sent too.
 */
class LiveCommentPresenter {
    /** The room notice of a new follow. */
    static final int TYPE_FOLLOW = 2;

    private final OnlineLiveCommentFragment mFragment;
    private final LiveCommentController mController = new LiveCommentController();
    /**
     * Null until start runs. showCommentInput and hideCommentInput use it without a check, so they
     * need start to have run first; setLandscape simply skips before then.
     */
    private LiveEmojiCommentView mCommentView;
    private int mRoomId;
    private String mTag = "LiveCommentPresenter";

    LiveCommentPresenter(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    LiveCommentPresenter setRoomId(int roomId) {
        mRoomId = roomId;
        return this;
    }

    LiveCommentPresenter setTag(String tag) {
        mTag = tag;
        return this;
    }

    /** Finds the input in the fragment's view; it stays hidden until showCommentInput. */
    void start() {
        // root is used without a check, so start must run while the fragment has a view.
        View root = mFragment.getView();
        mCommentView = (LiveEmojiCommentView) root.findViewById(R.id.cvComment);
        mCommentView.setup((SoftKeyboardListenedRelativeLayout) root.findViewById(R.id.rlLiveRoot));
        mController.setup(mFragment.getActivity(), mCommentView);
        mController.setPublishCallback(new LiveCommentController.PublishLiveCommentCallback() {
            @Override
            public void onResult(Exception error, LiveComment liveComment) {
                // A null comment with no error also counts as a failure, so the log line may read
                // null.
                if (error != null || liveComment == null) {
                    Logger2.warn(mTag, "send live message: " + error);
                    ToastUtils.show("发送失败");
                } else if (mFragment.getView() != null) {
                    mCommentView.getEditText().setText("");
                    mFragment.hideLiveCommentInput();
                    mFragment.addCommentByUser(liveComment);
                }
            }
        });
        mCommentView.setVisibility(View.GONE);
    }

    void setLandscape() {
        if (mCommentView != null) {
            mCommentView.setLandscape(true);
        }
    }

    void showCommentInput() {
        mCommentView.setVisibility(View.VISIBLE);
        mCommentView.showKeyboard();
    }

    void hideCommentInput() {
        mCommentView.setVisibility(View.GONE);
    }

    void sendFollowMessage(String hostName) {
        // Posted as TYPE_FOLLOW to the room given by setRoomId; if setRoomId has not been called,
        // the id is 0.
        RestClient.getInstance().getApiService().publishLiveMessage(mRoomId, TYPE_FOLLOW, "关注了" + hostName)
                .enqueue(new ApiCallback<>(new ResponseCallBack<LiveComment>() {
                    @Override
                    public void onSuccess(HttpResponse<LiveComment> response) {
                        if (mFragment.getView() != null) {
                            mFragment.addCommentByUser(response.data);
                        }
                    }

                    @Override
                    public void onException(HttpException e) {
                        Logger2.warn(mTag, "follow notice: " + e.getMessage());
                    }
                }));
    }
}
