/*
 * Base for the topic page header. The factory picks a subclass from an integer type. bind stores
 * the activity, topic and image loader, finds the child views and sets up the recommended-topics
 * list. Each subclass's render then decides which parts to show. Two SpannableStringBuilder titles
 * are shared state: prepareTitles builds them and updateTitles pushes them to the toolbar and
 * header views, so that order must hold.
 */
package com.evvarel.beauty.ui.topic.header;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Topic;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.good.detail.adapter.RecommendTopicAdapter;
import com.evvarel.beauty.ui.topic.TopicActivity;
import com.evvarel.beauty.ui.topic.view.MyExpandTextView;
import com.evvarel.htmlcompat.HtmlCompat;
import com.evvarel.meiya.R;

/**
 * 专题部件基类，用于响应专题类型制定不同的 view 显示
 */

public abstract class TopicHeader {
    /**
     * Maps 0 to collapsible, 1 to compact, 2 to brand and 3 to plain, so create(2) returns a
     * BrandTopicHeader; any other value throws IllegalAccessException instead of returning null,
     * so callers must catch it.
     */
    public static TopicHeader create(int topicType) throws IllegalAccessException {
        TopicHeader ret;
        switch (topicType) {
            case 0:
                ret = new CollapsibleTopicHeader();
                break;
            case 1:
                ret = new CompactTopicHeader();
                break;
            case 2:
                ret = new BrandTopicHeader();
                break;
            case 3:
                ret = new PlainTopicHeader();
                break;
            default:
                throw new IllegalAccessException("no such header type");
        }
        return ret;
    }

    protected Topic topic;
    protected FrescoImageLoader imageLoader;

    /**
     * Both start as the topic name in prepareTitles; subclasses may append spans to headerTitle,
     * which becomes the header text, while toolbarTitle becomes the activity title.
     */
    protected SpannableStringBuilder headerTitle;
    protected SpannableStringBuilder toolbarTitle;

    // header views
    RelativeLayout explanationHeader;
    RelativeLayout titleLayout;
    MyDefaultImageView explanationImage;
    TextView titleView;
    TextView participateCountView;
    LinearLayout explanationLayout;
    View centerView;
    MyExpandTextView descriptionView;
    TextView expandCollapse;
    TextView expandableText;
    LinearLayout publishingLayout;
    /**
     * 推荐 topic的分割线
     */
    View bottomView;

    MyRecyclerView recommendList;

    /**
     * Copied from topic.type in bind and left at -1 until then; updateTopic does not change it.
     */
    private int headerType = -1;

    protected TopicActivity activity;

    /**
     * Read by CollapsibleTopicHeader's render, so set it before render or updateTopic runs.
     */
    protected boolean collapsed = false;

    /**
     * Call once before render or updateTopic, since it resolves the views and creates the adapter
     * that later refreshes reuse.
     */
    public void bind(TopicActivity activity, View rootView, Topic topic, FrescoImageLoader imageLoader) {
        this.activity = activity;
        this.topic = topic;
        headerType = topic.type;
        this.imageLoader = imageLoader;

        findViews(rootView);
        setupRecommendList();
    }

    private void findViews(View topicHeaderView) {
        publishingLayout = (LinearLayout) topicHeaderView.findViewById(R.id.llGoodPublishing);

        explanationHeader = (RelativeLayout) topicHeaderView.findViewById(R.id.rlTopicExplanationHeader);

        titleLayout = (RelativeLayout) topicHeaderView.findViewById(R.id.rlvTitle);
        explanationImage = (MyDefaultImageView) topicHeaderView.findViewById(R.id.ivExplanation);
        titleView = (TextView) topicHeaderView.findViewById(R.id.tvExplanationTitle);
        participateCountView = (TextView) topicHeaderView.findViewById(R.id.tvParticipateCount);
        explanationLayout = (LinearLayout) topicHeaderView.findViewById(R.id.llTopicExplanation);
        descriptionView = (MyExpandTextView) topicHeaderView.findViewById(R.id.tvExplanationDesc);
        expandableText = (TextView) topicHeaderView.findViewById(R.id.expandable_text);
        expandCollapse = (TextView) topicHeaderView.findViewById(R.id.expand_collapse);
        centerView=topicHeaderView.findViewById(R.id.viewTopicCenter);
        bottomView=topicHeaderView.findViewById(R.id.viewTopicBottom);
        recommendList = (MyRecyclerView) topicHeaderView.findViewById(R.id.rvRecommendTopic);
    }

