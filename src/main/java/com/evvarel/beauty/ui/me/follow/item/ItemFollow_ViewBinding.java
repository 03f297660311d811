/*
 * Connects ItemFollow's four annotated view fields to the views of an inflated row and clears them
 * again. The constructor fills the fields from the given source view; unbind sets them back to
 * null and can run only once.
 */
package com.evvarel.beauty.ui.me.follow.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

public class ItemFollow_ViewBinding<T extends ItemFollow> implements Unbinder {
    protected T target;

    public ItemFollow_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from source or the view is not of the expected
        // class; the quoted field name identifies the field in that error.
        target.mIvFansUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_fans_userAvatar, "field 'mIvFansUserAvatar'", UserAvatarCircleImageView.class);
        target.mTvFansUserName = Utils.findRequiredViewAsType(source, R.id.tv_fans_userName, "field 'mTvFansUserName'", MyTextView.class);
        target.mTvFansUserBiography = Utils.findRequiredViewAsType(source, R.id.tv_fans_userBiography, "field 'mTvFansUserBiography'", MyTextView.class);
        target.mFollowViewFans = Utils.findRequiredViewAsType(source, R.id.followView_fans, "field 'mFollowViewFans'", FollowView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvFansUserAvatar = null;
        target.mTvFansUserName = null;
        target.mTvFansUserBiography = null;
        target.mFollowViewFans = null;

        this.target = null;
    }
}
