/*
 * Finds the six child views of an item_publish row by id and assigns them to the matching
 * PublishViewHolder fields. unbind later sets those fields and the stored target back to null.
 */
package com.evvarel.beauty.ui.answer.publish;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MySelectionChangeEditText;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class PublishItemAdapter$PublishViewHolder_ViewBinding<T extends PublishItemAdapter.PublishViewHolder> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws if the id is absent or the view is of another type, and puts
     * the quoted field name in the message.
     */
    public PublishItemAdapter$PublishViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.etPublishItem = Utils.findRequiredViewAsType(source, R.id.et_publish_item, "field 'etPublishItem'", MySelectionChangeEditText.class);
        target.ivPublishItem = Utils.findRequiredViewAsType(source, R.id.iv_publish_item, "field 'ivPublishItem'", MyDefaultImageView.class);
        target.tvPublishReplaceImage = Utils.findRequiredViewAsType(source, R.id.tv_publish_replaceImage, "field 'tvPublishReplaceImage'", MyTextView.class);
        target.tvPublishDelImage = Utils.findRequiredViewAsType(source, R.id.tv_publish_delImage, "field 'tvPublishDelImage'", MyTextView.class);
        target.progressPublishItem = Utils.findRequiredViewAsType(source, R.id.progress_publish_item, "field 'progressPublishItem'", ProgressBar.class);
        target.flPublishImage = Utils.findRequiredViewAsType(source, R.id.fl_publish_image, "field 'flPublishImage'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is rejected, because the first one ends by nulling target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etPublishItem = null;
        target.ivPublishItem = null;
        target.tvPublishReplaceImage = null;
        target.tvPublishDelImage = null;
        target.progressPublishItem = null;
        target.flPublishImage = null;

        this.target = null;
    }
}
