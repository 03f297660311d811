/*
 * Binds the six views of the publish screen into the activity's fields by id, and clears them
 * again. The constructor looks up each view in the source and casts it, failing with the quoted
 * field name when a view is missing or has the wrong type. unbind nulls every field and the stored
 * target.
 */
package com.evvarel.beauty.ui.answer.publish;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;

public class PublishAnswerActivity_ViewBinding<T extends PublishAnswerActivity> implements Unbinder {
    protected T target;

    public PublishAnswerActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the layout or the view's type
        // does not match.
        target.myToolBarPublish = Utils.findRequiredViewAsType(source, R.id.myToolBar_publish, "field 'myToolBarPublish'", MyToolBar.class);
        target.softRlPublish = Utils.findRequiredViewAsType(source, R.id.softRl_publish, "field 'softRlPublish'", SoftKeyboardListenedRelativeLayout.class);
        target.myRcvPublish = Utils.findRequiredViewAsType(source, R.id.myRcv_publish, "field 'myRcvPublish'", MyRecyclerView.class);
        target.tvPublishAddImage = Utils.findRequiredViewAsType(source, R.id.tv_publish_addImage, "field 'tvPublishAddImage'", MyTextView.class);
        target.ivPublishHideSoft = Utils.findRequiredViewAsType(source, R.id.iv_publish_hideSoft, "field 'ivPublishHideSoft'", MyImageView.class);
        target.flPublishBottom = Utils.findRequiredViewAsType(source, R.id.fl_publish_bottom, "field 'flPublishBottom'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // unbind may run only once: the target is nulled at the end, so a second call throws.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.myToolBarPublish = null;
        target.softRlPublish = null;
        target.myRcvPublish = null;
        target.tvPublishAddImage = null;
        target.ivPublishHideSoft = null;
        target.flPublishBottom = null;

        this.target = null;
    }
}
