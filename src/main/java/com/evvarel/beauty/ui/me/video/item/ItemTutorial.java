/*
 * Binds one feed entry that refers to a tutorial into an item_tutorial row: date block, title,
 * cover image, like and comment counts and an optional intro line. initView lets ButterKnife fill
 * the view fields and must run before bindData. bindData then picks the tutorial out of the entry
 * according to feedableType and fills the views from it.
 */
package com.evvarel.beauty.ui.me.video.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemTutorial implements ItemViewDelegate<MeTabData> {
    @BindView(R.id.tv_tutorial_year)
    MyTextView mTvTutorialYear;
    @BindView(R.id.tv_tutorial_day)
    MyTextView mTvTutorialDay;
    @BindView(R.id.tv_tutorial_month)
    MyTextView mTvTutorialMonth;
    @BindView(R.id.ll_tutorial_date)
    LinearLayout mLlTutorialDate;
    @BindView(R.id.tv_tutorial_intro)
    MyTextView mTvTutorialIntro;
    @BindView(R.id.tv_tutorial_title)
    MyTextView mTvTutorialTitle;
    @BindView(R.id.iv_tutorial)
    MyDefaultImageView mIvTutorial;
    @BindView(R.id.iv_tutorial_play)
    MyImageView mIvTutorialPlay;
    @BindView(R.id.fl_tutorial)
    FrameLayout mFlTutorial;
    @BindView(R.id.tv_tutorial_like)
    MyTextView mTvTutorialLike;
    @BindView(R.id.tv_tutorial_comment)
    MyTextView mTvTutorialComment;
    /**
     * Fixed for the life of the delegate; decides whether mTvTutorialIntro is visible on every row
     * it binds.
     */
    private final boolean showIntro;
    private FrescoImageLoader imageLoader;
    /**
     * Kept between bindData calls and replaced only when one of the three type checks matches.
     */
    private Tutorial tutorial;

    public ItemTutorial(boolean showIntro) {
        this.showIntro = showIntro;
        this.imageLoader = new FrescoImageLoader();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tutorial;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void bindView(View view) {

    }

    /**
     * Favorite and Like entries carry the tutorial in contextable, Tutorial entries in model; each
     * match also sets its own intro text. feedableType must be non-null, since equals is called on
     * it.
     */
    @Override
    public void bindData(MeTabData meTabData, int position) {
        if (meTabData.feedableType.equals("Favorite") && meTabData.contextable instanceof Tutorial) {
            tutorial = ((Tutorial) meTabData.contextable);
            mTvTutorialIntro.setText("收藏了视频");
        }
        if (meTabData.feedableType.equals("Tutorial") && meTabData.model instanceof Tutorial) {
            tutorial = ((Tutorial) meTabData.model);
            mTvTutorialIntro.setText("发表了视频");
        }
        if (meTabData.feedableType.equals("Like") && meTabData.contextable instanceof Tutorial) {
            tutorial = ((Tutorial) meTabData.contextable);
            mTvTutorialIntro.setText("赞了视频");
        }

        // The year label collapses when showYear is empty, but the date block uses INVISIBLE
        // rather than GONE, so rows without a shown date still keep the block's space.
        if (tutorial != null) {
            mTvTutorialYear.setVisibility(TextUtils.isEmpty(meTabData.getShowYear()) ? View.GONE : View.VISIBLE);
            mTvTutorialYear.setText(meTabData.getShowYear());
            mLlTutorialDate.setVisibility(meTabData.getShowDate() ? View.VISIBLE : View.INVISIBLE);
            mTvTutorialMonth.setText(meTabData.getMonth());
            mTvTutorialDay.setText(meTabData.getDay());
            mTvTutorialTitle.setText(tutorial.title);
            // The loader is asked to display even an empty first-image URL; the enclosing frame is
            // then collapsed on the next line.
            imageLoader.display(tutorial.getFirstImgUrl(), mIvTutorial);
            mFlTutorial.setVisibility(TextUtils.isEmpty(tutorial.getFirstImgUrl()) ? View.GONE : View.VISIBLE);
            mTvTutorialLike.setText(tutorial.getLikeCount());
            mTvTutorialComment.setText(tutorial.getCommentCount());
            // The comment count is hidden at zero or below, while the like count is always shown.
            mTvTutorialComment.setVisibility(tutorial.commentCount > 0 ? View.VISIBLE : View.GONE);
        }
        mTvTutorialIntro.setVisibility(showIntro ? View.VISIBLE : View.GONE);
    }
}
