/*
 * Binds a profile header's views once through bindView, then fills them from a User and a
 * UserStatus as each arrives. Both setters return early until bindView has run, or when given
 * null. The follow and fan counts open FollowsListActivity for the user id given at construction,
 * not for any User bound later.
 */
package com.evvarel.meiya.ui.main.user.header;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.follow.FollowsListActivity;
import com.evvarel.meiya.view.UserAvatarWithVIconView;

/**
 * Shows one user in a profile header: avatar, name, biography and the follow/fan/like counts.
 * Tapping the follow count opens the users this user follows, the fan count the user's fans.
 */
public class UserInfoHelper {
    private final Fragment mFragment;
    private final int mUserId;

    private UserAvatarWithVIconView uavAvatar;
    private TextView tvName;
    private TextView tvIntroduction;
    private TextView tvFollowCount;
    private TextView tvFansCount;
    private TextView tvLikedCount;

    public UserInfoHelper(Fragment fragment, int userId) {
        mFragment = fragment;
        mUserId = userId;
    }

    /**
     * Must run before either setter; every view field stays null until then.
     */
    public void bindView(View header) {
        uavAvatar = (UserAvatarWithVIconView) header.findViewById(R.id.uavAvatar);
        tvName = (TextView) header.findViewById(R.id.tvName);
        tvIntroduction = (TextView) header.findViewById(R.id.tvIntroduction);
        tvFollowCount = (TextView) header.findViewById(R.id.tvFollowCount);
        tvFansCount = (TextView) header.findViewById(R.id.tvFansCount);
        tvLikedCount = (TextView) header.findViewById(R.id.tvLikedCount);
        // Both click listeners capture mUserId, so the lists open for the constructor's id even if
        // setUser is later given a different user.
        tvFollowCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowsListActivity.startStarList(mUserId);
            }
        });
        tvFansCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowsListActivity.startFansList(mUserId);
            }
        });
    }

    /**
     * An empty biography hides the biography line. The owner's avatar opens nothing here.
     */
    public void setUser(User user, boolean isOwner) {
        // A null tvName is taken to mean the header is not bound yet; the other views are assumed
        // to have been found along with it.
        if (tvName == null || user == null) {
            return;
        }
        uavAvatar.bindUser(user);
        tvName.setText(user.username);
        // TextUtils.isEmpty treats null and "" alike, so both hide the line; a biography made only
        // of spaces still shows.
        if (!TextUtils.isEmpty(user.biography)) {
            tvIntroduction.setText(user.biography);
            tvIntroduction.setVisibility(View.VISIBLE);
        } else {
            tvIntroduction.setVisibility(View.GONE);
        }
    }

    public void setUserStatus(UserStatus userStatus) {
        // Uses tvFollowCount as the sign of a bound header, the way setUser uses tvName.
        if (tvFollowCount == null || userStatus == null) {
            return;
        }
        // Counts are shown as plain decimal numbers, so a starCount of 1200 shows as "1200" with
        // no shortening.
        tvFollowCount.setText(String.valueOf(userStatus.starCount));
        tvFansCount.setText(String.valueOf(userStatus.fanCount));
        tvLikedCount.setText(String.valueOf(userStatus.likedCount));
    }
}
