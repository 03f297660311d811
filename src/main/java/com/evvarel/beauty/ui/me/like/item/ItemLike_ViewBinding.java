/*
 * Looks up the eleven views that ItemLike declares with @BindView and assigns them to its fields
 * by id. Construction fails if any view is missing or has the wrong class. unbind nulls all eleven
 * fields and can run only once. A second call throws.
 */
package com.evvarel.beauty.ui.me.like.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

/**
 * The bound type T may be ItemLike or a subclass, and the same lookups serve both.
 */
public class ItemLike_ViewBinding<T extends ItemLike> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. Null means the bindings are already cleared.
     */
    protected T target;

    public ItemLike_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from source or the view is not the requested
        // class. The quoted text names the field in that error.
        target.mTvLikeYear = Utils.findRequiredViewAsType(source, R.id.tv_like_year, "field 'mTvLikeYear'", MyTextView.class);
        target.mTvLikeDay = Utils.findRequiredViewAsType(source, R.id.tv_like_day, "field 'mTvLikeDay'", MyTextView.class);
        target.mTvLikeMonth = Utils.findRequiredViewAsType(source, R.id.tv_like_month, "field 'mTvLikeMonth'", MyTextView.class);
        target.mLlLikeDate = Utils.findRequiredViewAsType(source, R.id.ll_like_date, "field 'mLlLikeDate'", LinearLayout.class);
        target.mTvLikeTitle = Utils.findRequiredViewAsType(source, R.id.tv_like_title, "field 'mTvLikeTitle'", MyTextView.class);
        target.mTvLikeContent = Utils.findRequiredViewAsType(source, R.id.tv_like_content, "field 'mTvLikeContent'", MyTextView.class);
        // The layout must use MyDefaultImageView, or a subclass of it, for both image ids, or the
        // type check fails.
        target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", MyDefaultImageView.class);
        target.mIvLikeTutorial = Utils.findRequiredViewAsType(source, R.id.iv_like_tutorial, "field 'mIvLikeTutorial'", MyDefaultImageView.class);
        // fl_like must be a FrameLayout. ItemLike only toggles its visibility around the tutorial
        // image.
        target.mFlLike = Utils.findRequiredViewAsType(source, R.id.fl_like, "field 'mFlLike'", FrameLayout.class);
        target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", MyTextView.class);
        target.mTvLikeComment = Utils.findRequiredViewAsType(source, R.id.tv_like_comment, "field 'mTvLikeComment'", MyTextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local first so it can be nulled before the view fields are
        // cleared.
        T target = this.target;
        // Reached on a second unbind, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the row's views from the ItemLike instance. A bindData call
        // after this would fail on the null fields.
        target.mTvLikeYear = null;
        target.mTvLikeDay = null;
        target.mTvLikeMonth = null;
        target.mLlLikeDate = null;
        target.mTvLikeTitle = null;
        target.mTvLikeContent = null;
        target.mIvLike = null;
        target.mIvLikeTutorial = null;
        target.mFlLike = null;
        target.mTvLike = null;
        target.mTvLikeComment = null;
    }
}
