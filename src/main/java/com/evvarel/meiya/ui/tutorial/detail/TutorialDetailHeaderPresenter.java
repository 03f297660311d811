/*
 * Fills the header of a tutorial detail screen from one Tutorial: author, counts and category, a
 * collapsible image-text section, a trial banner, products grouped by category, a comment prompt
 * and a grid of recommended tutorials. The constructor injects the views from the activity,
 * attaches a scroll callback to lvList and builds the recommend grid. bindTutorial must then be
 * called, since it is the only place tutorial is set and every bind step reads it. Similar
 * tutorials are requested asynchronously, while setRecommendList fills the grid separately. Clicks
 * lead to TrialsActivity, another TutorialDetailActivity, comment and product listeners, and
 * StatsTracker events.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.GestureDetectorCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.comment.CommentHintProvider;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.settings.SettingsHelper;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.base.ImageDisplayHelper;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Graphic;
import com.evvarel.meiya.model.Image;
import cn.talrolor.meiya.common.m.Product;
import com.evvarel.meiya.model.Trial;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.ui.trial.TrialsActivity;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.EmojiconTextView;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TutorialDetailHeaderPresenter extends BasePresenter {

    @InjectView(R.id.ivAvatar)
    UserAvatarImageView ivAvatar;

    @InjectView(R.id.tvTutorialName)
    TextView tvTutorialName;

    @InjectView(R.id.tvUserName)
    UserNameTextView tvUserName;

    @InjectView(R.id.tvReadCount)
    TextView tvReadCount;

    @InjectView(R.id.tvReplyCount)
    TextView tvReplyCount;

    @InjectView(R.id.ivTalent)
    FrescoWrapContentImageView ivTalent;

    @InjectView(R.id.tvLikeCount)
    TextView tvLikeCount;

    /**
     * bindTutorial reads this view's visibility after bindTrialInfo to decide whether the shared
     * products-and-trial block is hidden.
     */
    @InjectView(R.id.rlTrial)
    RelativeLayout rlTrial;

    @InjectView(R.id.ivNewTag)
    ImageView ivNewTag;

    @InjectView(R.id.tvApplyButton)
    TextView tvApplyButton;

    @InjectView(R.id.tvTrialSecondTitle)
    TextView tvTrialSecondTitle;

    @InjectView(R.id.rlImageTextHeader)
    RelativeLayout rlImageTextHeader;

    @InjectView(R.id.ivExpand)
    ImageView ivExpand;

    @InjectView(R.id.llImageTextContent)
    LinearLayout llImageTextContent;

    /**
     * Its visibility, set by bindProducts, is the second input to that same hide check in
     * bindTutorial.
     */
    @InjectView(R.id.tvProductLabel)
    TextView tvProductLabel;

    @InjectView(R.id.llProducts)
    LinearLayout llProducts;

    @InjectView(R.id.tvDiscussUserCount)
    TextView tvDiscussUserCount;

    @InjectView(R.id.ivDiscussEmpty)
    ImageView ivDiscussEmpty;

    @InjectView(R.id.tvComment)
    TextView tvComment;

    @InjectView(R.id.avatarCurrentUser)
    UserAvatarImageView avatarCurrentUser;

    @InjectView(R.id.cvComment)
    EmojiCommentView cvComment;

    @InjectView(R.id.layoutTutorialDetailBottom)
    FrameLayout layoutTutorialDetailBottom;

    @InjectView(R.id.layoutRecommend)
    LinearLayout layoutRecommend;

    @InjectView(R.id.gvRecommend)
    GridView gvRecommend;

    @InjectView(R.id.llProductsAndTrial)
    LinearLayout llProductsAndTrial;

    @InjectView(R.id.lvList)
    MyListView lvList;

    /**
     * This class only ever hides it, when the image-text section collapses.
     */
    @InjectView(R.id.rlFakeImageTextHeader)
    RelativeLayout rlFakeImageTextHeader;

    @InjectView(R.id.tvCategory)
    TextView tvCategory;

    /**
     * One loader instance serves avatars, graphics and the recommend adapter.
     */
    private FrescoImageLoader imageLoader;
    /**
     * Null until bindTutorial runs. The click handlers check for null, but the bind steps and the
     * comment counters dereference it directly, so those counters need an earlier bindTutorial.
     */
    private Tutorial tutorial;
    TutorialDetailActivity activity;

    /**
     * getSimilarTutorials returns this reference as held; nothing in this class assigns it.
     */
    List<Tutorial> similarTutorials;

    /**
     * True while llImageTextContent is shown; bindImageTextContent resets it to false on every
     * bind.
     */
    boolean imageTextExpanded = false;
    /**
     * True exactly when the last bound tutorial had at least one graphic.
     */
    boolean hasGraphics = false;

    /**
     * inject must come first, because lvList and gvRecommend are null until then. imageLoader must
     * exist before setupRecommendGrid hands it to the adapter.
     */
    public TutorialDetailHeaderPresenter(TutorialDetailActivity activity) {
        this.activity = activity;
        ButterKnife.inject(this, activity);
        imageLoader = new FrescoImageLoader();
        lvList.addScrollCallback(new ScrollCallback(this));
        setupRecommendGrid();
    }


    @OnClick(R.id.rlTrial)
    void onTrialClicked() {
        // Clicks before bindTutorial are ignored.
        if (tutorial != null) {
            TrialsActivity.start(activity, tutorial.trialId);
        }
    }

    @OnClick(R.id.rlImageTextHeader)
    void onImageTextHeaderClicked() {
        // Expands only when the section is collapsed and a tutorial is bound, and logs the
        // expansion. Any other click, including one before bindTutorial, takes the collapse
        // branch. For example, the first tap after binding expands the section, and the second
        // collapses it and also hides rlFakeImageTextHeader.
        if (!imageTextExpanded && tutorial != null) {
            imageTextExpanded = true;
            llImageTextContent.setVisibility(View.VISIBLE);
            ivExpand.setImageResource(R.drawable.ic_arrow_expand_up);
            StatsTracker.getInstance().trackImageTextExpand(tutorial.id);
        } else {
            imageTextExpanded = false;
            rlFakeImageTextHeader.setVisibility(View.GONE);
            llImageTextContent.setVisibility(View.GONE);
            ivExpand.setImageResource(R.drawable.ic_arrow_expand_down);
        }
    }

    /**
     * The order matters: bindTrialInfo and bindProducts set the visibilities that are checked at
     * the end. Each call also issues a new similar-tutorials request.
     */
    public final void bindTutorial(Tutorial tutorial) {
        this.tutorial = tutorial;
        bindTutorialInfo();                         // 绑定教程信息
        bindImageTextContent();                     // 绑定图文内容
        bindTrialInfo();                            // 绑定试用信息
        bindProducts();                             // 绑定使用的产品
        bindCommentInfo();                          // 绑定评论信息
        loadSimilarTutorials();                     // 加载相似教程

        // When neither the trial banner nor the product label is shown, the enclosing block is
        // hidden as well.
        if (rlTrial.getVisibility() == View.GONE && tvProductLabel.getVisibility() == View.GONE) {
            llProductsAndTrial.setVisibility(View.GONE);
        }
    }

    private void loadSimilarTutorials() {
        // enqueue returns at once; the result reaches SimilarTutorialsCallback, which is handed
        // this presenter.
        RestClient.getInstance().getApiService().getTutorialsSimilar(tutorial.id)
                .enqueue(new SimilarTutorialsCallback(this));
    }

    public final List<Tutorial> getSimilarTutorials() {
        return this.similarTutorials;
    }

    TutorialRecommendAdapter recommendAdapter;

    private void setupRecommendGrid() {
        recommendAdapter = new TutorialRecommendAdapter(activity, imageLoader);
        gvRecommend.setAdapter(recommendAdapter);

        gvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is skipped. The id is passed to start as text, so 42 becomes "42".
                Tutorial item = (Tutorial) recommendAdapter.getItem(position);
                if (item != null) {
                    TutorialDetailActivity.start(activity, "" + item.id);
                    StatsTracker.getInstance().trackRecommendTutorialClick();
                }
            }
        });
    }


    public final void setRecommendList(List<Tutorial> recommendTutorials) {
        // A missing adapter or an empty list hides the section and clears any old items; otherwise
        // the section is shown and the adapter is refilled. Once the adapter exists, the list must
        // be non-null, because isEmpty is called on it.
        if (recommendAdapter == null || recommendTutorials.isEmpty()) {
            if (recommendAdapter != null) {
                recommendAdapter.clear();
            }
            layoutRecommend.setVisibility(View.GONE);
        } else {
            layoutRecommend.setVisibility(View.VISIBLE);
            recommendAdapter.refreshData(recommendTutorials);
        }
    }


    private void bindCommentInfo() {
        // The prompt shows the current user's avatar, and any click listener on that avatar is
        // removed.
        User user = UserManager.getInstance().getCurrentUser();
        avatarCurrentUser.bindUserFresco(user, imageLoader);
        avatarCurrentUser.setOnClickListener(null);


        String commentText = CommentHintProvider.getInstance().getHint();
        tvComment.setText(commentText);
        // A fresh hint text and a new listener are set on every rebind, replacing the previous
        // listener.
        tvComment.setOnClickListener(new CommentClickListener(this));

        // 评论人数
        if (tutorial.commentCount > 0) {
            // A count of 3 shows "3人参与"; a count of zero or below leaves the line empty.
            tvDiscussUserCount.setText(tutorial.commentCount + "人参与");
        } else {
            tvDiscussUserCount.setText("");
        }
    }

    /*修改评论数量，带动评论人数的更新*/
    public final void decrementCommentCount() {
        // Rebinding refreshes only the participant line; tvReplyCount, set in bindTutorialInfo,
        // keeps its old value. There is no floor, so a count of 0 becomes -1 and the line stays
        // empty.
        tutorial.commentCount -= 1;
        bindCommentInfo();
    }

    public final void incrementCommentCount() {
        tutorial.commentCount += 1;
        bindCommentInfo();
    }

    public final void setDiscussEmptyVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden image takes no space.
        ivDiscussEmpty.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定教程信息
     */
    private void bindTutorialInfo() {
        // A null user is passed to the avatar and name views as is; bindTalent hides the talent
        // icon in that case.
        ivAvatar.bindUserFresco(tutorial.user, imageLoader);
        tvUserName.bindUser(tutorial.user);
        bindTalent(tutorial.user);
        tvTutorialName.setText(tutorial.title);
        // Counts are shown as plain numbers, so 1200 becomes "1200".
        tvReadCount.setText(tutorial.viewCount + "");
        tvReplyCount.setText(tutorial.commentCount + "");
        // A like count of zero hides the view instead of showing 0.
        if (tutorial.likeCount == 0) {
            tvLikeCount.setVisibility(View.GONE);
        } else {
            tvLikeCount.setVisibility(View.VISIBLE);
            tvLikeCount.setText(tutorial.likeCount + "");
        }

        String category = tutorial == null ? "" : tutorial.getFirstTag();
        // An empty first tag hides the category label.
        if (StringUtils.isEmpty(category)) {
            tvCategory.setVisibility(View.GONE);
        } else {
            tvCategory.setText(category);
            tvCategory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定达人标识
     */
    private void bindTalent(User user) {
        if (user == null) {
            ivTalent.setVisibility(View.GONE);
        } else {
            // SettingsHelper decides which talent icon, if any, to show for this user.
            SettingsHelper settings = SettingsHelper.getInstance(activity);
            settings.bindTalentIcon(ivTalent, user);
        }
    }

    /**
     * 绑定试用信息
     */
    private void bindTrialInfo() {
        // A tutorial without a trial hides the banner and skips the rest.
        if (!tutorial.hasTrial()) {
            rlTrial.setVisibility(View.GONE);
            return;
        } else {
            rlTrial.setVisibility(View.VISIBLE);
            Trial trial = tutorial.trial;
            // Time is taken in seconds since the epoch, so trial times are compared in seconds; a
            // launchTime even one second ahead hides the banner.
            long now = System.currentTimeMillis() / 1000;
            if (trial.launchTime > now) {           // 如果还没有发布
                rlTrial.setVisibility(View.GONE);
                return;
            } else {
                tvTrialSecondTitle.setText(trial.secondTitle);
                // The window is inclusive at both ends: with startTime 100 and endTime 200, any
                // now from 100 through 200 shows the new tag and restyles the apply button.
                // Outside the window only the tag is hidden, and the button keeps whatever look it
                // already had.
                if (trial.startTime <= now && now <= trial.endTime) {
                    ivNewTag.setVisibility(View.VISIBLE);
                    // The background must be an AnimationDrawable, or this cast throws; a null
                    // background skips the animation.
                    AnimationDrawable drawable = (AnimationDrawable) ivNewTag.getBackground();
                    if (drawable != null) {
                        drawable.start();
                    }
                    tvApplyButton.setBackgroundResource(R.drawable.btn_tutorial_trial_apply);
                    tvApplyButton.setTextColor(activity.getResources().getColor(R.color.pink));
                    tvApplyButton.setText("申请试用");
                } else {
                    ivNewTag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 绑定图文内容
     */
    private void bindImageTextContent() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Clearing first keeps a rebind from stacking items from the previous tutorial.
        llImageTextContent.removeAllViews();

        ArrayList<String> imageUrls = new ArrayList<>();
        List<Graphic> graphics = tutorial.graphics;

        // graphics must be non-null, since isEmpty is called on it.
        if (!graphics.isEmpty()) {
            hasGraphics = true;
            rlImageTextHeader.setVisibility(View.VISIBLE);
        } else {
            hasGraphics = false;
            rlImageTextHeader.setVisibility(View.GONE);
        }

        int imgSize = graphics.size();

        for (int i = 0; i < imgSize; i++) {
            Graphic graphic = graphics.get(i);

            View graphicItem = inflater.inflate(R.layout.my_tutorial_detail_image_text_item,
                    llImageTextContent, false);
            EmojiconTextView tvText = (EmojiconTextView) graphicItem.findViewById(R.id.text);
            FrescoWrapContentImageView ivImage = (FrescoWrapContentImageView) graphicItem.findViewById(R.id.image);
            tvText.setText(graphic.text);

            // The index is taken before any add, so it is the position this graphic's image will
            // have in imageUrls. With graphics [image, no image, image], the indices are 0, 1 and
            // 1, and the middle image view is hidden by ScreenUtils.hideView.
            int imageIndex = imageUrls.size();
            if (graphic.images != null && !graphic.images.isEmpty()) {
                // Only the first image of a graphic is shown and collected.
                Image iv = graphic.images.get(0);

                imageUrls.add(iv.url);

                // The view is sized from the image's width and height, scaled to the screen width,
                // before the image loads.
                ImageDisplayHelper.of(iv.width, iv.height).scaleToWidth(ScreenUtils.getInstance().getScreenWidth()).applyTo(ivImage);
                imageLoader.displayImage(iv.url, ivImage);

            } else {
                ScreenUtils.hideView(ivImage);
            }

            // Every listener gets the same imageUrls list, together with this image's index in it.
            ivImage.setOnClickListener(new GraphicImageClickListener(this, imageUrls, imageIndex));
            llImageTextContent.addView(graphicItem);
        }


        // Each bind leaves the section collapsed, with the down arrow showing.
        imageTextExpanded = false;
        ivExpand.setImageResource(R.drawable.ic_arrow_expand_down);
        llImageTextContent.setVisibility(View.GONE);

    }

    /**
     * 绑定使用的产品
     */
    private void bindProducts() {
        List<Product> products = tutorial.products;
        // With no products, old rows are cleared and the label is hidden, which also lets
        // bindTutorial hide the shared block.
        if (products == null || products.isEmpty()) {
            llProducts.removeAllViews();
            tvProductLabel.setVisibility(View.GONE);
            return;
        }

        llProducts.removeAllViews();
        tvProductLabel.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(activity);

        //把categoryName相同的排列到一起
        groupProductsByCategory(products);
        // Used as a set of categories whose header has already been shown.
        Map<String, String> categorysMap = new HashMap<>();
        // An exception here stops the loop, and rows already added stay.
        try {
            for (Product product : products) {
                if (product != null) {
                    TextView tvCategoryHeader = (TextView) inflater.inflate(R.layout.item_list_product_used_header, llProducts, false);
                    if (product.pivot != null) {
                        tvCategoryHeader.setText(product.pivot.category);
                    }

                    View itemView = inflater.inflate(R.layout.item_list_product_used, llProducts, false);
                    //bind title
                    TextView productName = (TextView) itemView.findViewById(R.id.productName);
                    View lineView = itemView.findViewById(R.id.item_list_product_line);
                    ImageView ivArrowRight = (ImageView) itemView.findViewById(R.id.ivArrowRight);
                    //判断是否已经显示了该categoryName头
                    if ((product.pivot != null && categorysMap.containsKey(product.pivot.category))) {
                        tvCategoryHeader.setVisibility(View.GONE);
                    } else {
                        if (product.pivot != null) {
                            categorysMap.put(product.pivot.category, "");
                        }
                        // A header with empty text, from a null pivot or an empty category, is
                        // hidden together with the divider line.
                        if (StringUtils.isEmpty(tvCategoryHeader.getText().toString())) {
                            lineView.setVisibility(View.GONE);
                            tvCategoryHeader.setVisibility(View.GONE);
                        } else {
                            tvCategoryHeader.setVisibility(View.VISIBLE);
                            lineView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Only a positive goodId enables the double-tap and the arrow.
                    if (product.pivot != null && product.pivot.goodId > 0) {
                        bindDoubleTap(product.pivot.goodId, productName, product.id);
                        ivArrowRight.setVisibility(View.VISIBLE);
                    } else {
                        ivArrowRight.setVisibility(View.GONE);
                    }

                    String description;
                    StringBuilder sb = new StringBuilder();
                    if (product.brand != null && !StringUtils.isEmpty(product.brand.name)) {
                        sb.append(product.brand.name).append(" ");
                    }
                    // The text is brand, name and colour separated by spaces, so brand X, name Y
                    // and colour red give "X Y red". With no brand name, the text starts at the
                    // product name.
                    sb.append(product.name).append(" ");

                    String color = "";
                    try {
                        // A null pivot or sku throws here; the catch leaves the colour out, and
                        // the row is still added.
                        color = product.pivot.sku.color;
                        if (StringUtils.isEmpty(color)) {
                            color = "";
                        }
                        sb.append(color);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    description = sb.toString();
                    productName.setText(description);

                    llProducts.addView(tvCategoryHeader);
                    llProducts.addView(itemView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Products are bucketed by pivot.category and written back group by group. Group order follows
     * the HashMap's key order, not first appearance, while each group keeps the original order.
     * Null products and products with a null pivot are skipped and so removed from the list; a
     * null category is kept as its own group.
     */
    private static void groupProductsByCategory(List<Product> aSourceData) {
        if (aSourceData != null) {
            HashMap<String, List<Product>> temps = new HashMap<>();
            for (Product product : aSourceData) {
                if (product == null || product.pivot == null) {
                    continue;
                }
                if (temps.containsKey(product.pivot.category)) {
                    List<Product> tempCategoryedList = temps.get(product.pivot.category);
                    tempCategoryedList.add(product);
                    temps.put(product.pivot.category, tempCategoryedList);
                } else {
                    List<Product> tempCategoryList = new ArrayList<>();
                    tempCategoryList.add(product);
                    temps.put(product.pivot.category, tempCategoryList);
                }
            }
            // The source is cleared only after all buckets are built, so the loop above reads the
            // full list.
            aSourceData.clear();
            for (String s : temps.keySet()) {
                aSourceData.addAll(temps.get(s));
            }
            temps.clear();
        }
    }

    /**
     * The TextView passed in is the product name from bindProducts. GestureListener drives the
     * detector, double taps go to ProductDoubleTapListener with goodId and productId, and
     * ProductTouchListener feeds touches to the detector.
     */
    private void bindDoubleTap(long goodId, TextView ivArrowRightBg, int productId) {
        GestureDetectorCompat mDetector;
        ProductDoubleTapListener doubleTapListener = new ProductDoubleTapListener(this, goodId, productId);
        mDetector = new GestureDetectorCompat(activity, new GestureListener());
        mDetector.setOnDoubleTapListener(doubleTapListener);
        ivArrowRightBg.setOnTouchListener(new ProductTouchListener(this, mDetector));
    }

    /**
     * Carries public fields as one Serializable object; serialising it also requires product and
     * user to be serializable.
     */
    public static class IntentData implements Serializable {
        public long goodDetailId;
        public int tutorId;
        public Product product;
        public User user;
    }
}
