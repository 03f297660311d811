/*
 * Header presenter for another user's profile. setupHeader inflates the other-user stub, binds
 * UserInfoHelper to it, and wires a FollowClickHandler to the follow button for this user id.
 * Status updates fill in the counts and set the button's followed state; user updates fill in the
 * avatar, name and biography as a non-owner.
 */
package com.evvarel.meiya.ui.main.user.header;

import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.follow.SimpleImageFollowButton;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;
import com.evvarel.meiya.view.FollowClickHandler;
import com.evvarel.meiya.view.OnFollowButtonClickExtListener;

/**
 * Another user's header: the other-user header stub, filled by UserInfoHelper, with a follow
 * button that follows or unfollows this user.
 */
public class OtherUserHeaderPresenter extends BaseUserInfoHeaderPresenter {
    private SimpleImageFollowButton fbFollow;
    /** Made in setupHeader, which the base constructor calls before this class's fields are set. */
    private FollowClickHandler mFollowClickHandler;

    public OtherUserHeaderPresenter(View v, int userId, UserInfoFragment fragment) {
        super(v, userId, fragment);
    }

    @Override
    protected void setupHeader() {
        viewStubOtherUserHeader.setLayoutResource(R.layout.my_other_user_info_header);
        View header = viewStubOtherUserHeader.inflate();
        infoHelper.bindView(header);
        fbFollow = (SimpleImageFollowButton) header.findViewById(R.id.fbFollow);
        mFollowClickHandler = new FollowClickHandler();
        mFollowClickHandler.setFollowButton(fbFollow);
        mFollowClickHandler.setUserId(userId);
    }

    @Override
    public void setFollowListener(OnFollowButtonClickExtListener listener) {
        // Relies on the handler that setupHeader made; if called before that, mFollowClickHandler
        // is null and the call throws.
        mFollowClickHandler.setOnFollowButtonClickExtListener(listener);
    }

    @Override
    protected void bindUserStatus(UserStatus userStatus) {
        infoHelper.setUserStatus(userStatus);
        // userStatus is dereferenced without a check, so callers must pass a non-null status.
        fbFollow.setFollowState(userStatus.followed);
    }

    @Override
    protected void bindUser(User user) {
        infoHelper.setUser(user, false);
    }

    @Override
    protected void setPublishedMode(boolean publishedMode) {
        // publishedMode is not read here; switching lists only re-evaluates the tutorials'
        // visibility.
        updateTutorialsVisibility();
    }

    @Override
    protected void refreshHeader() {
        // Does nothing until the base class holds a user.
        if (user != null) {
            bindUser(user);
        }
    }
}
