/*
 * Wires each view field of an ItemDynamic to its view inside a source view, and clears those
 * fields again. The constructor looks up all sixteen ids with Utils.findRequiredViewAsType, so the
 * source view must contain every one of them with the declared type. unbind nulls the same fields
 * and then drops the target, which makes a second unbind throw.
 */
package com.evvarel.beauty.ui.me.dynamic.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

/**
 * The Unbinder that ButterKnife.bind returns; it keeps the target until unbind so it can clear the
 * same fields later.
 */
public class ItemDynamic_ViewBinding<T extends ItemDynamic> implements Unbinder {
    /**
     * Set to null by unbind; unbind checks this to detect a repeated call.
     */
    protected T target;

    /**
     * Runs during ButterKnife.bind(itemDynamic, containerView) from ItemDynamic.initView, with
     * that container as source.
     */
    public ItemDynamic_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or its view is not of the given
        // class; the quoted field text is used only in that error message.
        target.mTvDynamicYear = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_year, "field 'mTvDynamicYear'", MyTextView.class);
        target.mTvDynamicDay = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_day, "field 'mTvDynamicDay'", MyTextView.class);
        target.mTvDynamicMonth = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_month, "field 'mTvDynamicMonth'", MyTextView.class);
        target.mLlDynamicDate = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_date, "field 'mLlDynamicDate'", LinearLayout.class);
        target.mTvDynamicIntro = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_intro, "field 'mTvDynamicIntro'", MyTextView.class);
        target.mTvDynamicTitle = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_title, "field 'mTvDynamicTitle'", MyTextView.class);
        target.mTvDynamicContent = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_content, "field 'mTvDynamicContent'", MyTextView.class);
        target.mIvDynamic = Utils.findRequiredViewAsType(source, R.id.iv_dynamic, "field 'mIvDynamic'", MyDefaultImageView.class);
        target.mTvResponseCount = Utils.findRequiredViewAsType(source, R.id.tv_response_count, "field 'mTvResponseCount'", LeftAndRightTextView.class);
        target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'mTvFollowCount'", LeftAndRightTextView.class);
        target.mLlDynamicResponseFollow = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_response_follow, "field 'mLlDynamicResponseFollow'", LinearLayout.class);
        target.mTvDynamicLike = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_like, "field 'mTvDynamicLike'", MyTextView.class);
        target.mTvDynamicComment = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_comment, "field 'mTvDynamicComment'", MyTextView.class);
        target.mLlDynamicLikeComment = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_like_comment, "field 'mLlDynamicLikeComment'", LinearLayout.class);
        target.mIvDynamicTutorialLike = Utils.findRequiredViewAsType(source, R.id.iv_dynamic_tutorial_like, "field 'mIvDynamicTutorialLike'", MyDefaultImageView.class);
        target.mFlDynamicTutorial = Utils.findRequiredViewAsType(source, R.id.fl_dynamic_tutorial, "field 'mFlDynamicTutorial'", FrameLayout.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws IllegalStateException instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvDynamicYear = null;
        target.mTvDynamicDay = null;
        target.mTvDynamicMonth = null;
        target.mLlDynamicDate = null;
        target.mTvDynamicIntro = null;
        target.mTvDynamicTitle = null;
        target.mTvDynamicContent = null;
        target.mIvDynamic = null;
        target.mTvResponseCount = null;
        target.mTvFollowCount = null;
        target.mLlDynamicResponseFollow = null;
        target.mTvDynamicLike = null;
        target.mTvDynamicComment = null;
        target.mLlDynamicLikeComment = null;
        target.mIvDynamicTutorialLike = null;
        target.mFlDynamicTutorial = null;

        // Dropping the target releases the ItemDynamic and marks this binding as cleared.
        this.target = null;
    }
}
