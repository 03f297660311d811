/*
 * Shows one Question as a list cell with its first image, its title and a tip line built from its
 * answer and agree counts. initView binds the views and must run before bindData writes to them.
 * bindView installs a click listener that opens QuestionDetailActivity for the last non-null
 * question bound and records a hot-question stats event.
 */
package com.evvarel.beauty.ui.discover.item;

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

public class ItemHotQuestion implements ItemViewDelegate<Question> {
    @BindView(R.id.iv_hotQuestionItem_cover)
    MyDefaultImageView ivHotQuestionItemCover;
    @BindView(R.id.tv_hotQuestionItem_title)
    MyTextView tvHotQuestionItemTitle;
    @BindView(R.id.tv_hotQuestionItem_tip)
    MyTextView tvHotQuestionItemTip;

    private FrescoImageLoader2 imageLoader = new FrescoImageLoader2();

    /**
     * Only replaced by a non-null bind, so a null bind leaves the previous question as the click
     * target.
     */
    private Question question;

    @Override
    public int getLayoutId() {
        return R.layout.item_hot_question;
    }

    @Override
    public void initView(View root) {
        ButterKnife.bind(this, root);
    }

    @Override
    public void bindView(View root) {
        root.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (question != null) {
                    // Both calls use the id of the question held when the click happens, not when
                    // the listener was installed.
                    QuestionDetailActivity.start(v.getContext(), question.id);
                    StatsTracker.getInstance().trackHotQuestion(question.id);
                }
            }
        });
    }

    @Override
    public void bindData(Question data, int position) {
        if (data != null) {
            question = data;
            // Only the first image is loaded. With no images the cover view is hidden.
            if (data.images != null && !data.images.isEmpty()) {
                ivHotQuestionItemCover.setVisibility(View.VISIBLE);
                imageLoader.display(data.images.get(0).url, ivHotQuestionItemCover);
            } else {
                // GONE releases the cover's layout space, whereas INVISIBLE would keep it.
                ivHotQuestionItemCover.setVisibility(View.GONE);
            }
            tvHotQuestionItemTitle.setText(data.title);
            // The two counts fill the question_list_tip format in this order: answerCount, then
            // totalAgreeCount.
            tvHotQuestionItemTip.setText(MyApplication.getInstance().getString(R.string.question_list_tip, data.answerCount, data.totalAgreeCount));
        }
    }
}
