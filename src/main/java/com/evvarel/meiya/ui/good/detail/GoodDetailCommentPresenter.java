/*
 * Controls the emoji comment box on the good detail screen. The constructor binds the box, its
 * keyboard-aware container and the list from convertView. setGood must supply a Good before
 * showComment; without one, showComment does nothing. showComment hands the activity, the box, the
 * list, the good's id, the hide callback and a submit listener to a CommentBuilder. It then shows
 * the box with the keyboard up and the input focused, and hideComment hides it again.
 */
package com.evvarel.meiya.ui.good.detail;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.commons.ui.intercept.TouchEventInterceptable;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.comment.CommentBuilder;
import com.evvarel.meiya.cmpts.comment.PublishCommentCallback;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;

public class GoodDetailCommentPresenter extends BasePresenter {

    @InjectView(R.id.cvComment) EmojiCommentView cvComment;
    @InjectView(R.id.rlContent) SoftKeyboardListenedRelativeLayout rlContent;
    @InjectView(R.id.lvList) TouchEventInterceptable liList;

    protected CommentBuilder commentBuilder = new CommentBuilder();

    private Good good;

    boolean pendingShow;

    private BaseFragmentActivity activity;

    private CommentViewHideCallback hideCallback;

    PublishCommentCallback publishCallback;


    public GoodDetailCommentPresenter(BaseFragmentActivity activity, View convertView) {
        ButterKnife.inject(this, convertView);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final GoodDetailCommentPresenter setGood(Good good) {
        this.good = good;
        return this;
    }

    public final void showPending() {
        this.pendingShow = true;
    }

    public final void showComment() {
        // Both the bound view and a good are required; if either is missing, this returns
        // silently.
        if (cvComment == null || good == null) return;
        cvComment.setup(rlContent);
        cvComment.setOnStateChangedListener(new CommentStateListener(this));
        // The hide callback is read from the field at this point, so setHideCallback must be
        // called before this for it to apply to this showing.
        commentBuilder.setActivity(activity)
                .setHideCallback(hideCallback)        //监听评论控件隐藏
                .setCommentView(cvComment)           //设置评论控件的引用
                .setSubjectId((int) good.id)       //设置主体的ID和类型
                .setSubjectType("Good")
                .setHint("请输入讨论内容")  //设置输入框的提示文字
                .setReplyHint("回复 {user_name}")//设置输入框的回复内容
                .setListView(liList)              //设置listView的引用
                .setPublishListener(new CommentSubmitListener(this)) //评论提交回调
                .apply();
        // Setup and the builder run again on every call, even when an earlier call already
        // configured the box.
        cvComment.setVisibility(View.VISIBLE);
        cvComment.hideExtraSwitcher();
        cvComment.showKeyboard();
        cvComment.getEditText().requestFocus();
    }

    public final void hideComment() {
        // There is no null check here, so the views must have been bound by the constructor.
        cvComment.setVisibility(View.GONE);
    }

    public final GoodDetailCommentPresenter setHideCallback(CommentViewHideCallback hideCallback) {
        this.hideCallback = hideCallback;
        return this;
    }

    /**
     * Told of each comment sent from the box (CommentSubmitListener), after the box closes.
     */
    public final GoodDetailCommentPresenter setPublishCallback(PublishCommentCallback publishCallback) {
        this.publishCallback = publishCallback;
        return this;
    }

    public final EmojiCommentView getCommentView() {
        return cvComment;
    }
}
