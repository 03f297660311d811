package com.evvarel.meiya.ui.main.user.header;

import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;

/**
 * The signed-in user's own header: the user header stub, filled by UserInfoHelper as the owner.
 * inActivity (true when the profile is its own screen, false in the main tab) changes nothing in
 * the header: the fragment's title bar shows back and settings.
 */
public class UserHeaderPresenter extends BaseUserInfoHeaderPresenter {
    public UserHeaderPresenter(View v, int userId, UserInfoFragment fragment, boolean inActivity) {
        super(v, userId, fragment);
    }

    @Override
    protected void setupHeader() {
        viewStubUserHeader.setLayoutResource(R.layout.my_user_info_header);
        infoHelper.bindView(viewStubUserHeader.inflate());
    }

    @Override
    protected void bindUserStatus(UserStatus userStatus) {
        infoHelper.setUserStatus(userStatus);
    }

    @Override
    protected void bindUser(User user) {
        infoHelper.setUser(user, true);
    }

    @Override
    protected void setPublishedMode(boolean publishedMode) {
        updateTutorialsVisibility();
    }

    @Override
    protected void refreshHeader() {
        if (user != null) {
            bindUser(user);
        }
    }
}
