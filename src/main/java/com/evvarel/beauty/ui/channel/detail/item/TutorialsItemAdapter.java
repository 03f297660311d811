/*
 * Shows a channel's tutorials in a RecyclerView. Rows are numbered in reverse and show the title,
 * view count and start date, with a cover taken from the first video's first image. Tapping the
 * play button or the row opens TutorialActivity for that tutorial with the channel given through
 * setChannel, then clears the tutorial's new mark. The adapter keeps the list it was given, not a
 * copy.
 */
package com.evvarel.beauty.ui.channel.detail.item;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.Video;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.tutorial.TutorialActivity;
import com.evvarel.meiya.R;

import java.util.List;

public class TutorialsItemAdapter extends RecyclerView.Adapter<TutorialsItemAdapter.TutorialsItemViewHolder> {

    private Activity activity;
    /**
     * Stays null until setChannel is called. Row taps pass it to TutorialActivity and read its id
     * for tracking, so it must be set before a row can be tapped.
     */
    private Channel channel;
    private List<Tutorial> tutorials;
    private FrescoImageLoader imageLoader;

    private boolean clickLocked = false;

    public TutorialsItemAdapter(List<Tutorial> tutorials, Activity activity, FrescoImageLoader imageLoader) {
        this.tutorials = tutorials;
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    @Override
    public TutorialsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TutorialsItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_detail_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final TutorialsItemViewHolder holder, int position) {
        final Tutorial tutorial = tutorials.get(position);
        // Numbers rows from the end with two-digit padding. Example: with 12 tutorials, position 0
        // shows 12 and position 11 shows 01.
        holder.tvChannelVideoPosition.setText(String.format("%02d", tutorials.size() - position  ));
        holder.tvChannelVideoName.setText(tutorial.title);
        // The tip string gets the view count as text and the start time formatted as month and
        // day.
        holder.tvChannelVideoTip.setText(activity.getString(R.string.channel_tutorial_tip, String.valueOf(tutorial.viewCount), TimeUtils.formatMonthDay(tutorial.startTime)));

        // Each tutorial needs at least one video. Only the first video's first image is used as
        // the cover, and with no images the cover is cleared.
        Video video = tutorial.videos.get(0);
        if (video.images != null && !video.images.isEmpty()) {
            imageLoader.display(video.images.get(0).url, holder.ivChannelVideoCover);
        } else {
            // Clearing the image keeps a recycled row from still showing an earlier tutorial's
            // cover.
            holder.ivChannelVideoCover.setImageURI((Uri) null);
        }

        holder.ivChannelVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (clickLocked) return;
                // The play button passes true and the row tap passes false. Both then clear isNew
                // on the shared Tutorial object and set the title again on this row.
                TutorialActivity.start(activity, tutorial.id, channel, true);
                if (tutorial.isNew()) {
                    tutorial.isNew = 0;
                    holder.tvChannelVideoName.setText(tutorial.title);
                }

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (clickLocked) return;
                TutorialActivity.start(activity, tutorial.id, channel, false);
                if (tutorial.isNew()) {
                    tutorial.isNew = 0;
                    holder.tvChannelVideoName.setText(tutorial.title);
                }
                // Only row taps are tracked; play button taps are not.
                StatsTracker.getInstance().trackChannelDetailTutorialEntrance(channel.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tutorials != null ? tutorials.size() : 0;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public class TutorialsItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_channel_videoPosition) MyTextView tvChannelVideoPosition;
        @BindView(R.id.tv_channel_videoName) MyTextView tvChannelVideoName;
        @BindView(R.id.tv_channel_videoTip) MyTextView tvChannelVideoTip;
        @BindView(R.id.iv_channel_videoCover) MyDefaultImageView ivChannelVideoCover;
        @BindView(R.id.iv_channel_videoPlay) MyImageView ivChannelVideoPlay;

        public TutorialsItemViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView through the matching view binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
