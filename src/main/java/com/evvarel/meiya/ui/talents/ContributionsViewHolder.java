/*
 * Holds one contributors-list row and fills it from a User. The constructor binds the row's views
 * and links the follow button and a FollowClickHandler to each other. The adapter then supplies
 * the follow listener once per row. It calls bindUser on every display, which points the handler
 * at the user and sets name, summary, avatar, follow state and a fresh feed image adapter.
 */
package com.evvarel.meiya.ui.talents;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.follow.SimpleImageFollowButton;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.FollowClickHandler;
import com.evvarel.meiya.view.OnFollowButtonClickExtListener;
import com.evvarel.meiya.view.UserAvatarWithVIconView;
import com.evvarel.meiya.view.UserNameTextView;

public class ContributionsViewHolder {
    @InjectView(R.id.tvName)
    UserNameTextView tvName;
    @InjectView(R.id.tvSummary)
    TextView tvSummary;
    @InjectView(R.id.fbFollow)
    SimpleImageFollowButton fbFollow;
    @InjectView(R.id.uavAvatar)
    UserAvatarWithVIconView uavAvatar;
    @InjectView(R.id.rlvFeedImage)
    RecyclerView rlvFeedImage;

    private TalentFeedAdapter feedAdapter;

    FollowClickHandler followHelper = new FollowClickHandler();


    public ContributionsViewHolder(View view) {
        // Views must be injected first, since fbFollow is used on the next lines.
        ButterKnife.inject(this, view);
        fbFollow.setCallback(followHelper);
        followHelper.setFollowButton(fbFollow);

    }

    public final void bindFollowListener(OnFollowButtonClickExtListener onFollowButtonClickExtListener) {
        followHelper.setOnFollowButtonClickExtListener(onFollowButtonClickExtListener);
    }

    public final void bindUser(final User user, Context context) {

        if (user != null) {

            // Holders are reused across users, so the handler's user id is reset on each bind.
            followHelper.setUserId(user.id);

            tvName.bindUser(user);
            if (StringUtils.isEmpty(user.biography)) {
                tvSummary.setVisibility(View.GONE);
            } else {
                tvSummary.setText(user.biography + "");
                tvSummary.setVisibility(View.VISIBLE);
            }

            uavAvatar.bindUser(user);

            // The signed-in user's own row hides the follow button but keeps its space (INVISIBLE,
            // not GONE).
            if (UserManager.getInstance().isLogin() && user.id == UserManager.getInstance().getUserId()) {
                fbFollow.setVisibility(View.INVISIBLE);
            } else {
                fbFollow.setVisibility(View.VISIBLE);
            }

            feedAdapter = new TalentFeedAdapter(context, user.feeds);
            rlvFeedImage.setAdapter(feedAdapter);
            // When not logged in the button always shows the unfollowed state, whatever
            // user.isFollowed() says.
            if (user.isFollowed() && UserManager.getInstance().isLogin()) {
                fbFollow.setFollowed();
            } else {
                fbFollow.setUnFollow();
            }

        }
    }
}
