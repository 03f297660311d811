/*
 * Binds and releases the five view fields of FeedbackActivity. The constructor finds each view in
 * the inflated layout by id and assigns it, and unbind sets those fields and the stored target
 * back to null.
 */
package com.evvarel.beauty.ui.me.feedback;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyEditText;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.image.EmojiImageTextInputView;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
    protected T target;

    public FeedbackActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // activity_feedback must provide all five views.
        target.mToolBarFeedback = Utils.findRequiredViewAsType(source, R.id.tool_bar_feedback, "field 'mToolBarFeedback'", MyToolBar.class);
        target.mEditFeedContent = Utils.findRequiredViewAsType(source, R.id.edit_feed_content, "field 'mEditFeedContent'", MyEditText.class);
        target.mEditFeedContact = Utils.findRequiredViewAsType(source, R.id.edit_feed_contact, "field 'mEditFeedContact'", MyEditText.class);
        target.mEtvFeedInput = Utils.findRequiredViewAsType(source, R.id.etv_feed_input, "field 'mEtvFeedInput'", EmojiImageTextInputView.class);
        target.mSoftRlFeedback = Utils.findRequiredViewAsType(source, R.id.soft_rl_feedback, "field 'mSoftRlFeedback'", SoftKeyboardListenedRelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a repeated unbind, since the first call nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolBarFeedback = null;
        target.mEditFeedContent = null;
        target.mEditFeedContact = null;
        target.mEtvFeedInput = null;
        target.mSoftRlFeedback = null;

        this.target = null;
    }
}
