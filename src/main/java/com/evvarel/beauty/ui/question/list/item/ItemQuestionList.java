/*
 * Renders one question row. bindData shows the first image as a cover, along with the title and a
 * tip built from the answer and agree counts, and keeps the item so that a tap on the row opens
 * its detail screen and records a click stat.
 */
package com.evvarel.beauty.ui.question.list.item;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader2;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.meiya.R;

public class ItemQuestionList implements ItemViewDelegate<Question> {
    @BindView(R.id.iv_questionItem_cover)
    MyDefaultImageView ivQuestionItemCover;
    @BindView(R.id.tv_questionItem_title)
    MyTextView tvQuestionItemTitle;
    @BindView(R.id.tv_questionItem_tip)
    MyTextView tvQuestionItemTip;

    private FrescoImageLoader2 imageLoader;
    /**
     * The item last bound to this row, which the click listener reads when the row is tapped.
     */
    private Question question;

    public ItemQuestionList(FrescoImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_question_list;
    }

    /**
     * Must run before bindData, which uses the fields this binding fills.
     */
    @Override
    public void initView(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindView(View itemView) {
        // The listener reads question only when tapped, so it follows later rebinds, and the null
        // check covers a tap before any data was bound.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (question != null) {
                    QuestionDetailActivity.start(view.getContext(), question.id);
                    StatsTracker.getInstance().trackQuestionListClick(question.id);
                }
            }
        });
    }

    @Override
    public void bindData(Question item, int position) {
        // A null item leaves the row showing whatever was bound before.
        if (item != null) {
            question = item;

            String cover = "";
            // Only the first image is used; with no images or an empty url the cover is hidden,
            // and visibility is set on every bind so that a reused row does not keep an older
            // state.
            if (item.images != null && !item.images.isEmpty()) cover = item.images.get(0).url;

            if (TextUtils.isEmpty(cover)) {
                ivQuestionItemCover.setVisibility(View.GONE);
            } else {
                ivQuestionItemCover.setVisibility(View.VISIBLE);
                imageLoader.display(cover, ivQuestionItemCover);
            }
            tvQuestionItemTitle.setText(item.title);
            // The tip resource is formatted with answerCount first, then totalAgreeCount.
            tvQuestionItemTip.setText(MyApplication.getInstance()
                    .getString(R.string.question_list_tip
                            , item.answerCount
                            , item.totalAgreeCount));
        }
    }
}
