/*
 * A ButterKnife injector for GoodInfoEditActivity. inject looks up fourteen view ids in the given
 * source, casts each view to its field's type and assigns it straight into the activity. reset
 * sets those same fourteen fields back to null.
 */
package com.evvarel.meiya.ui.good.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;
import com.evvarel.beauty.ui.good.publish.gpuimage.widget.radio.RadioViewGroup;
import com.evvarel.meiya.view.tag.GoodInfoImageTagViewGroup;

/**
 * The type parameter lets this injector also serve subclasses of the activity. Fields are assigned
 * directly, so the activity's annotated fields cannot be private.
 */
public class GoodInfoEditActivity$$ViewInjector<T extends GoodInfoEditActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Every view here is required. findRequiredView throws if the id is missing from the
        // layout, so each id must exist in activity_meiya_good_info_edit.
        target.goodInfoImageTagViewGroup = (GoodInfoImageTagViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.goodInfoImageTagViewGroup, "field 'goodInfoImageTagViewGroup'"), R.id.goodInfoImageTagViewGroup, "field 'goodInfoImageTagViewGroup'");
        // castView checks the found view against the field's type and throws, naming the quoted
        // field, if the layout uses an incompatible widget for the id.
        target.rgInfoTabs = (RadioViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.rgInfoTabs, "field 'rgInfoTabs'"), R.id.rgInfoTabs, "field 'rgInfoTabs'");
        target.rlTabs = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rlTabs, "field 'rlTabs'"), R.id.rlTabs, "field 'rlTabs'");
        target.tvTagAddInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTagAddInfo, "field 'tvTagAddInfo'"), R.id.tvTagAddInfo, "field 'tvTagAddInfo'");
        target.ivTagAddInfo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivTagAddInfo, "field 'ivTagAddInfo'"), R.id.ivTagAddInfo, "field 'ivTagAddInfo'");
        target.llTagAddCompleted = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llTagAddCompleted, "field 'llTagAddCompleted'"), R.id.llTagAddCompleted, "field 'llTagAddCompleted'");
        target.llTagInfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llTagInfo, "field 'llTagInfo'"), R.id.llTagInfo, "field 'llTagInfo'");
        // rlGpuFilterSelecter is typed as a plain View, so no cast is needed and the layout may
        // use any widget type for this id.
        target.rlGpuFilterSelecter = (View) finder.findRequiredView(source, R.id.rlGpuFilterSelecter, "field 'rlGpuFilterSelecter'");
        target.flStickerGroup = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.flStickerGroup, "field 'flStickerGroup'"), R.id.flStickerGroup, "field 'flStickerGroup'");
        target.llStick = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llStick, "field 'llStick'"), R.id.llStick, "field 'llStick'");
        target.llStickTab = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llStickTab, "field 'llStickTab'"), R.id.llStickTab, "field 'llStickTab'");
        target.tvStickerActivity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvStickerActivity, "field 'tvStickerActivity'"), R.id.tvStickerActivity, "field 'tvStickerActivity'");
        target.tvStickerPersonal = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvStickerPersonal, "field 'tvStickerPersonal'"), R.id.tvStickerPersonal, "field 'tvStickerPersonal'");
        target.rvSticker = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rvSticker, "field 'rvSticker'"), R.id.rvSticker, "field 'rvSticker'");
    }

    @Override
    public void reset(T target) {
        // reset clears exactly the fields that inject assigns. When a field is added to or removed
        // from one method, the other must change to match.
        target.goodInfoImageTagViewGroup = null;
        target.rgInfoTabs = null;
        target.rlTabs = null;
        target.tvTagAddInfo = null;
        target.ivTagAddInfo = null;
        target.llTagAddCompleted = null;
        target.llTagInfo = null;
        target.rlGpuFilterSelecter = null;
        target.flStickerGroup = null;
        target.llStick = null;
        target.llStickTab = null;
        target.tvStickerActivity = null;
        target.tvStickerPersonal = null;
        target.rvSticker = null;
    }
}
