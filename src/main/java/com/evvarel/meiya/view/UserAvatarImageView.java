/*
 * An avatar image view that installs a UserAvatarClickListener, built from itself and its context,
 * in every constructor. bindUserFresco shows a default header drawable for a null user and
 * otherwise loads the user's avatar URL through the given FrescoImageLoader. The bound user, the
 * current-show user id and an extra click callback are kept in package-private fields, and nothing
 * in this class reads them back.
 */
package com.evvarel.meiya.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

public class UserAvatarImageView extends FrescoWrapContentImageView {
    User mUser;

    View.OnClickListener onClickListenerCallback;

    public UserAvatarImageView(Context context) {
        super(context);
        initView(context);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Each constructor routes here, so the listener is always installed; a later
        // setOnClickListener call on this view replaces it.
        setOnClickListener(new UserAvatarClickListener(this, context));
    }

    int mCurrentShowUserId = 0;

    public void setCurrentShowUserId(int currentShowUserId) {
        this.mCurrentShowUserId = currentShowUserId;
    }

    public void bindUserFresco(User user, FrescoImageLoader mFrescoImageLoader) {
        // The user is stored before the null check, so binding null also drops any previously
        // bound user.
        mUser = user;

        if (user == null) {
            this.setImageResource(R.drawable.ic_default_header);
        } else {
            // The loader is dereferenced without a check, so it must be non-null whenever user is
            // non-null.
            mFrescoImageLoader.display(user.avatarUrl, UserAvatarImageView.this);
        }
    }

    public void setOnClickListenerCallback(View.OnClickListener onClickListenerCallback) {
        this.onClickListenerCallback = onClickListenerCallback;
    }
}
