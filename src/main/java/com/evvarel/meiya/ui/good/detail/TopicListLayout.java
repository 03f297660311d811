/*
 * Shows a good's topics as a flowing row of pink "#name" labels, each 30dp high with 8dp side
 * padding and its own click listener, led by a topic icon. resetAndAddTopics clears the row, adds
 * each topic whose name differs from exclude, and inserts the icon at the front only if at least
 * one label was added. sendClickStats reports the event name set by setTopicClickStats.
 */
package com.evvarel.meiya.ui.good.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.model.Topic;
import cn.talrolor.meiya.aa.widget.FlowLayout;

import java.util.ArrayList;

public class TopicListLayout extends FlowLayout {

    public static final int FROM_DETAIL = 0;

    public static final int FROM_LIST = 1;

    private String mTopicClickEvent = "click_topic_in_list";
    private int mFrom = FROM_LIST;

    boolean canClick = true;

    public TopicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing is zero because each label carries its own padding.
        this.setHorizontalSpacing(0);
        this.setVerticalSpacing(0);
    }

    public void addTopic(final Topic topic) {
        TextView tv = new TextView(getContext());
        tv.setText("#" + topic.name);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp(30).toPx()));
        int padding = ScreenUtils.dp(8).toPx();
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.pink));
        tv.setOnClickListener(new TopicClickListener(this,topic));
        addView(tv);
    }

    public void setTopicClickStats(String event) {
        this.mTopicClickEvent = event;
    }

    final void sendClickStats() {
        StatsTracker.getInstance().track(mTopicClickEvent);
    }

    public void resetAndAddTopics(ArrayList<Topic> topics) {
        resetAndAddTopics(topics, null);
    }

    public void resetAndAddTopics(ArrayList<Topic> topics, String exclude) {
        // A null list leaves the current labels in place, while an empty list clears them and adds
        // no icon.
        if (topics == null) return;
        removeAllViews();
        boolean canAddTag = false;
        for (Topic t : topics) {
            // Example: topics A and B with exclude "A" give the views icon, #B; with exclude null,
            // every topic is added.
            if (exclude == null || !exclude.equals(t.name)) {
                canAddTag = true;
                addTopic(t);
            }
        }
        if (canAddTag) {
            addHead();
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    private void addHead() {
        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp(30).toPx()));
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setImageResource(R.drawable.my_base_ic_topic_header);
        addView(iv, 0);
    }
}
