/*
 * Links ItemGood's nine annotated view fields to the views of an inflated item and clears them
 * again. ItemGood reaches this class through ButterKnife.bind in initView, so the fields are set
 * before bindData uses them. unbind resets every field to null and can run only once.
 */
package com.evvarel.beauty.ui.me.good.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.meiya.R;

public class ItemGood_ViewBinding<T extends ItemGood> implements Unbinder {
    protected T target;

    public ItemGood_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from source or if the view found has another
        // class. A layout that lacks any of these nine ids therefore fails here rather than later
        // in bindData.
        target.mTvGoodYear = Utils.findRequiredViewAsType(source, R.id.tv_good_year, "field 'mTvGoodYear'", MyTextView.class);
        target.mTvGoodDay = Utils.findRequiredViewAsType(source, R.id.tv_good_day, "field 'mTvGoodDay'", MyTextView.class);
        target.mTvGoodMonth = Utils.findRequiredViewAsType(source, R.id.tv_good_month, "field 'mTvGoodMonth'", MyTextView.class);
        target.mLlGoodDate = Utils.findRequiredViewAsType(source, R.id.ll_good_date, "field 'mLlGoodDate'", LinearLayout.class);
        target.mTvGoodIntro = Utils.findRequiredViewAsType(source, R.id.tv_good_intro, "field 'mTvGoodIntro'", MyTextView.class);
        target.mTvGoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_good_title, "field 'mTvGoodTitle'", EmojiconTextView.class);
        target.mRlvGood = Utils.findRequiredViewAsType(source, R.id.rlv_good, "field 'mRlvGood'", RecyclerView.class);
        target.mTvGoodLike = Utils.findRequiredViewAsType(source, R.id.tv_good_like, "field 'mTvGoodLike'", MyTextView.class);
        target.mTvGoodComment = Utils.findRequiredViewAsType(source, R.id.tv_good_comment, "field 'mTvGoodComment'", MyTextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind, target is null, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvGoodYear = null;
        target.mTvGoodDay = null;
        target.mTvGoodMonth = null;
        target.mLlGoodDate = null;
        target.mTvGoodIntro = null;
        target.mTvGoodTitle = null;
        target.mRlvGood = null;
        target.mTvGoodLike = null;
        target.mTvGoodComment = null;

        this.target = null;
    }
}
