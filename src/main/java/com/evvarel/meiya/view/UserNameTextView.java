/*
 * A single-line user-name label that ends in an ellipsis, caps its width through the overridable
 * setEms hook, and installs a UserNameClickListener at construction. bindUser shows the username,
 * or an account-deleted string for a null user.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.User;

public class UserNameTextView extends TextView {

    User mUser;

    public UserNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(new UserNameClickListener(this, context));

        this.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
        setSingleLine(true);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initialisers.
        setEms();
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 改变USERNAME的宽度
     */
    protected void setEms() {
        this.setMaxEms(11);
    }

    int mCurrentShowUserId = 0;

    public void setCurrentShowUserId(int currentShowUserId) {
        this.mCurrentShowUserId = currentShowUserId;
    }

    public void bindUser(User user) {
        bindUser(user, true);
    }

    public void bindUser(User user, boolean resetAllCompoundDrawable) {
        // Stored before the null check, so binding null also drops the previous user.
        mUser = user;

        if (user == null) {
            this.setText(R.string.account_deleted);
            // Drawables are cleared only for a null user and only when the flag is true; a
            // non-null user keeps any existing compound drawables.
            if (resetAllCompoundDrawable)
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            this.setText(user.username);
        }
    }
}
