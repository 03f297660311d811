/*
 * A bottom-sheet dialog that posts a reply to a comment. The caller passes the comment with
 * setNotifications before the dialog's view is bound, because bindView reads it once to set the
 * hint and attach the send listener; without it the send button gets no listener. Sending runs a
 * chain: account status check, then a forbidden-word check on the text, then the createComment
 * request, with work on the IO scheduler and results on the main thread. Success closes the dialog
 * and shows a toast, and failure shows the error message as a toast.
 */
package com.evvarel.beauty.ui.message.notify;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.dialog.BaseBottomDialog;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.ForbiddenWordChecker;
import com.evvarel.beauty.data.PermissionManager;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class BottomCommentDialog extends BaseBottomDialog {
    private static final String TAG = "BottomCommentDialog";
    /**
     * Root layout that the emoji input view is set up with in bindView.
     */
    private SoftKeyboardListenedRelativeLayout softRlDialogComment;
    private EmojiCommentView etDialogComment;
    /**
     * Comment being replied to; it supplies the target type and id, the parent comment id and the
     * replied user's id for the request.
     */
    private Comment mComment;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_comment;
    }

    @Override
    protected void bindView(View view) {
        softRlDialogComment = (SoftKeyboardListenedRelativeLayout) view.findViewById(R.id.soft_rl_dialogComment);
        etDialogComment = (EmojiCommentView) view.findViewById(R.id.et_dialog_comment);
        etDialogComment.hideExtraSwitcher();
        etDialogComment.setup(softRlDialogComment);

        // Touching the text field while the emoji panel is open switches back to the keyboard
        etDialogComment.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The isTouch flag stops this branch from running again while the synthetic click
                // runs.
                if (etDialogComment.getEmojiSwitcher().isSelected() && !isTouch) {
                    isTouch = true;
                    etDialogComment.getEmojiSwitcher().performClick();
                    isTouch = false;
                }
                // Returning false lets the EditText still handle the touch itself, such as taking
                // focus and placing the cursor.
                return false;
            }
        });
        // Without a comment the hint and the send listener are left unset.
        if (mComment != null) {
            // A null user gives an empty name in the hint.
            etDialogComment.getEditText().setHint(getString(R.string.comment_reply_to_user, mComment.user != null ? mComment.user.userName : ""));
            etDialogComment.getSendButton().setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    String content = etDialogComment.getEditText().getText().toString().trim();
                    // The text is trimmed, so whitespace-only input is never sent.
                    if (!TextUtils.isEmpty(content) && mComment != null) {
                        // The parent comment's own id becomes commentId, and its author's userId
                        // becomes repliedId.
                        addCommentOrReply(mComment.commentableType, mComment.commentableId, mComment.id, mComment.userId, content);
                    }
                }
            });
        }
    }

    /**
     * Re-entry guard for the touch listener; it is true only while performClick runs.
     */
    private boolean isTouch;

    @Override
    public void onResume() {
        super.onResume();
        // The Handler is built in onResume on the main thread, so showKeyboard runs there 100 ms
        // after each resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etDialogComment.showKeyboard();
            }
        }, 100);
    }

    /**
     * Returns this so the caller can chain show, as in setNotifications(comment).show(...).
     */
    public BottomCommentDialog setNotifications(Comment comment) {
        mComment = comment;
        return this;
    }

    public void addCommentOrReply(final String commentableType, final long commentableId, final long commentId, final long repliedId, final String content) {
        // The emitted Boolean is not read: any emission moves on to the text check, and an error
        // ends the chain before any request is made.
        PermissionManager.getInstance().checkAccountStatus()
                .flatMap(new Func1<Boolean, Observable<ForbiddenWord>>() {
                    @Override
                    public Observable<ForbiddenWord> call(Boolean aBoolean) {
                        return new ForbiddenWordChecker().checkText(content);
                    }
                })
                .flatMap(new Func1<ForbiddenWord, Observable<Response<Comment>>>() {
                    @Override
                    public Observable<Response<Comment>> call(ForbiddenWord forbiddenWord) {
                        // A false result means the text has a forbidden word, which is formatted
                        // into the message.
                        if (!forbiddenWord.isResult()) {
                            String errorMsg = MyApplication.getInstance().getString(R.string.account_forbidden_words, forbiddenWord.getWord());
                            // Raising an ApiException sends the rejection down the same error path
                            // as a failed request, without any network call.
                            return Observable.error(new ApiException(errorMsg));
                        }
                        // The user id is read when sending, not when the dialog opens.
                        long userId = AccountManager.getInstance().getUserId();
                        return ApiClient.getInstance().getApi().createComment(Comment.addNewComment(userId, commentableType, commentableId, commentId, repliedId, content));
                    }
                })
                .compose(RxUtils.<Response<Comment>>subscribeIoObserveMain())
                .compose(ResponseTransformers.<Comment>unwrapBody())
                .subscribe(new ApiSubscriber<Comment>() {
                    @Override
                    public void onSuccess(Comment data) {
                        // The dialog closes only on success. On error it stays open with the text
                        // kept.
                        // The request is not cancelled when the dialog closes, so the reply is
                        // still posted; a dialog that is no longer added is not touched.
                        if (isAdded()) {
                            dismiss();
                        }
                        ToastUtils.showToast(MyApplication.getInstance().getString(R.string.comment_release_success));
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // The exception message is shown as is, so a forbidden-word rejection
                        // shows the formatted text from above.
                        Log.e(TAG, "onFailure: ", e);
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }
}