    private RecommendTopicAdapter recommendAdapter;

    /**
     * Items are separated by a white divider of the recommend-topic width; the list and its
     * separator line are hidden when the topic's recommendations are null or empty.
     */
    private void setupRecommendList() {
        recommendList.addItemDecoration(
                new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(activity)
                        .colorResId(R.color.colorWhite)
                        .sizeResId(R.dimen.divide_item_width_recommend_topic)
                        .build());
        recommendAdapter = new RecommendTopicAdapter(topic.recommendTopics, imageLoader);
        recommendList.setAdapter(recommendAdapter);
        setRecommendVisibility(topic.recommendTopics != null && !topic.recommendTopics.isEmpty() ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Reuses the adapter built in setupRecommendList and applies the same null-or-empty visibility
     * rule.
     */
    private void refreshRecommendList() {
        recommendAdapter.setTopics(topic.recommendTopics);
        recommendAdapter.notifyDataSetChanged();
        setRecommendVisibility(topic.recommendTopics != null && !topic.recommendTopics.isEmpty() ?
                View.VISIBLE : View.GONE);
    }


    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * Render runs before the recommendation refresh, and both read the new topic.
     */
    public void updateTopic(Topic topic){
        this.topic = topic;
        render();
        refreshRecommendList();
    }

    public abstract void render();

    public int getHeaderType() {
        return headerType;
    }

    public LinearLayout getPublishingLayout() {
        return publishingLayout;
    }

    protected void removeHeader() {
        activity.removeHeaderView();
    }

    private void setRecommendVisibility(int vis){
        recommendList.setVisibility(vis);
        bottomView.setVisibility(vis);
    }

    /**
     * prepareTitles runs last here and resets both titles, so any subclass title decoration has to
     * come after this call.
     */
    protected void showExplanation() {
        explanationHeader.setVisibility(View.VISIBLE);
        showIcon();
        showDescription();
        prepareTitles();
    }

    /**
     * New builders replace the old ones, so spans appended during an earlier render are dropped.
     */
    protected void prepareTitles() {
        toolbarTitle = new SpannableStringBuilder(topic.name);
        headerTitle = new SpannableStringBuilder(topic.name);
    }

    protected void showIcon() {
        if (TextUtils.isEmpty(topic.icon_url)) {
            explanationImage.setVisibility(View.GONE);
        } else {
            explanationImage.setVisibility(View.VISIBLE);
            imageLoader.displayAvatar(topic.icon_url, explanationImage);
        }
    }

    /**
     * An empty introduction leaves the previous text in place. HtmlCompat is tried first and its
     * result is trimmed; if it throws, the platform Html parser is used without trimming.
     * LinkMovementMethod on the inner text view makes links in the text clickable.
     */
    protected void showDescription() {
        if (topic != null && !TextUtils.isEmpty(topic.introduction)) {
            ((TextView) descriptionView.findViewById(R.id.expandable_text)).setMovementMethod(LinkMovementMethod.getInstance());
            try {
                Spanned spanned = HtmlCompat.fromHtml(activity, topic.introduction,
                        4, null, null, null);
                descriptionView.setText(StringUtils.trimCharSequence(spanned));
            } catch (Exception e) {
                descriptionView.setText(Html.fromHtml(topic.introduction));
            }
        }
    }

    protected void updateTitles() {
        setToolbarTitle();
        updateCountText();
    }

    protected void setToolbarTitle() {
        activity.setTitle(toolbarTitle);
    }

    /**
     * A null topic shows "0"; otherwise the count gets the 人参与 suffix, so 12 shows as "12人参与".
     */
    protected void updateCountText() {
        titleView.setText(headerTitle);
        participateCountView.setText(topic == null ? "0" : topic.participate_count + "人参与");
    }


}
