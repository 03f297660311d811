/*
 * Keeps the topic tags of the goods publish screen in step with two lists. One list is the
 * selected topics, held in topics and shown in tagTopicGroup with an add action and a cap of 20.
 * The other is recommendations, held in recommendedTopics and shown in tagRecommendTopicGroup.
 * Tapping a deletable selected tag opens a delete popup, and deleting moves that topic into
 * recommendations. Tapping a recommended tag moves it into the selected list. The owning activity
 * feeds in brand, paster, cached and server-recommended topics through the public methods. The
 * constructor binds views from the activity, so its layout must be set first.
 */
package com.evvarel.beauty.ui.good.publish;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.meiya.utils.RemoveRangeList;
import com.evvarel.beauty.data.model.GoodInfo;
import com.evvarel.beauty.data.model.Paster;
import com.evvarel.beauty.data.model.Topic;
import com.evvarel.beauty.ui.Base.widget.TagGroup;
import com.evvarel.beauty.ui.good.publish.data.PublishSelection;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 商品话题选择帮手
 */
public class GoodPublishTopicHelper {
    /**
     * Upper bound shared by addTopic and both count checks; the alert text repeats the number 20
     * on its own.
     */
    private final int maxTopicCount = 20;

    private GoodPublishActivity activity;
    private DialogFactory dialog;

    @BindView(R.id.rlGoodPublishRoot)
    SoftKeyboardListenedRelativeLayout rlGoodPublishRoot;

    @BindView(R.id.scrollerViewPublish)
    ScrollView scrollerViewPublish;

    @BindView(R.id.llTopicLayout)
    LinearLayout llTopicLayout;

    @BindView(R.id.tagTopicGroup)
    TagGroup tagTopicGroup;

    @BindView(R.id.tagRecommendTopicGroup)
    TagGroup tagRecommendTopicGroup;

    /**
     * The last selected tag tapped, kept so the delete popup's click handler knows which view and
     * name to remove.
     */
    private TextView selectedTagView;
    /**
     * The delete popup currently open; touches on the scroll view or the root close it through
     * dismissPopup.
     */
    private PopupWindow tagPopup;

    private List<Topic> topics = new ArrayList<>(); // 话题列表
    private RemoveRangeList<Topic> recommendedTopics = new RemoveRangeList<>(); // 话题推荐列表
    /**
     * Names of topics moved back from the selection into recommendations; names leave it again
     * when their tag is tapped. updateRecommendTopics compares its size with recommendedTopics to
     * choose how to merge.
     */
    private List<String> recommendedTopicNames = new ArrayList<>();
    /**
     * Brand names from the last setBrandRecommendations call; tags with these names refuse
     * deletion.
     */
    private List<String> brandNames = new ArrayList<>();

    public GoodPublishTopicHelper(GoodPublishActivity activity, DialogFactory dialog) {
        this.activity = activity;
        // Must run before the setup calls below, since both use the bound views.
        ButterKnife.bind(this, this.activity);

        this.dialog = dialog;

        setupTouchListeners();
        setupTagGroups();
    }

