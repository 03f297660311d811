/*
 * Holds the views of one talent row and fills them from a Talent. The constructor binds the views,
 * then links the follow button and a FollowClickHandler to each other. The adapter calls
 * setOnFollowClickListener so that clicks reach an outside listener. bind shows or hides parts of
 * the row depending on whether the talent has a user, points the handler at the talent's userId,
 * gives the horizontal list a new feed adapter, and updates the topics and follow state.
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
import com.evvarel.meiya.model.Talent;
import com.evvarel.meiya.ui.follow.SimpleImageFollowButton;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.FollowClickHandler;
import com.evvarel.meiya.view.OnFollowButtonClickExtListener;
import com.evvarel.meiya.view.UserAvatarWithVIconView;
import com.evvarel.meiya.view.UserNameTextView;

public class TalentListViewHolder {

    @InjectView(R.id.tvFeature)
    TextView tvFeature;
    @InjectView(R.id.tvSummary)
    TextView tvSummary;
    @InjectView(R.id.tvName)
    UserNameTextView tvName;
    @InjectView(R.id.fbFollow)
    SimpleImageFollowButton fbFollow;
    @InjectView(R.id.uavAvatar)
    UserAvatarWithVIconView uavAvatar;
    @InjectView(R.id.rlvFeedImage)
    RecyclerView rlvFeedImage;


    /**
     * One handler per holder; bind changes its user id, so it always targets the talent currently
     * shown in the row.
     */
    FollowClickHandler followClickHelper = new FollowClickHandler();



    /**
     * Replaced on each bind rather than reused.
     */
    private TalentFeedAdapter feedAdapter;


    TalentListViewHolder(View view) {
        // Must run first, because the next lines use fbFollow.
        ButterKnife.inject(this, view);

        fbFollow.setCallback(followClickHelper);
        followClickHelper.setFollowButton(fbFollow);
    }

    public final void setOnFollowClickListener(OnFollowButtonClickExtListener followButtonClickExtListener) {
        followClickHelper.setOnFollowButtonClickExtListener(followButtonClickExtListener);
    }


    public final void bind(Talent entity, Context context) {
        uavAvatar.bindUser(entity.user);
        tvName.bindUser(entity.user);

        // Without a user only the avatar, name and topics are shown; updateFollowState is not
        // called, so the follow button stays GONE.
        if(entity.user == null) {
            fbFollow.setVisibility(View.GONE);
            rlvFeedImage.setVisibility(View.GONE);
            tvSummary.setVisibility(View.GONE);
            updateTopics(entity);
        } else {
            fbFollow.setVisibility(View.VISIBLE);
            rlvFeedImage.setVisibility(View.VISIBLE);

            // Resets the target on each bind, so a recycled row follows its new talent and not the
            // one it showed before.
            followClickHelper.setUserId(entity.userId);

            // An empty biography hides the summary instead of leaving a blank line.
            if (StringUtils.isEmpty(entity.biography)) {
                tvSummary.setVisibility(View.GONE);
            } else {
                tvSummary.setText(entity.biography);
                tvSummary.setVisibility(View.VISIBLE);
            }

            // A new adapter on every bind, built from the user's feeds as they are.
            feedAdapter = new TalentFeedAdapter(context, entity.user.feeds);
            rlvFeedImage.setAdapter(feedAdapter);

            updateTopics(entity);
            updateFollowState(entity);
        }


    }

    private void updateFollowState(Talent item) {
        if (item.user == null) {
            fbFollow.setVisibility(View.INVISIBLE);
        } else {
            // The logged-in viewer's own row hides the follow button; INVISIBLE keeps its space in
            // the layout.
            if (UserManager.getInstance().isLogin() && item.userId == UserManager.getInstance().getUserId()) {
                fbFollow.setVisibility(View.INVISIBLE);
            } else {
                fbFollow.setVisibility(View.VISIBLE);
            }

            // A viewer who is not logged in always sees the unfollowed state, whatever isFollowed
            // returns.
            if (item.user.isFollowed() && UserManager.getInstance().isLogin()) {
                fbFollow.setFollowed();
            } else {
                fbFollow.setUnFollow();
            }
        }
    }

    /**
     * Each topic name gets a trailing space, so "a" and "b" give "a b ". Null topics clear the
     * text.
     */
    private void updateTopics(Talent entity) {
        if(entity.topics != null){
            int size = entity.topics.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                sb.append(entity.topics.get(i).name);
                sb.append(" ");
            }
            tvFeature.setText(sb.toString());
        } else {
            tvFeature.setText("");
        }
    }





}
