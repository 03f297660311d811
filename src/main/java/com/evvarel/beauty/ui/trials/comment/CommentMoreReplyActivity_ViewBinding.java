/*
 * Binds the activity's five layout views from the source view in the constructor and clears them
 * again in unbind. Each lookup throws, naming the field, if the id is missing or the view has
 * another type, so the layout must contain all five.
 */
package com.evvarel.beauty.ui.trials.comment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.commons.ui.intercept.InterceptFrameLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;

public class CommentMoreReplyActivity_ViewBinding<T extends CommentMoreReplyActivity> implements Unbinder {
    protected T target;

    public CommentMoreReplyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.myRecyclerViewCommentMore = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_commentMore, "field 'myRecyclerViewCommentMore'", MyPtrWithRecyclerView.class);
        target.commentViewCommentMore = Utils.findRequiredViewAsType(source, R.id.commentView_commentMore, "field 'commentViewCommentMore'", EmojiCommentView.class);
        target.tvHide = Utils.findRequiredViewAsType(source, R.id.tvHide, "field 'tvHide'", TextView.class);
        target.softRlCommentMore = Utils.findRequiredViewAsType(source, R.id.soft_rl_commentMore, "field 'softRlCommentMore'", SoftKeyboardListenedRelativeLayout.class);
        target.flIntercept = Utils.findRequiredViewAsType(source, R.id.fl_intercept, "field 'flIntercept'", InterceptFrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind works only once; the target is cleared at the end, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls each bound field, so code that touches these views after unbind sees null.
        target.myRecyclerViewCommentMore = null;
        target.commentViewCommentMore = null;
        target.tvHide = null;
        target.softRlCommentMore = null;
        target.flIntercept = null;

        this.target = null;
    }
}
