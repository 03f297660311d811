/*
 * Holds the views of one tutorial row and fills them from a Tutorial. The constructor sizes the
 * cover image once, to screen width by a fixed dimension height. bind sets the cover, trial badge,
 * duration, author and counts. It guards the duration and text steps, so an exception in one of
 * them does not stop the rest.
 */
package cn.talrolor.meiya.main.v;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ViewSize;

import in.syvatia.widget.R;

public class TutorialListViewHolder {
    /**
     * Both sizes are computed once, when the class loads, and shared by every holder.
     */
    private static final int coverSize = ViewSize.fromDimenRes(R.dimen.item_layout_two_image_image_height).getPixels();
    private static final int defaultSize = ViewSize.ofScreenWidth().getPixels();

    Context context;

    public ImageView coverImage;
    public ImageView trialBadge;
    public UserAvatarImageView avatar;
    public TextView durationView;
    public UserNameTextView userNameView;

    public TextView titleView;
    public TextView viewCountView;
    public TextView commentCountView;

    Tutorial tutorial;

    public TutorialListViewHolder(Context context, View view) {
        this.context = context;

        coverImage = (ImageView) view.findViewById(R.id.tutorial_cover_image);
        ViewSize.setViewSize(coverImage, defaultSize, coverSize);
        trialBadge = (ImageView) view.findViewById(R.id.ivTrialBadge);

        avatar = (UserAvatarImageView) view.findViewById(R.id.iv_avatar);
        durationView = (TextView) view.findViewById(R.id.tv_tutorial_duration);
        userNameView = (UserNameTextView) view.findViewById(R.id.tv_username);

        titleView = (TextView) view.findViewById(R.id.tv_tutorial_title);
        viewCountView = (TextView) view.findViewById(R.id.tv_view_count);
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
    }

    public void bind(Tutorial item) {
        tutorial = item;
        //封面图
        ImageLoadManager.getInstance().displayThumbnail(tutorial.getCoverImageUrl(), coverImage);
        // A trialId of 0 hides the badge and any other value shows it. Both branches set
        // visibility, so a recycled row does not keep the previous item's state.
        if (tutorial.trialId != 0) {
            trialBadge.setVisibility(View.VISIBLE);
        } else {
            trialBadge.setVisibility(View.GONE);
        }
        //时长
        try {
            // The duration is read from the first video in seconds and converted to milliseconds,
            // so 90 becomes 90000. With no videos, the exception path hides the field.
            String durationString = DateTimeUtil.formatDuration(tutorial.videos.get(0).duration * 1000L);
            durationView.setText(durationString);
            durationView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            this.durationView.setVisibility(View.GONE);
        }
        //用户信息
        avatar.setUser(tutorial.user);
        this.userNameView.bindUser(tutorial.user);
        //title 浏览 评论等参量
        try {
            titleView.setText(tutorial.title);
            // Counts are concatenated with "" so they are set as text rather than taken as a
            // resource id.
            viewCountView.setText(tutorial.viewCount + "");
            commentCountView.setText(tutorial.commentCount + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
