/*
 * Binds five views of a tutorial row holder into its fields by id and clears them again. The
 * constructor looks up each view under the row's source view. unbind nulls the same fields and
 * then the target, so the binding can be released only once.
 */
package com.evvarel.beauty.ui.channel.detail.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class TutorialsItemAdapter$TutorialsItemViewHolder_ViewBinding<T extends TutorialsItemAdapter.TutorialsItemViewHolder> implements Unbinder {
  protected T target;

  public TutorialsItemAdapter$TutorialsItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing under source or the
    // view found is of a different type.
    target.tvChannelVideoPosition = Utils.findRequiredViewAsType(source, R.id.tv_channel_videoPosition, "field 'tvChannelVideoPosition'", MyTextView.class);
    target.tvChannelVideoName = Utils.findRequiredViewAsType(source, R.id.tv_channel_videoName, "field 'tvChannelVideoName'", MyTextView.class);
    target.tvChannelVideoTip = Utils.findRequiredViewAsType(source, R.id.tv_channel_videoTip, "field 'tvChannelVideoTip'", MyTextView.class);
    target.ivChannelVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_channel_videoCover, "field 'ivChannelVideoCover'", MyDefaultImageView.class);
    target.ivChannelVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_channel_videoPlay, "field 'ivChannelVideoPlay'", MyImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each field bound above so the holder no longer refers to the row's views.
    target.tvChannelVideoPosition = null;
    target.tvChannelVideoName = null;
    target.tvChannelVideoTip = null;
    target.ivChannelVideoCover = null;
    target.ivChannelVideoPlay = null;

    this.target = null;
  }
}
