/*
 * Binds the layout's views into AccountInfoEditActivity's fields and sends clicks on the avatar
 * and the submit button to its onClick. The constructor looks up each required view by id and
 * casts it to the field's type. unbind clears those fields and detaches both click listeners, so
 * the activity must not use the views after that.
 */
package com.evvarel.beauty.ui.user.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class AccountInfoEditActivity_ViewBinding<T extends AccountInfoEditActivity> implements Unbinder {
    protected T activity;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View circleIconView;
    private View submitButtonView;

    /**
     * The target's fields are assigned directly, so they must not be private; source is the view
     * tree searched by id.
     */
    public AccountInfoEditActivity_ViewBinding(final T target, View source) {
        this.activity = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the given
        // description names the field and method involved.
        view = Utils.findRequiredView(source, R.id.circle_account_icon, "field 'mCircleAccountIcon' and method 'onClick'");
        target.mCircleAccountIcon = Utils.castView(view, R.id.circle_account_icon, "field 'mCircleAccountIcon'", MyDefaultImageView.class);
        circleIconView = view;
        // The debounced listener passes the clicked view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEditAccountNickname = Utils.findRequiredViewAsType(source, R.id.edit_account_nickname, "field 'mEditAccountNickname'", EditText.class);
        target.mRlAccountNickname = Utils.findRequiredViewAsType(source, R.id.rl_account_nickname, "field 'mRlAccountNickname'", RelativeLayout.class);
        target.mEditAccountIntroductions = Utils.findRequiredViewAsType(source, R.id.edit_account_introductions, "field 'mEditAccountIntroductions'", EditText.class);
        target.mRlAccountIntroductions = Utils.findRequiredViewAsType(source, R.id.rl_account_introductions, "field 'mRlAccountIntroductions'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.btn_account_submit, "field 'mBtnAccountSubmit' and method 'onClick'");
        target.mBtnAccountSubmit = Utils.castView(view, R.id.btn_account_submit, "field 'mBtnAccountSubmit'", Button.class);
        submitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mScrollAccount = Utils.findRequiredViewAsType(source, R.id.scroll_account, "field 'mScrollAccount'", ScrollView.class);
        target.mToolBarAccount = Utils.findRequiredViewAsType(source, R.id.tool_bar_account, "field 'mToolBarAccount'", MyToolBar.class);
    }

    @Override
    public void unbind() {
        T target = this.activity;
        // A second unbind finds activity already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCircleAccountIcon = null;
        target.mEditAccountNickname = null;
        target.mRlAccountNickname = null;
        target.mEditAccountIntroductions = null;
        target.mRlAccountIntroductions = null;
        target.mBtnAccountSubmit = null;
        target.mScrollAccount = null;
        target.mToolBarAccount = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        circleIconView.setOnClickListener(null);
        circleIconView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;

        this.activity = null;
    }
}
