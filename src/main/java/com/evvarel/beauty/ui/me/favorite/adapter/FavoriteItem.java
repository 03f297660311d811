/*
 * Renders one favorite row: a date column plus the favorited Tutorial or Answer. The list passed
 * to the constructor is the fragment's mDataList, and bindData reads the entry above the current
 * position from it to collapse repeated dates. The year is hidden when it matches the row above,
 * and the month and day block becomes invisible when the whole date matches. Each bind first
 * resets visibility and image views, because row views are reused. It then fills text, counts,
 * image and a title click handler according to the model type.
 */
package com.evvarel.beauty.ui.me.favorite.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.video.TutorialLauncher;
import com.evvarel.meiya.R;

import java.util.List;

public class FavoriteItem implements ItemViewDelegate<MeTabData> {

    /**
     * View references found once in initView and rewritten on every bind.
     */
    MyTextView yearView, monthView, dayView,titleView,contentView,likeView,commentView;
    MyDefaultImageView imageView,tutorialImageView;
    LinearLayout dateLayout;
    FrameLayout imageContainer;
    private FrescoImageLoader imageLoader;
    /**
     * Data of the row above the one most recently bound. It is only read within the same bind.
     */
    private MeTabData currentData;
    /**
     * Indexed with position - 1, so positions must line up with indices in this list.
     */
    private final List<MeTabData> items;

    public FavoriteItem(List<MeTabData> items) {
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_favorite;
    }

    @Override
    public void initView(View view) {
        imageLoader = new FrescoImageLoader();
        yearView = (MyTextView) view.findViewById(R.id.tv_favorite_year);
        monthView = (MyTextView) view.findViewById(R.id.tv_favorite_month);
        dayView = (MyTextView) view.findViewById(R.id.tv_favorite_day);
        titleView = (MyTextView) view.findViewById(R.id.tv_favorite_title);
        contentView = (MyTextView) view.findViewById(R.id.tv_favorite_content);
        likeView = (MyTextView) view.findViewById(R.id.tv_favorite_like);
        commentView = (MyTextView) view.findViewById(R.id.tv_favorite_comment);
        imageView = (MyDefaultImageView) view.findViewById(R.id.iv_favorite);
        tutorialImageView = (MyDefaultImageView) view.findViewById(R.id.iv_favorite_tutorial);
        dateLayout = (LinearLayout) view.findViewById(R.id.ll_favorite_date);
        imageContainer = (FrameLayout) view.findViewById(R.id.fl_favorite);
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(MeTabData item, int position) {
        final MeTabData data = item;
        // The returned array holds year, month and day at indices 0, 1 and 2.
        String[] dateList = TimeUtils.splitDateWithMonthName(data.createdTime);
        String year = dateList[0];
        String month = dateList[1];
        String day = dateList[2];

        yearView.setText(year);
        monthView.setText(month);
        dayView.setText(day);
        // Everything is made visible first, so a reused row that was collapsed before shows its
        // full date. Position 0 keeps this state.
        yearView.setVisibility(View.VISIBLE);
        dateLayout.setVisibility(View.VISIBLE);
        // Example: a row with the same year but a different day as the row above hides only the
        // year. With the same year, month and day, the date block turns invisible as well.
        if(position > 0 && items.size() > 1){//第一个不显示
            currentData = items.get(position - 1);
            String prevYear = null;
            String prevMonth = null;
            String prevDay = null;
            // With a null previous entry the prev values stay null, so year.equals(null) is false
            // and the full date is shown.
            if (null != currentData){
                String[] prevItem = TimeUtils.splitDateWithMonthName(currentData.createdTime);
                prevYear = prevItem[0];
                prevMonth = prevItem[1];
                prevDay = prevItem[2];
            }
            if (year.equals(prevYear)){
                //与上个item同一年数据的情况,不显示年份
                yearView.setVisibility(View.GONE);
                yearView.setText(year);
                if (month.equals(prevMonth) && day.equals(prevDay)){
                    //月份日期均和上条数据一致的情况
                    dateLayout.setVisibility(View.INVISIBLE);
                    monthView.setText(month);
                    dayView.setText(day);
                }else {
                    //月份日期不一致的情况
                    dateLayout.setVisibility(View.VISIBLE);
                    monthView.setText(month);
                    dayView.setText(day);
                }
            }else {
                //不是同一年数据
                yearView.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.VISIBLE);
                yearView.setText(year);
                monthView.setText(month);
                dayView.setText(day);
            }
        }
        // Both image areas start hidden. The Tutorial branch may re-show imageContainer, and the
        // Answer branch may re-show imageView.
        imageContainer.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        if (data.model instanceof Tutorial){
            final Tutorial tutorial = (Tutorial) data.model;
            titleView.setText(tutorial.title);
            likeView.setText(tutorial.getLikeCount());
            commentView.setText(tutorial.getCommentCount());
            // The comment count is hidden when it is zero.
            commentView.setVisibility(tutorial.commentCount > 0 ? View.VISIBLE : View.GONE);
            imageLoader.display(tutorial.getFirstImgUrl(),tutorialImageView);
            // The image container appears only when the tutorial has a first image URL.
            imageContainer.setVisibility(TextUtils.isEmpty(tutorial.getFirstImgUrl()) ? View.GONE : View.VISIBLE);
            contentView.setVisibility(View.GONE);
            // The listener is replaced on every bind, so a tap opens the tutorial currently in
            // this row.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    TutorialLauncher.start(titleView.getContext(),tutorial);
                }
            });
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // intrinsic size first.
            Drawable drawable= likeView.getContext().getResources().getDrawable(R.mipmap.ic_like_tab);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            likeView.setCompoundDrawables(drawable,null,null,null);
        }
        if (data.model instanceof Answer){
            final Answer answer = (Answer) data.model;
            titleView.setText(answer.getQuestionTitle());
            contentView.setText(answer.getContent());
            contentView.setVisibility(TextUtils.isEmpty(answer.getContent()) ? View.GONE : View.VISIBLE);
            // Answers without an image may show 5 lines of content. With an image, content is
            // capped at 3 lines.
            contentView.setMaxLines(TextUtils.isEmpty(answer.getFirstImageUrl())? 5 : 3);
            likeView.setText(answer.getAgreeCount());
            commentView.setText(answer.getCommentCount());
            commentView.setVisibility(answer.commentCount > 0L ? View.VISIBLE : View.GONE);
            imageLoader.display(answer.getFirstImageUrl(),imageView);
            imageView.setVisibility(TextUtils.isEmpty(answer.getFirstImageUrl()) ? View.GONE : View.VISIBLE);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A tap opens the detail page of the answer's question, by question id.
                    QuestionDetailActivity.start(titleView.getContext(),answer.question.id);
                }
            });
            // Answers show the agree icon in place of the tutorial like icon, sized the same way.
            Drawable drawable= likeView.getContext().getResources().getDrawable(R.mipmap.ic_agree_tab);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            likeView.setCompoundDrawables(drawable,null,null,null);
        }
    }
}
