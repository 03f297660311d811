/*
 * Fills a list item's author header from a Good or a Feed: avatar, name, a follow button wired to
 * a FollowClickHandler, and an optional from-topic line. setAuthorId, disableFollow and
 * setFromTopic only store flags that bind reads, so they must be called before bind to affect it.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.follow.SimpleImageFollowButton;
import com.evvarel.meiya.view.FollowClickHandler;
import com.evvarel.meiya.view.UserAvatarWithVIconView;
import com.evvarel.meiya.view.UserNameTextView;

public class HeadViewHolder {

    Activity activity;
    /**
     * Created once per holder with the follow button and a FollowManager; bindUserViews sets its
     * user ID on each bind.
     */
    FollowClickHandler followHelper;

    @InjectView(R.id.uavAvatar)
    UserAvatarWithVIconView uavAvatar;
    @InjectView(R.id.tvName)
    UserNameTextView tvName;
    @InjectView(R.id.btnFollow)
    SimpleImageFollowButton btnFollow;
    @InjectView(R.id.rlHeader)
    RelativeLayout rlHeader;
    @InjectView(R.id.tvFromTopic)
    TextView tvFromTopic;

    User user;
    private boolean followEnabled = true;
    private long authorId;
    private boolean fromTopic = false;

    public HeadViewHolder(View view, Activity activity) {
        ButterKnife.inject(this, view);
        this.activity = activity;
        followHelper = new FollowClickHandler();
        followHelper.setFollowButton(btnFollow);
        followHelper.setFollowManager(new FollowManager(this.activity));
    }

    public final void bind(Object object) {
        // Cleared first so another object type, or a Feed without a model, binds no user and hides
        // the follow button instead of keeping the previous user.
        user = null;
        if (Good.class.isInstance(object) && object != null) {
            user = ((Good) object).user();
        } else if (Feed.class.isInstance(object) && object != null && ((Feed) object).getModel() != null) {
            user = ((Feed) object).getModel().user();
        }
        bindUserViews();

        // A Feed shows "来自话题" plus the topic name, or empty text without a topic; for a Good the
        // line keeps the text and visibility from the previous bind.
        if (fromTopic) {
            if (object instanceof Feed) {
                Topic topic = ((Feed) object).fromFollowModel;
                String topicName = topic == null ? "" : "来自话题\t" + topic.name;
                tvFromTopic.setText(topicName);
                tvFromTopic.setVisibility(View.VISIBLE);
            }
        } else {
            tvFromTopic.setVisibility(View.GONE);
        }
    }

    private void bindUserViews() {
        rlHeader.setOnClickListener(new HeadClickListener(this));
        uavAvatar.bindUser(user);
        tvName.bindUser(user);

        if (user != null) {
            followHelper.setUserId(user.id);
            if (user.isFollowed()) btnFollow.setFollowComplete();
            else btnFollow.setUnFollow();
        }
        // no follow button for the given author or when there is no user
        boolean hide = authorId > 0 && (user != null && authorId == user.id);
        hide = hide || user == null;
        // The logged-in user's own header also hides the button; INVISIBLE keeps its space so the
        // layout does not shift.
        if ((user != null && user.id == UserManager.getInstance().getUserId()) || hide) {
            btnFollow.setVisibility(View.INVISIBLE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
        }
        // disableFollow overrides every rule above, and nothing resets followEnabled to true.
        if (!followEnabled)
            btnFollow.setVisibility(View.INVISIBLE);
        btnFollow.setCallback(followHelper);
    }

    /**
     * Stored as a long; a value of 0 or below turns off the author rule in bindUserViews.
     */
    public final void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public final void disableFollow() {
        followEnabled = false;
    }

    /**
     * When true, only Feed objects get a topic line.
     */
    public final void setFromTopic(boolean fromTopic) {
        this.fromTopic = fromTopic;
    }
}
