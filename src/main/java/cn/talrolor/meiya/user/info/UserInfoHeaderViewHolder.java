/*
 * Holds the header views of a user profile and fills them from a User, a Talent and a UserStatus.
 * The constructor binds the views through ButterKnife and routes follow-button clicks to an
 * OnClickFollowListenerDelegate. bindUser later gives that delegate the user id, and
 * setFollowListener gives it an extra listener. bindStatus fills the counters, the tab numbers and
 * the follow state, and the setters forward click listeners to single views.
 */
package cn.talrolor.meiya.user.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talrolor.meiya.aa.widget.FollowButton;
import cn.talrolor.meiya.aa.widget.OnClickFollowListenerDelegate;
import cn.talrolor.meiya.aa.widget.OnFollowButtonClickExtListener;
import cn.talrolor.meiya.common.m.Talent;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.common.m.UserStatus;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

import in.syvatia.widget.CircleImageView;

class UserInfoHeaderViewHolder {
    CircleImageView avatar;
    LinearLayout statusLayout;
    TextView name;
    TextView introduction;
    ImageView talentBadge;
    TextView followCount;
    TextView fansCount;
    TextView likedCount;
    FollowButton followButton;
    UserInfoTabView publishedTab;
    UserInfoTabView favoriteTab;

    /**
     * Receives the follow button from the constructor, the user id from bindUser and the extra
     * listener from setFollowListener.
     */
    OnClickFollowListenerDelegate followDelegate;

    UserInfoHeaderViewHolder(View v) {
        followDelegate = new OnClickFollowListenerDelegate();
        // Must run before the next two lines, because followButton stays null until inject fills
        // it.
        ButterKnife.inject(this, v);
        followButton.setOnClickListener(followDelegate);
        followDelegate.setFollowButton(followButton);
    }

    void bindStatus(UserStatus s) {
        // When fansCount is null the whole binding is skipped. s itself must not be null. For
        // example, a fanCount of 12 is shown as "粉丝 12".
        if (fansCount != null) {
            fansCount.setText("粉丝 " + s.fanCount);
            followCount.setText("关注 " + s.starCount);
            likedCount.setText("被喜欢 " + s.likedCount);
            publishedTab.setNumber(s.postCount);
            favoriteTab.setNumber(s.favoriteCount);

            if (s.isFollowed()) {
                followButton.setStatePressed();
            } else {
                followButton.setStateUnfollowed();
            }
        }
    }

    void bindUser(User user, Talent talent) {
        if (user != null) {
            // The follow delegate gets the user id.
            followDelegate.setUserId(user.id);

            loadAvatar(user.avatarUrl);
            name.setText(user.username);

            // Non-talent users get INVISIBLE rather than GONE, so the introduction and the badge
            // keep their space. A talent user with a null Talent gets an empty introduction.
            if (user.isTalent()) {
                introduction.setText(talent != null ? talent.biography : "");
                introduction.setVisibility(View.VISIBLE);
                talentBadge.setVisibility(View.VISIBLE);
            } else {
                introduction.setVisibility(View.INVISIBLE);
                talentBadge.setVisibility(View.INVISIBLE);
            }

            // Runs after the talent branch and overrides it. An official user always shows the
            // badge with a separate image and a fixed official-account text, whether or not
            // isTalent is true.
            if (user.isOfficial()) {
                talentBadge.setVisibility(View.VISIBLE);
                talentBadge.setImageResource(2130838598);
                introduction.setVisibility(View.VISIBLE);
                introduction.setText("悦妆官方帐号");
            }
        }
    }

    void loadAvatar(String url) {
        ImageLoadManager.getInstance().display(url, avatar);
    }

    public void setTalentBadgeClickListener(View.OnClickListener l) {
        talentBadge.setOnClickListener(l);
    }

    public void setAvatarClickListener(View.OnClickListener l) {
        avatar.setOnClickListener(l);
    }

    public void setPublishedClickListener(View.OnClickListener l) {
        publishedTab.setOnClickListener(l);
    }

    public void setFavoriteClickListener(View.OnClickListener l) {
        favoriteTab.setOnClickListener(l);
    }

    /**
     * Exactly one of the two tabs ends up checked: true checks the published tab and false checks
     * the favorite tab.
     */
    public void setTabChecked(boolean publishTabChecked) {
        publishedTab.setChecked(publishTabChecked);
        favoriteTab.setChecked(!publishTabChecked);
    }

    public void setFollowListener(OnFollowButtonClickExtListener followListener) {
        followDelegate.setExtListener(followListener);
    }

    public void hideFollowButton() {
        followButton.setVisibility(View.INVISIBLE);
    }

    public void setFansClickListener(View.OnClickListener l) {
        fansCount.setOnClickListener(l);
    }

    public void setFollowCountClickListener(View.OnClickListener l) {
        followCount.setOnClickListener(l);
    }
}