    private void setupTouchListeners() {
        scrollerViewPublish.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                // Returning false leaves the touch unconsumed, so scrolling and other touch
                // handling still happen after the popup closes.
                return false;
            }
        });
        rlGoodPublishRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });
    }

    private void setupTagGroups() {
        tagTopicGroup.addActionTag("+ 添加话题", activity.getResources().getColor(R.color.colorPink),
                R.drawable.bg_round_stroke_pink, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The action tag is a child view too, so it is left out of the count. For
                        // example, 21 children with the action tag present means 20 topics, which
                        // triggers the alert.
                        int topicCount = (tagTopicGroup.isActionTagAdded() ? tagTopicGroup.getChildCount() - 1 : tagTopicGroup.getChildCount());
                        if (topicCount >= maxTopicCount) {
                            dialog.showAlertDialog("提示", "最多只能添加20个话题哦", "确认", null);
                        } else {
                            dismissPopup();
                            // 话题选择请求码
                            TopicSelectWebFragment.startAsActivityForResult(activity, GoodPublishActivity.PRODUCT_TOPIC_SELECT);
                        }
                    }
                });
        // Selected tags get no prefix, while recommended tags use "#" below.
        tagTopicGroup.setDefaultPreTest("");
        tagTopicGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(TagGroup.TagTopicView selectedTagView, String clickedTag) {

                if (brandNames.contains(clickedTag)) {
                    ToastUtils.showToast("品牌话题不能删除哦");
                    return;
                }
                // 如果标签是参与话题标签, 则不可删除

                if ((!PublishSelection.getInstance().isBrandEmpty() && PublishSelection.getInstance().isBrand(clickedTag)) ||
                        (!PublishSelection.getInstance().isProductEmpty() && PublishSelection.getInstance().isProduct(clickedTag))) {
                    ToastUtils.showToast("参与话题不能删除哦");
                    return;
                }

                GoodPublishTopicHelper.this.selectedTagView = selectedTagView;
                if (tagPopup != null && tagPopup.isShowing()) {
                    tagPopup.dismiss();
                }
                tagPopup = KeyboardUtils.showDeleteTips(selectedTagView, activity, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        String clickedTopicName = GoodPublishTopicHelper.this.selectedTagView.getText().toString();

                        // 删除标签视图, 并在话题列表中删除
                        int index = -1;
                        if (GoodPublishTopicHelper.this.selectedTagView != null) {
                            tagTopicGroup.removeView(GoodPublishTopicHelper.this.selectedTagView);
                            // The loop keeps the last matching index. Because addTopic rejects
                            // duplicate names, at most one topic can match.
                            for (int i = 0; i < topics.size(); i++) {
                                Topic topic = topics.get(i);
                                if (topic.name.equals(clickedTopicName)) { // 找到被删除的话题
                                    index = i;
                                }
                            }
                        }

                        // 如果删除的话题在话题列表中, 则删去它, 并添加至推荐列表
                        if (index != -1) {
                            // The topic is added to recommendations before it is removed, so the
                            // index still points at it.
                            addRecommendTopic(topics.get(index));
                            topics.remove(index);
                        }

                        if (tagPopup.isShowing()) {
                            tagPopup.dismiss();
                        }
                    }
                });
                tagPopup.setOutsideTouchable(true);
                // A background drawable is set together with outside-touchable so that taps
                // outside the popup close it.
                tagPopup.setBackgroundDrawable(new BitmapDrawable());
            }
        });


        tagRecommendTopicGroup.addHeadTag("推荐话题:", activity.getResources().getColor(R.color.text_third));
        tagRecommendTopicGroup.setDefaultPreTest("#");
        tagRecommendTopicGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(TagGroup.TagTopicView selectedTagView, String clickedTopicName) {

                // 收起弹出气泡
                dismissPopup();
                Topic topic = null;
                // The same count rule as the add action applies, so a recommendation cannot push
                // the selection past 20.
                int currentTopicCount = (tagTopicGroup.isActionTagAdded() ? tagTopicGroup.getChildCount() - 1 : tagTopicGroup.getChildCount());

                if (currentTopicCount >= maxTopicCount) {
                    dialog.showAlertDialog("提示", "最多只能添加20个话题哦", "确认", null);
                } else {
                    recommendedTopicNames.remove(clickedTopicName);
                    // addTopic does not change recommendedTopics, so iterating here while it runs
                    // is fine; addTopic still skips duplicates and enforces the cap.
                    for (Topic r : recommendedTopics) {
                        if (clickedTopicName.equals(r.name)) {
                            topic = r;
                            addTopic(r);
                        }
                    }
                    recommendedTopics.remove(topic);
                    GoodPublishTopicHelper.this.tagRecommendTopicGroup.removeView(selectedTagView);
                    // The group is hidden once no recommendations remain; refreshRecommendTags
                    // shows it again.
                    if (recommendedTopics.size() == 0) {
                        tagRecommendTopicGroup.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void dismissPopup() {
        if (tagPopup != null && tagPopup.isShowing()) {
            tagPopup.dismiss();
        }
    }

    /**
     * 添加品牌标签, 并把它从一般话题中删去
     */
    public void addBrandTags(List<GoodInfo> goodInfos) {

        // Despite its name, this only removes: for each non-empty brand name, the tag and every
        // topic with that name leave the selection. The iterator's remove is used so the list is
        // not changed behind a running for-each.
        for (GoodInfo goodInfo : goodInfos) {
            String bName = goodInfo.brandName;
            if (!TextUtils.isEmpty(bName)) {
                tagTopicGroup.removeTag(bName);

                for (Iterator<Topic> iterator = topics.iterator(); iterator.hasNext(); ) {
                    Topic t = iterator.next();
                    if (t.name.equals(bName)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * brandNames is replaced with every non-empty brand here, even one that addTopic skips as a
     * duplicate or because of the cap.
     */
    public void setBrandRecommendations(List<GoodInfo> infos) {
        brandNames.clear();
        for (GoodInfo goodInfo : infos) {
            String bName = goodInfo.brandName;
            if (!TextUtils.isEmpty(bName)) {
                Topic bTopic = new Topic();
                bTopic.name = goodInfo.brandName;
                brandNames.add(bTopic.name);
                addTopic(bTopic);
            }
        }
    }

    /**
     * Removes each paster's tag and matching topics from the selection; names are not checked for
     * being empty.
     */
    public void addPasterTags(List<Paster> pasters) {
        for (Paster paster : pasters) {
            tagTopicGroup.removeTag(paster.name);

            for (Iterator<Topic> iterator = topics.iterator(); iterator.hasNext(); ) {
                Topic t = iterator.next();
                if (t.name.equals(paster.name)) {
                    iterator.remove();
                }
            }
        }
    }

    public void setPasterRecommendations(List<Paster> pasters) {
        // A null or empty list adds nothing.
        if (pasters != null && !pasters.isEmpty()) {
            for (Paster p : pasters) {
                Topic pTopic = new Topic();
                pTopic.name = p.name;
                addTopic(pTopic);
            }
        }
    }

    // 添加已经选择了的品牌和产品话题
    public void addCachedTopics() {
        // Adds the brand and product chosen in PublishSelection as topics, when each is non-empty;
        // addTopic drops repeats.
        if (!PublishSelection.getInstance().isBrandEmpty()) {
            Topic brand = new Topic();
            brand.name = PublishSelection.getInstance().getBrandName();
            addTopic(brand);
        }
        if (!PublishSelection.getInstance().isProductEmpty()) {
            Topic product = new Topic();
            product.name = PublishSelection.getInstance().getProductName();
            addTopic(product);
        }
    }

    /**
     * 更新话题推荐
     *
     * @param recommendedTopicList 紧接着上次的可用推荐话题列表
     */
    public void updateRecommendTopics(List<Topic> recommendedTopicList) {

        // 如果推荐话题列表和推荐话题预览名一样
        if (recommendedTopics.size() > 0 && recommendedTopics.size() ==
                recommendedTopicNames.size()) {
            prependRecommendTopics(recommendedTopicList);
        } else if (recommendedTopics.size() == 0) {
            // 如果推荐话题列表中的实际数量为0
            for (Topic t : recommendedTopicList) {
                if (!containsTopicName(t.name, topics)) {
                    recommendedTopics.add(t);
                }
            }
        } else if (recommendedTopics.size() > 0 && recommendedTopicNames.size() == 0) {
            // 如果推荐话题预览数量为0, 而实际数量不为0, 则清空现在的列表
            recommendedTopics.clear();
            for (Topic t : recommendedTopicList) {
                if (!containsTopicName(t.name, topics)) {
                    recommendedTopics.add(t);
                }
            }
        } else if (recommendedTopicNames.size() > 0 && recommendedTopics
                .size() > recommendedTopicNames.size()) { // 如果预览数量不为 0, 实际数量大于预览数量
            // 取实际数量与预览数量的差即为应该删去的数量
            int deltaToRemove = recommendedTopics.size() - recommendedTopicNames.size();
            recommendedTopics.removeRange(0, deltaToRemove);
            prependRecommendTopics(recommendedTopicList);
        }

        // Runs in every branch, so the tag views always match recommendedTopics after an update.
        refreshRecommendTags();
    }

    /**
     * Returns the live list, not a copy; callers see, and can change, the helper's selection.
     */
    public List<Topic> getTopics() {
        return topics;
    }

    /**
     * Adds a topic and its tag only when the name is non-empty, not already selected, and fewer
     * than 20 topics are selected; otherwise it silently does nothing.
     */
    public void addTopic(Topic topic) {
        if (!TextUtils.isEmpty(topic.name)) {
            if (!containsTopicName(topic.name, topics)) {
                // 话题数量不超过20 个
                if (topics.size() < maxTopicCount) {
                    topics.add(topic);
                    tagTopicGroup.addTagWithBackground(topic.name,
                            activity.getResources().getColor(R.color.colorWhite),
                            R.drawable.btn_round_pink_bg);
                }
            }
        }
    }

    /**
     * 把话题添加到推荐列表, 并刷新推荐标签列表
     */
    private void addRecommendTopic(Topic recommendTopic) {
        // 如果话题不在推荐列表中, 添加它并添加一个推荐标签
        if (!containsTopicName(recommendTopic.name, recommendedTopics)) {
            // The name is recorded together with the topic so updateRecommendTopics can tell
            // moved-back topics from server ones.
            recommendedTopicNames.add(recommendTopic.name);
            recommendedTopics.add(recommendTopic);
            refreshRecommendTags();
        }
    }

    /**
     * 刷新推荐标签视图
     */
    private void refreshRecommendTags() {
        // 刷新推荐标签
        if (recommendedTopics.size() > 0) {
            tagRecommendTopicGroup.setVisibility(View.VISIBLE);
            // All recommended tags are rebuilt from the list on each refresh rather than updated
            // one by one.
            tagRecommendTopicGroup.clearTags();
            for (Topic t : recommendedTopics) {
                tagRecommendTopicGroup.addTag(t.name,
                        activity.getResources().getColor(R.color.colorBlackLighter));
            }
        } else {
            tagRecommendTopicGroup.clearTags();
            tagRecommendTopicGroup.setVisibility(View.GONE);
        }

    }

    private void prependRecommendTopics(List<Topic> recommendedTopicList) {
        // 把新的推荐添加到之前项的前面
        if (recommendedTopicList.size() > 0) {
            for (Topic r : recommendedTopicList) {
                if (!containsTopicName(r.name, recommendedTopics) &&
                        !containsTopicName(r.name, topics)) {
                    // Each topic is inserted at index 0, so the incoming order reverses. For
                    // example, [a, b] ends up as b, a, followed by the older entries.
                    recommendedTopics.add(0, r);
                }
            }
        }
    }

    /**
     * An exact, case-sensitive name match; topicName must not be null because equals is called on
     * it.
     */
    public boolean containsTopicName(String topicName, List<Topic> topicList) {
        for (Topic t : topicList) {
            if (topicName.equals(t.name)) {
                return true;
            }
        }
        return false;
    }
}
