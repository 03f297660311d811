/*
 * Fills one "liked" row from a MyLike entry. The date column hides a year or a full date that
 * repeats from the previous entry in the shared list. Then the title, counts, image, click target
 * and count icon are set according to whether the liked model is a Tutorial or an Answer. initView
 * must run first, because it binds the views and creates the image loader that bindData uses.
 * Image views are hidden at the start of each bind, and only the matching branch shows them again.
 */
package com.evvarel.beauty.ui.me.like.item;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.MyLike;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.tutorial.TutorialActivity;
import com.evvarel.meiya.R;

import java.util.List;

//我的 - 喜欢与赞同

public class ItemLike implements ItemViewDelegate<MyLike> {
    @BindView(R.id.tv_like_year)
    MyTextView mTvLikeYear;
    @BindView(R.id.tv_like_day)
    MyTextView mTvLikeDay;
    @BindView(R.id.tv_like_month)
    MyTextView mTvLikeMonth;
    @BindView(R.id.ll_like_date)
    LinearLayout mLlLikeDate;
    @BindView(R.id.tv_like_title)
    MyTextView mTvLikeTitle;
    @BindView(R.id.tv_like_content)
    MyTextView mTvLikeContent;
    @BindView(R.id.iv_like)
    MyDefaultImageView mIvLike;
    @BindView(R.id.iv_like_tutorial)
    MyDefaultImageView mIvLikeTutorial;
    @BindView(R.id.fl_like)
    FrameLayout mFlLike;
    @BindView(R.id.tv_like)
    MyTextView mTvLike;
    @BindView(R.id.tv_like_comment)
    MyTextView mTvLikeComment;

    /**
     * Overwritten on each bind with the entry just above the current position.
     */
    private MyLike previousLike;
    /**
     * Created in initView, so bindData depends on initView having already run.
     */
    private FrescoImageLoader imageLoader;
    private final List<MyLike> items;

    /**
     * items must be the adapter's own list, in display order, since bindData reads the entry
     * before position from it.
     */
    public ItemLike(List<MyLike> items) {
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_like;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        imageLoader = new FrescoImageLoader();

    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(MyLike myLike, int position) {

        // Index 0, 1 and 2 of the result are year, month and day. The array must have at least
        // three entries.
        String[] mData = TimeUtils.splitDateWithMonthName(myLike.createdTime);
        String year = mData[0];
        String month = mData[1];
        String day = mData[2];
        mTvLikeYear.setText(year);
        mTvLikeMonth.setText(month);
        mTvLikeDay.setText(day);

        //默认显示年份与日期
        mTvLikeYear.setVisibility(View.VISIBLE);
        mLlLikeDate.setVisibility(View.VISIBLE);

        // Position 0 keeps the visible defaults set above. Example: the previous entry is
        // "A","Jun","02" and the current one is "A","Jun","09", so the year hides and the date
        // shows.
        if (position > 0) {
            previousLike = items.get(position - 1);

            //防止数据为null，赋初始值
            String previousYear = null;
            String previousMonth = null;
            String previousDay = null;

            // A null previous entry leaves the strings null, so every comparison below fails and
            // both parts show.
            if (previousLike != null) {

                String[] mPreviousData = TimeUtils.splitDateWithMonthName(previousLike.createdTime);
                previousYear = mPreviousData[0];
                previousMonth = mPreviousData[1];
                previousDay = mPreviousData[2];

            }

            //与上一条年份相同时不显示年份，日期也相同时隐藏日期
            mTvLikeYear.setVisibility(year.equals(previousYear) ? View.GONE : View.VISIBLE);
            mTvLikeYear.setText(year.equals(previousYear) ? year : year);
            // INVISIBLE keeps the block's space so content stays aligned with rows that show a
            // date.
            mLlLikeDate.setVisibility(
                    year.equals(previousYear) && month.equals(previousMonth) && day.equals(previousDay)
                            ? View.INVISIBLE
                            : View.VISIBLE
            );
            mTvLikeMonth.setText(month);
            mTvLikeDay.setText(day);

        }

        // These are reset on every bind, so a reused row doesn't keep the previous entry's image.
        // mIvLikeTutorial is not reset itself, only the frame that holds it.
        mIvLike.setVisibility(View.GONE);
        mFlLike.setVisibility(View.GONE);

        // A tutorial uses the framed tutorial image, the like count and the like icon, and hides
        // the content text.
        if (myLike.model instanceof Tutorial) {
            final Tutorial tutorial = (Tutorial) myLike.model;

            mTvLikeTitle.setText(tutorial.title);
            mTvLike.setText(tutorial.getLikeCount());
            mTvLikeComment.setText(tutorial.getCommentCount());
            // The text is set even when the count is zero. Only its visibility depends on
            // commentCount.
            mTvLikeComment.setVisibility(tutorial.commentCount > 0 ? View.VISIBLE : View.GONE);


            imageLoader.display(tutorial.getFirstImgUrl(), mIvLikeTutorial);
            // display runs even for an empty URL. Visibility alone decides whether the frame
            // shows.
            mFlLike.setVisibility(TextUtils.isEmpty(tutorial.getFirstImgUrl()) ? View.GONE : View.VISIBLE);

            mTvLikeContent.setVisibility(View.GONE);

            // Each bind sets a new listener that replaces the old one and captures this row's
            // tutorial.
            mTvLikeTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The click is reported to the GrowingIO agent before the tutorial screen
                    // opens.
                    VdsAgent.onClick(this, v);
                    TutorialActivity.start(mTvLikeTitle.getContext(), tutorial.id, false);
                }
            });

            // setCompoundDrawables uses the bounds exactly as given, so they are first set to the
            // icon's intrinsic size.
            Drawable drawable = mTvLike.getContext().getResources().getDrawable(R.mipmap.ic_like_tab);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvLike.setCompoundDrawables(drawable, null, null, null);

        }

        // An answer uses the separate mIvLike image, the agree count and the agree icon. Content
        // shows only when it is non-empty.
        if (myLike.model instanceof Answer) {
            final Answer answer = (Answer) myLike.model;
            mTvLikeTitle.setText(answer.getQuestionTitle());
            mTvLikeContent.setText(answer.getContent());
            mTvLikeContent.setVisibility(TextUtils.isEmpty(answer.getContent()) ? View.GONE : View.VISIBLE);
            //根据是否拥有图片，设置不同的行数
            mTvLikeContent.setMaxLines(TextUtils.isEmpty(answer.getFirstImageUrl()) ? 5 : 3);
            mTvLike.setText(answer.getAgreeCount());
            mTvLikeComment.setText(answer.getCommentCount());
            // As with tutorials, the comment count hides at zero.
            mTvLikeComment.setVisibility(answer.commentCount > 0 ? View.VISIBLE : View.GONE);

            imageLoader.display(answer.getFirstImageUrl(), mIvLike);

            mIvLike.setVisibility((TextUtils.isEmpty(answer.getFirstImageUrl()) ? View.GONE : View.VISIBLE));

            mTvLikeTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens the question the answer belongs to, using questionId, not the answer
                    // itself.
                    QuestionDetailActivity.start(mTvLikeTitle.getContext(), answer.questionId);
                }
            });

            // The agree icon replaces whatever icon a previous bind left on mTvLike.
            Drawable drawable = mTvLike.getContext().getResources().getDrawable(R.mipmap.ic_agree_tab);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvLike.setCompoundDrawables(drawable, null, null, null);

        }

    }
}
