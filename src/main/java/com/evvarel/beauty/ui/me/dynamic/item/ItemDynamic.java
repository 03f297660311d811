/*
 * Renders one entry of a user's activity timeline from a MeTabData: a date header, an intro label,
 * a title, and optional content, image and counter rows. initView binds the views through
 * ButterKnife and creates the image loader, so it must run before bindData, which uses both.
 * bindData first sets the date header by comparing this entry's date with the previous entry in
 * the shared list. It then hides every optional section and lets at most one branch, chosen by
 * feedableType and, for wrapper actions, contextableType, turn back on the sections it fills and
 * point the title's click at the matching detail screen.
 */
package com.evvarel.beauty.ui.me.dynamic.item;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.FeedModel;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.video.TutorialLauncher;
import com.evvarel.meiya.R;

import java.util.List;

/**
 * One view type of a multi-type list adapter over MeTabData. bindData writes into the views bound
 * by initView, and those views may still show what an earlier call set, so it resets visibility
 * before filling them.
 */
public class ItemDynamic implements ItemViewDelegate<MeTabData> {
    @BindView(R.id.tv_dynamic_year)
    MyTextView mTvDynamicYear;
    @BindView(R.id.tv_dynamic_day)
    MyTextView mTvDynamicDay;
    @BindView(R.id.tv_dynamic_month)
    MyTextView mTvDynamicMonth;
    /**
     * Holds the month and day; bindData makes it INVISIBLE rather than GONE for a repeated date,
     * so it still takes up its space in the row.
     */
    @BindView(R.id.ll_dynamic_date)
    LinearLayout mLlDynamicDate;
    @BindView(R.id.tv_dynamic_intro)
    MyTextView mTvDynamicIntro;
    @BindView(R.id.tv_dynamic_title)
    MyTextView mTvDynamicTitle;
    @BindView(R.id.tv_dynamic_content)
    MyTextView mTvDynamicContent;
    @BindView(R.id.iv_dynamic)
    MyDefaultImageView mIvDynamic;
    @BindView(R.id.tv_response_count)
    LeftAndRightTextView mTvResponseCount;
    @BindView(R.id.tv_follow_count)
    LeftAndRightTextView mTvFollowCount;
    @BindView(R.id.ll_dynamic_response_follow)
    LinearLayout mLlDynamicResponseFollow;
    @BindView(R.id.tv_dynamic_like)
    MyTextView mTvDynamicLike;
    @BindView(R.id.tv_dynamic_comment)
    MyTextView mTvDynamicComment;
    @BindView(R.id.ll_dynamic_like_comment)
    LinearLayout mLlDynamicLikeComment;
    /**
     * Tutorial cover image; bindData shows or hides it through mFlDynamicTutorial rather than
     * setting this view's own visibility.
     */
    @BindView(R.id.iv_dynamic_tutorial_like)
    MyDefaultImageView mIvDynamicTutorialLike;
    @BindView(R.id.fl_dynamic_tutorial)
    FrameLayout mFlDynamicTutorial;


    /**
     * The adapter's item list; bindData reads the element at position - 1 from it, so it must be
     * the list, in the same order, that the adapter binds from.
     */
    private final List<MeTabData> dataList;
    private MeTabData prevData;
    private FrescoImageLoader imageLoader;
    private View itemView;

    /**
     * Keeps a reference to the given list, not a copy, so bindData sees later changes to it.
     */
    public ItemDynamic(List<MeTabData> mData) {
        this.dataList = mData;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic;
    }

    /**
     * Must run before bindData: it fills the bound fields and creates the image loader that
     * bindData uses.
     */
    @Override
    public void initView(View containerView) {
        // Creates ItemDynamic_ViewBinding, which assigns every @BindView field from containerView.
        ButterKnife.bind(this, containerView);
        itemView = containerView;
        imageLoader = new FrescoImageLoader();
    }

    /**
     * Nothing to do here; view setup happens in initView and per-entry work in bindData.
     */
    @Override
    public void bindView(View containerView) {

    }

