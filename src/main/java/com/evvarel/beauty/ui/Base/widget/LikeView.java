/*
 * A text view that shows a like count and a liked state, with two text formats chosen by type.
 * setLikeCount stores the count and rebuilds the text from getShowText, and addLikeCount and
 * removeLikeCount both go through it. The selected flag marks the liked state. Taps are throttled
 * and, when a listener is set, either open login for a signed-out user or are forwarded as a like
 * click.
 */
package com.evvarel.beauty.ui.Base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.jakewharton.rxbinding.view.RxView;
import com.evvarel.beauty.common.like.LikeClickListener;
import com.evvarel.beauty.common.like.LikeView2;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.meiya.R;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class LikeView extends AppCompatTextView implements LikeView2 {

    private static final int TYPE_TUTORIAL = 0;
    private static final int TYPE_GOOD = 1;

    private LikeClickListener mOnLikeClickListener;
    private int mLikeCount;
    /**
     * Read only by getShowText, so changing it through setGoodType or setTutorialType does not
     * refresh the text until the next count change.
     */
    private int mType = TYPE_TUTORIAL;

    public LikeView(Context context) {
        super(context);
        init();
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The mType initializer runs before this constructor body, so the first text uses the
        // tutorial format.
        setLikeCount(0);
        RxView.clicks(this).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mOnLikeClickListener != null){
                    // With no listener set, a tap does nothing at all, not even the login
                    // redirect.
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(getContext());
                    } else {
                        mOnLikeClickListener.onLikeClick(LikeView.this);
                    }
                }
            }
        });
    }

    @Override
    public void showAllNoSelected() {
        setSelected(false);
    }
    @Override
    public void addOnClickListener(LikeClickListener clickListener) {
        mOnLikeClickListener = clickListener;
    }

    @Override
    public void showLike() {
        setSelected(true);
    }

    @Override
    public void showAgree() {

    }

    @Override
    public void showObject() {

    }

    public void setGoodType() {
        mType = TYPE_GOOD;
    }

    public void setTutorialType() {
        mType = TYPE_TUTORIAL;
    }

    public void setLikeCount(int count) {
        mLikeCount = count;
        setText(getShowText());
    }

    private String getShowText() {
        String showText = "";
        switch (mType){
            case TYPE_GOOD:
                // For the good type, a count of 5 shows "5", while 0 or below shows the like_good
                // string instead of a number.
                showText = (mLikeCount > 0) ? String.valueOf(mLikeCount) : getContext().getString(R.string.like_good);
                break;
            case TYPE_TUTORIAL:
                // The tutorial type always formats like_count, passing the number when it is
                // positive and an empty string otherwise.
                showText = getContext().getString(R.string.like_count, (mLikeCount > 0) ? String.valueOf(mLikeCount) : "");
                break;
        }
        return showText;
    }

    public void addLikeCount() {
        setLikeCount(mLikeCount + 1);
    }

    public void removeLikeCount() {
        // Clamped, so decrementing at 0 stays at 0 instead of going negative.
        setLikeCount(mLikeCount > 0 ? mLikeCount - 1 : 0);
    }
}
