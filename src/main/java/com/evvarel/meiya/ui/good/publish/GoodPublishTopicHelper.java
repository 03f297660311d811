/*
 * Keeps the topics chosen for a good being published in step with two tag groups: the chosen
 * topics, capped at twenty, and a strip of recommended topics. Brands, pasters and up to two
 * topics from PublishStateManager all enter through addTopic, which adds a Topic and its tag
 * together. The matching remove methods drop both again. updateRecommendTopics merges new
 * recommendations, and refreshRecommendTopics redraws the strip from scratch.
 */
package com.evvarel.meiya.ui.good.publish;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.GoodInfo;
import cn.talrolor.meiya.common.m.Paster;
import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.ui.good.topicables.PublishStateManager;
import com.evvarel.meiya.utils.RemoveRangeList;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.TagGroup;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoodPublishTopicHelper {

  @InjectView(R.id.rlGoodPublishRoot)
  SoftKeyboardListenedRelativeLayout rlGoodPublishRoot;

  @InjectView(R.id.scrollerViewPublish)
  ScrollView scrollerViewPublish;

  @InjectView(R.id.llTopicLayout)
  LinearLayout llTopicLayout;

  @InjectView(R.id.tagTopicGroup)
  TagGroup tagTopicGroup;

  @InjectView(R.id.tagRecommendTopicGroup)
  TagGroup tagRecommendTopicGroup;

  /**
   * Upper bound on chosen topics; once twenty are held, addTopic silently ignores further topics.
   */
  private final int maxTopicCount = 20;

  /**
   * Chosen topics, kept in the same order as their tags in tagTopicGroup. getTopics hands out this
   * same list.
   */
  List<Topic> topics = new ArrayList<>();

  RemoveRangeList<Topic> recommendTopics = new RemoveRangeList<>();
  /**
   * Holds the names added through addRecommendTopic. updateRecommendTopics compares this list's
   * size with recommendTopics to choose how to merge.
   */
  List<String> recommendTopicNames = new ArrayList<>();

  List<String> brandNames = new ArrayList<>();

  GoodPublishActivity activity;

  MeiyaDialogHelper dialog;

  PopupWindow popupWindow;
  TextView hintView;

  public GoodPublishTopicHelper(GoodPublishActivity activity, MeiyaDialogHelper dialog) {
    this.activity = activity;
    // Injection must come first, because bindListeners and initTagGroups use the injected views
    // and would otherwise hit null fields.
    ButterKnife.inject(this, this.activity);
    this.dialog = dialog;

    bindListeners();
    initTagGroups();
  }

  private void bindListeners() {
    scrollerViewPublish.setOnTouchListener(new ScrollerTouchListener(this));
    rlGoodPublishRoot.setOnTouchListener(new RootTouchListener(this));
  }

  /**
   * The chosen-topic group ends with a fixed pink add tag handled by AddTopicClickListener. The
   * recommend group starts with a fixed header label.
   */
  private void initTagGroups() {
    tagTopicGroup.addDefaultLastTopicTag("+ 添加话题",
        activity.getResources().getColor(R.color.pink), R.drawable.bg_round_stroke_pink,
        new AddTopicClickListener(this));

    tagTopicGroup.setDefaultPreTest("");
    tagTopicGroup.setOnTagClickListener(new PresetTopicClickListener(this));

    tagRecommendTopicGroup.addDefaultHeaderTopicTag("推荐话题:",
        activity.getResources().getColor(R.color.text_third));
    tagRecommendTopicGroup.setDefaultPreTest("#");
    tagRecommendTopicGroup.setOnTagClickListener(new RecommendTagClickListener(this));
  }

  // ------------------------------ brands ------------------------------

  public final void dismissPopup() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }

  /**
   * For each brand with a non-empty name, removes its tag and every Topic of that name. The
   * iterator's remove avoids a ConcurrentModificationException during the scan. brandNames is left
   * as it is.
   */
  public final void removeBrandTopics(List<GoodInfo> list) {
    for (GoodInfo goodInfo : list) {
      String brand = goodInfo.brandName;
      if (!TextUtils.isEmpty(brand)) {
        tagTopicGroup.removeViewByText(brand);

        Iterator<Topic> iter = topics.iterator();
        while (iter.hasNext()) {
          if (iter.next().name.equals(brand)) {
            iter.remove();
          }
        }
      }
    }
  }

  public final void addBrandTopics(List<GoodInfo> list) {
    // brandNames is rebuilt from this list alone, but topics from earlier calls stay. addTopic
    // drops duplicate topics, while brandNames still records every non-empty brand.
    brandNames.clear();

    for (GoodInfo goodInfo : list) {
      if (!TextUtils.isEmpty(goodInfo.brandName)) {
        Topic topic = new Topic();
        topic.name = goodInfo.brandName;

        brandNames.add(goodInfo.brandName);

        addTopic(topic);
      }
    }
  }

  // ------------------------------ paster ------------------------------
  public final void removePasterTopics(List<Paster> list) {
    for (Paster paster : list) {
      tagTopicGroup.removeViewByText(paster.name);

      Iterator<Topic> iter = topics.iterator();
      while (iter.hasNext()) {
        if (iter.next().name.equals(paster.name)) {
          iter.remove();
        }
      }
    }
  }

  public final void addPasterTopics(List<Paster> pasters) {
    if (pasters != null && !pasters.isEmpty()) {
      for (Paster paster : pasters) {
        Topic topic = new Topic();
        topic.name = paster.name;

        addTopic(topic);
      }
    }
  }

  /**
   * Each of the two stored slots is added only when PublishStateManager reports it non-empty.
   * addTopic still rejects blanks, duplicates and overflow.
   */
  public final void addTopicableTopics() {
    if (!PublishStateManager.getInstance().isFirstTopicEmpty()) {
      Topic topic = new Topic();
      topic.name = PublishStateManager.getInstance().getFirstTopicName();
      addTopic(topic);
    }

    if (!PublishStateManager.getInstance().isSecondTopicEmpty()) {
      Topic topic = new Topic();
      topic.name = PublishStateManager.getInstance().getSecondTopicName();
      addTopic(topic);
    }
  }

  // ------------------------------ recommend topic ------------------------------
  public final void updateRecommendTopics(List<Topic> topicRecommends) {
    // The branch depends on the count of recommended topics versus recorded names. When the counts
    // match and are non-zero, new recommendations go in front. When there are no recommendations
    // yet, those not already chosen are appended in order.
    if (recommendTopics.size() > 0 && recommendTopics.size() == recommendTopicNames.size()) {
      prependRecommendTopics(topicRecommends);
    } else if (recommendTopics.size() == 0) {
      for (Topic newTopic : topicRecommends) {
        if (!containsTopicName(newTopic.name, topics)) {
          recommendTopics.add(newTopic);
        }
      }
    } else if (recommendTopics.size() > 0 && recommendTopicNames.size() == 0) {
      recommendTopics.clear();
      for (Topic newTopic : topicRecommends) {
        if (!containsTopicName(newTopic.name, topics)) {
          recommendTopics.add(newTopic);
        }
      }
    } else if (recommendTopicNames.size() > 0
        && recommendTopics.size() > recommendTopicNames.size())
    {
      // There are more entries than names, so the surplus is removed from index 0 before
      // prepending. For example, 5 entries and 2 names give removeRange(0, 3). If names outnumber
      // entries, no branch runs and the strip is only redrawn.
      int len = recommendTopics.size() - recommendTopicNames.size();
      recommendTopics.removeRange(0, len);
      prependRecommendTopics(topicRecommends);
    }

    refreshRecommendTopics();
  }

  public final List<Topic> getTopics() {
    return topics;
  }

  /**
   * Blank names, names already chosen and anything past maxTopicCount are ignored without notice.
   * Otherwise the Topic and a white-on-pink tag are added together, so the list and the tag group
   * stay aligned.
   */
  public final void addTopic(Topic topic) {
    if (!StringUtils.isBlank(topic.name) && !containsTopicName(topic.name, topics)
        && topics.size() < maxTopicCount) {
      topics.add(topic);

      tagTopicGroup.addTopicTag(topic.name,
          activity.getResources().getColor(R.color.white), R.drawable.btn_round_pink_bg);
    }
  }

  /**
   * Skips a name already shown as a recommendation. Otherwise it records the name, appends the
   * topic and redraws the strip.
   */
  void addRecommendTopic(Topic topic) {
    if (!containsTopicName(topic.name, recommendTopics)) {
      recommendTopicNames.add(topic.name);
      recommendTopics.add(topic);

      refreshRecommendTopics();
    }
  }

  /**
   * On each call the group is hidden and cleared when the list is empty, or else cleared and
   * refilled in list order.
   */
  void refreshRecommendTopics() {
    if (recommendTopics.size() > 0) {
      tagRecommendTopicGroup.setVisibility(View.VISIBLE);
    } else {
      tagRecommendTopicGroup.removeAllViewButDefault();
      tagRecommendTopicGroup.setVisibility(View.GONE);
      return;
    }

    tagRecommendTopicGroup.removeAllViewButDefault();

    for (Topic topic : recommendTopics) {
      tagRecommendTopicGroup.addTopicTag(topic.name,
          activity.getResources().getColor(R.color.text_light_black_3));
    }
  }

  /**
   * Uses an exact, case-sensitive match on name and returns at the first hit.
   */
  private static boolean containsTopicName(String topicName, List<Topic> list) {
    for (Topic inTopic : list) {
      if (topicName.equals(inTopic.name)) {
        return true;
      }
    }
    return false;
  }

  private void prependRecommendTopics(List<Topic> topicRecommends) {
    if (topicRecommends.size() > 0) {
      for (Topic newTopic : topicRecommends) {
        if (!containsTopicName(newTopic.name, recommendTopics) &&
            !containsTopicName(newTopic.name, topics)) {
          // Inserting each topic at index 0 reverses the incoming order: new [A, B] ahead of
          // existing [C] gives [B, A, C]. Names already recommended or chosen are skipped.
          recommendTopics.add(0, newTopic);
        }
      }
    }
  }
}