    /**
     * Date rule: the year shows only when it differs from the previous entry's year, and the
     * month/day block shows unless year, month and day all match. At position 0 both stay visible;
     * same year, same month and a different day hides the year but keeps the block; all three
     * equal makes the block INVISIBLE.
     */
    @Override
    public void bindData(final MeTabData dynamic, int position) {
        long createdTime = dynamic.createdTime;
        // Only indices 0 to 2 are read, so the helper must return at least three parts: year,
        // month name and day.
        String[] timeArr = TimeUtils.splitDateWithMonthName(createdTime);
        final String year = timeArr[0];
        String monthName = timeArr[1];
        String day = timeArr[2];

        mTvDynamicYear.setText(year);
        mTvDynamicMonth.setText(monthName);
        mTvDynamicDay.setText(day);

        // Reset both to visible first: position 0 keeps these values, and at later positions an
        // earlier binding may have hidden them.
        mTvDynamicYear.setVisibility(View.VISIBLE);
        mLlDynamicDate.setVisibility(View.VISIBLE);
        if (position > 0) {
            String prevYear = null;
            String prevTimeName = null;
            String prevDay = null;
            // position must be a valid index into dataList, with position - 1 as the entry shown
            // just before.
            prevData = dataList.get(position - 1);
            // A null previous entry leaves all three prev values null; String.equals(null) is
            // false, so the year and the date block both stay visible.
            if (prevData != null) {
                String[] prevTimeArr = TimeUtils.splitDateWithMonthName(prevData.createdTime);
                prevYear = prevTimeArr[0];
                prevTimeName = prevTimeArr[1];
                prevDay = prevTimeArr[2];
            }

            mTvDynamicYear.setVisibility(year.equals(prevYear) ? View.GONE : View.VISIBLE);
            mTvDynamicYear.setText(year.equals(prevYear) ? year : year);
            // INVISIBLE keeps the block's space, so an entry on the same day as the one above
            // lines up with it but repeats no date.
            mLlDynamicDate.setVisibility((year.equals(prevYear) && monthName.equals(prevTimeName) && day.equals(prevDay)) ? View.INVISIBLE : View.VISIBLE);
            mTvDynamicMonth.setText(monthName);
            mTvDynamicDay.setText(day);
        }




        // Hide every optional section; the matching branch below turns on only the ones it fills,
        // so if no branch matches, all four stay hidden.
        mIvDynamic.setVisibility(View.GONE);
        mFlDynamicTutorial.setVisibility(View.GONE);
        mLlDynamicResponseFollow.setVisibility(View.GONE);
        mLlDynamicLikeComment.setVisibility(View.GONE);

        // Default like icon; the two tutorial branches replace it with ic_like_tab. setBounds is
        // needed because setCompoundDrawables draws the drawable at its current bounds, which
        // start empty.
        Drawable drawableLike = mTvDynamicLike.getContext().getResources().getDrawable(R.mipmap.ic_agree_tab);
        drawableLike.setBounds(0, 0, drawableLike.getIntrinsicWidth(), drawableLike.getIntrinsicHeight());
        mTvDynamicLike.setCompoundDrawables(drawableLike, null, null, null);

        // feedableType must be non-null, since each branch calls equals on it; contextableType
        // must be non-null whenever feedableType is Favorite, Follow, Like or Order. feedable is
        // read for direct posts (Tutorial, Question, Answer), contextable for those four wrapper
        // actions.
        String feedableType = dynamic.feedableType;
        String contextableType = dynamic.contextableType;
        FeedModel feedable = dynamic.model;
        FeedModel contextable = dynamic.contextable;

        // Both the type string and the object's runtime class must match; if they disagree, the
        // branch is skipped and the cast is never attempted.
        if (feedableType.equals("Tutorial") && feedable instanceof Tutorial) {
            final Tutorial tutorial = (Tutorial) feedable;

            mTvDynamicIntro.setText("发表了视频");
            mTvDynamicTitle.setText(tutorial.title);



            mTvDynamicContent.setVisibility(View.GONE);

            // The loader is called even with an empty URL; in that case the surrounding frame is
            // hidden rather than the image view.
            imageLoader.display(tutorial.getFirstImgUrl(), mIvDynamicTutorialLike);
            mFlDynamicTutorial.setVisibility(TextUtils.isEmpty(tutorial.getFirstImgUrl()) ? View.GONE : View.VISIBLE);


            mLlDynamicLikeComment.setVisibility(View.VISIBLE);
            // getLikeCount and getCommentCount supply the display strings, while the numeric
            // commentCount decides visibility: with 0 comments the comment view hides, with 1 or
            // more it shows.
            mTvDynamicLike.setText(tutorial.getLikeCount());
            mTvDynamicComment.setText(tutorial.getCommentCount());
            mTvDynamicComment.setVisibility(tutorial.commentCount > 0 ? View.VISIBLE : View.GONE);


            // Only the title is clickable; setting a new listener replaces the one from the
            // previous binding, so a click opens the entry now shown.
            mTvDynamicTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Passes the click to VdsAgent first, then opens the player for the tutorial
                    // captured from this binding.
                    VdsAgent.onClick(this, view);
                    TutorialLauncher.start(mTvDynamicTitle.getContext(), tutorial);
                }
            });

            // Tutorials swap the default agree icon for ic_like_tab.
            Drawable drawableLikeTwo = mTvDynamicLike.getContext().getResources().getDrawable(R.mipmap.ic_like_tab);
            drawableLikeTwo.setBounds(0, 0, drawableLikeTwo.getIntrinsicWidth(), drawableLikeTwo.getIntrinsicHeight());
            mTvDynamicLike.setCompoundDrawables(drawableLikeTwo, null, null, null);
        }

        // Posted question: shows the answer and follow counters instead of likes and comments, and
        // opens the question by its own id.
        if (feedableType.equals("Question") && feedable instanceof Question) {
            final Question question = (Question) feedable;

            mTvDynamicIntro.setText("发表了问题");
            mTvDynamicTitle.setText(question.title);


            mTvDynamicContent.setVisibility(View.GONE);

            mLlDynamicResponseFollow.setVisibility(View.VISIBLE);
            mTvResponseCount.setRightText(question.getAnswerCount());
            mTvFollowCount.setRightText(question.getFollowCount());

            mTvDynamicTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    QuestionDetailActivity.start(mTvDynamicTitle.getContext(), question.id);
                }
            });
        }

        // Posted answer: the title is the question's title, and a click opens that question
        // through questionId, not the answer itself.
        if (feedableType.equals("Answer") && feedable instanceof Answer) {
            final Answer answer = (Answer) feedable;


            mTvDynamicIntro.setText("发表了回答");
            mTvDynamicTitle.setText(answer.getQuestionTitle());


            mTvDynamicContent.setText(answer.getContent());
            mTvDynamicContent.setVisibility(TextUtils.isEmpty(answer.getContent()) ? View.GONE : View.VISIBLE);
            // Content gets 5 lines when the answer has no image and 3 when the image row shows;
            // for example, an empty first image URL gives 5 lines and a hidden mIvDynamic.
            mTvDynamicContent.setMaxLines(TextUtils.isEmpty(answer.getFirstImageUrl()) ? 5 : 3);
            //点赞评论
            mLlDynamicLikeComment.setVisibility(View.VISIBLE);
            mTvDynamicLike.setText(answer.getAgreeCount());
            mTvDynamicComment.setText(answer.getCommentCount());
            mTvDynamicComment.setVisibility(answer.commentCount > 0 ? View.VISIBLE : View.GONE);

            imageLoader.display(answer.getFirstImageUrl(), mIvDynamic);
            mIvDynamic.setVisibility(TextUtils.isEmpty(answer.getFirstImageUrl()) ? View.GONE : View.VISIBLE);

            mTvDynamicTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    QuestionDetailActivity.start(mTvDynamicTitle.getContext(), answer.questionId);
                }
            });
        }




        //收藏类型 判断contextableType
        if (feedableType.equals("Favorite")) {
            //收藏的视频
            if (contextableType.equals("Tutorial") && contextable instanceof Tutorial) {
                // A Favorite entry describes the saved item through contextable: a saved tutorial
                // renders like a posted tutorial, and a saved answer below like a posted answer,
                // each with its own intro text.
                final Tutorial tutorial = (Tutorial) contextable;

                mTvDynamicIntro.setText("收藏了视频");
                mTvDynamicTitle.setText(tutorial.title);


                imageLoader.display(tutorial.getFirstImgUrl(), mIvDynamicTutorialLike);
                mFlDynamicTutorial.setVisibility(TextUtils.isEmpty(tutorial.getFirstImgUrl()) ? View.GONE : View.VISIBLE);

                //点赞评论
                mLlDynamicLikeComment.setVisibility(View.VISIBLE);
                mTvDynamicLike.setText(tutorial.getLikeCount());
                mTvDynamicComment.setText(tutorial.getCommentCount());
                mTvDynamicComment.setVisibility(tutorial.commentCount > 0 ? View.VISIBLE : View.GONE);


                mTvDynamicContent.setVisibility(View.GONE);

                mTvDynamicTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        TutorialLauncher.start(mTvDynamicTitle.getContext(), tutorial);
                    }
                });

                // Reuses the drawableLike variable to swap in the tutorial icon, as for posted
                // tutorials.
                drawableLike = mTvDynamicLike.getContext().getResources().getDrawable(R.mipmap.ic_like_tab);
                drawableLike.setBounds(0, 0, drawableLike.getIntrinsicWidth(), drawableLike.getIntrinsicHeight());
                mTvDynamicLike.setCompoundDrawables(drawableLike, null, null, null);
            }

            //收藏的回答
            if (contextableType.equals("Answer") && contextable instanceof Answer) {
                // Saved answer: same content, line limit, counters, image and click target as a
                // posted answer.
                final Answer answer = (Answer) contextable;

                mTvDynamicIntro.setText("收藏了回答");
                mTvDynamicTitle.setText(answer.getQuestionTitle());


                //收藏回答
                mTvDynamicContent.setText(answer.getContent());
                mTvDynamicContent.setVisibility(TextUtils.isEmpty(answer.getContent()) ? View.GONE : View.VISIBLE);
                mTvDynamicContent.setMaxLines(TextUtils.isEmpty(answer.getFirstImageUrl()) ? 5 : 3);
                //点赞评论
                mLlDynamicLikeComment.setVisibility(View.VISIBLE);
                mTvDynamicLike.setText(answer.getAgreeCount());
                mTvDynamicComment.setText(answer.getCommentCount());
                mTvDynamicComment.setVisibility(answer.commentCount > 0 ? View.VISIBLE : View.GONE);

                imageLoader.display(answer.getFirstImageUrl(), mIvDynamic);
                mIvDynamic.setVisibility(TextUtils.isEmpty(answer.getFirstImageUrl()) ? View.GONE : View.VISIBLE);

                mTvDynamicTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        QuestionDetailActivity.start(mTvDynamicTitle.getContext(), answer.questionId);
                    }
                });
            }
        }


        //关注Question类型 判断contextableType
        if (feedableType.equals("Follow")) {
            // Followed question: same counter row and click target as a posted question, but read
            // from contextable.
            if (contextableType.equals("Question") && contextable instanceof Question) {
                final Question question = (Question) contextable;

                mTvDynamicIntro.setText("关注了问题");
                mTvDynamicTitle.setText(question.title);


                mTvDynamicContent.setVisibility(View.GONE);

                mLlDynamicResponseFollow.setVisibility(View.VISIBLE);
                mTvResponseCount.setRightText(question.getAnswerCount());
                mTvFollowCount.setRightText(question.getFollowCount());


                mTvDynamicTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        QuestionDetailActivity.start(mTvDynamicTitle.getContext(), question.id);
                    }
                });
            }
        }

        //点赞类型 判断contextableType
        if (feedableType.equals("Like")) {
            //点赞的回答
            if (contextableType.equals("Answer") && contextable instanceof Answer) {
                // Liked answer: rendered the same way as a posted answer, but read from
                // contextable.
                final Answer answer = (Answer) contextable;

                mTvDynamicIntro.setText("赞了这个回答");
                mTvDynamicTitle.setText(answer.getQuestionTitle());


                mTvDynamicContent.setText(answer.getContent());
                mTvDynamicContent.setVisibility(TextUtils.isEmpty(answer.getContent()) ? View.GONE : View.VISIBLE);
                mTvDynamicContent.setMaxLines(TextUtils.isEmpty(answer.getFirstImageUrl()) ? 5 : 3);
                //点赞评论
                mLlDynamicLikeComment.setVisibility(View.VISIBLE);
                mTvDynamicLike.setText(answer.getAgreeCount());
                mTvDynamicComment.setText(answer.getCommentCount());
                mTvDynamicComment.setVisibility(answer.commentCount > 0 ? View.VISIBLE : View.GONE);

                imageLoader.display(answer.getFirstImageUrl(), mIvDynamic);
                mIvDynamic.setVisibility(TextUtils.isEmpty(answer.getFirstImageUrl()) ? View.GONE : View.VISIBLE);

                mTvDynamicTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        QuestionDetailActivity.start(mTvDynamicTitle.getContext(), answer.questionId);
                    }
                });
            }
        }

        //订单购买类型 判断contextableType
        if (feedableType.equals("Order")) {
            // Purchased channel: reuses the two counter views, changing their left labels to a
            // purchase caption and a video caption.
            if (contextableType.equals("Channel") && contextable instanceof Channel) {
                final Channel channel = (Channel) contextable;

                mTvDynamicIntro.setText("购买了课程");
                mTvDynamicTitle.setText(channel.title);

                // The channel cover goes to mIvDynamic and not to the tutorial frame, which this
                // branch also hides.
                imageLoader.display(channel.getFirstImage(), mIvDynamic);
                mIvDynamic.setVisibility(TextUtils.isEmpty(channel.getFirstImage()) ? View.GONE : View.VISIBLE);

                mLlDynamicResponseFollow.setVisibility(View.VISIBLE);
                mTvResponseCount.setLeftText("购买");
                mTvResponseCount.setRightText(channel.getBuyCount());
                mTvFollowCount.setLeftText("视频");
                // totalTutorialCount is formatted here through NumberUtils, while the purchase
                // count comes already formatted from getBuyCount.
                mTvFollowCount.setRightText(NumberUtils.formatCount(channel.totalTutorialCount));

                mTvDynamicContent.setVisibility(View.GONE);
                mFlDynamicTutorial.setVisibility(View.GONE);


                mTvDynamicTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Opens the channel detail screen with the channel id and its preview
                        // flag.
                        ChannelDetailActivity.start(mTvDynamicTitle.getContext(), channel.id, channel.isPreview());
                    }
                });
            }
        }


    }
}
