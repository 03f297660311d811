/*
 * Shows one good being published as a row with a square cover thumbnail, a progress bar, status
 * text, and delete, retry and success icons whose visibility follows the data's status. bind must
 * run before refreshProgress or refreshAndCheckRemoveStatus, because both read mData. Confirming
 * delete only flags the data as removed; the row leaves the screen later, when a caller runs
 * refreshAndCheckRemoveStatus and the owning PublishingLayout removes it. Retry takes the data out
 * of the manager's publishing list and this row out of its parent, then posts a PublishEvent with
 * status IDLE. Tapping a succeeded row posts a PublishEvent too.
 */
package com.evvarel.meiya.ui.main.home.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.event.PublishEvent;
import com.evvarel.meiya.cmpts.log.Logger;
import cn.talrolor.meiya.common.m.PublishingStatus;
import com.evvarel.meiya.ui.good.publish.GoodPublishData;
import com.evvarel.meiya.ui.good.publish.GoodPublishManager;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.view.dialog.BottomSheetDialog;

import de.greenrobot.event.EventBus;

public class PublishingItemView extends RelativeLayout {
    private static final String TAG = "PublishingItemView";

    /**
     * Must be set through setPublishingLayout before checkAndRemoveView runs on data flagged as
     * removed, since that method calls removeItemView on it.
     */
    PublishingLayout mPublishingLayout;

    GoodPublishData mData;

    @InjectView(R.id.ivCover)
    FrescoWrapContentImageView ivCover;
    @InjectView(R.id.tvStatus)
    TextView tvStatus;
    @InjectView(R.id.pbProgress)
    ProgressBar pbProgress;
    @InjectView(R.id.ivDelete)
    ImageView ivDelete;
    @InjectView(R.id.ivRefresh)
    ImageView ivRefresh;
    @InjectView(R.id.ivSuccess)
    ImageView ivSuccess;

    public PublishingItemView(Context context) {
        super(context);

        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is where ButterKnife.inject then looks them up.
        LayoutInflater.from(context).inflate(R.layout.item_publish_good_s, this, true);
        ButterKnife.inject(this);
    }

    public void setPublishingLayout(PublishingLayout publishingLayout) {
        this.mPublishingLayout = publishingLayout;
    }

    /**
     * Refreshes first, then removes the row if it is flagged. The result is mData.isProcessing(),
     * read after any removal.
     */
    public boolean refreshAndCheckRemoveStatus() {
        refreshProgress();
        checkAndRemoveView();
        return mData.isProcessing();
    }

    final void checkAndRemoveView() {
        if (mData.isRemoved) {
            Logger.debug(TAG, "checkAndRemoveView: " + mData.id);
            mPublishingLayout.removeItemView(this);
        }
    }

    public void bind(GoodPublishData data) {
        mData = data;

        // Width and height both use the same dimension, giving a square box, and the same size is
        // passed to the loader below.
        ScreenUtils.setWidth(ivCover, getResources().getDimensionPixelSize(R.dimen.publish_good_item_image_height));
        ScreenUtils.setHeight(ivCover, getResources().getDimensionPixelSize(R.dimen.publish_good_item_image_height));
        // Only the first image is shown, so request.images must be non-empty. The local path gets
        // the file scheme prefix so the loader reads it from disk.
        new FrescoImageLoader().load("file://" + mData.request.images.get(0).local_path, ivCover, getResources().getDimensionPixelSize(R.dimen.publish_good_item_image_height), getResources().getDimensionPixelSize(R.dimen.publish_good_item_image_height));
        refreshProgress();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only SUCCESS reacts to a tap. FAIL and PENDING are handled by the icons, and any
                // other status does nothing.
                switch (mData.status) {
                    case FAIL:
                        break;
                    case PENDING:
                        break;
                    case SUCCESS:
                        EventBus.getDefault().post(new PublishEvent(mData));
                        break;
                }
            }
        });
    }

    @OnClick(R.id.ivDelete)
    void onDeleteClicked() {
        showCancelConfirmDialog();
    }

    final void showCancelConfirmDialog() {
        new BottomSheetDialog(getContext())
                .addPinkItem("取消发布", new BottomSheetDialog.Item.OnItemSelectListener() {
                    @Override
                    public void onSelect(BottomSheetDialog dialog) {
                        Logger.debug(TAG, "onSelect: " + mData.request.content);
                        mData.isRemoved = true;
                        dialog.dismiss();
                    }
                })
                .addGrayItem("取消", null)
                .buildAndShow();
    }

    @OnClick(R.id.ivRefresh)
    void onRefreshClicked() {
        // The data and row are removed before the event is posted. The event then carries the same
        // data object with status IDLE, which the inline comment marks as a republish.
        GoodPublishManager.getInstance(getContext()).getPublishingList().remove(mData);
        ((ViewGroup) getParent()).removeView(this);

        //重新发布
        mData.status = PublishingStatus.IDLE;
        EventBus.getDefault().post(new PublishEvent(mData));
    }

    public boolean refreshProgress() {
        // The bar is updated before setPublishStatus because the PENDING text reads the value back
        // from it. For example, 42 gives the text 发布中(42%)..., after the bar clamps the value to
        // its range.
        pbProgress.setProgress(mData.calculateProgress());
        setPublishStatus();
        return mData.isProcessing();
    }

    void setPublishStatus() {
        Logger.debug(TAG, "setPublishStatus: " + mData.status);
        // Statuses not listed here, such as IDLE, leave the text and icon visibility unchanged.
        switch (mData.status) {
            case PENDING:
                tvStatus.setText("发布中(" + pbProgress.getProgress() + "%)...");
                ivSuccess.setVisibility(GONE);
                pbProgress.setVisibility(VISIBLE);
                ivDelete.setVisibility(GONE);
                ivRefresh.setVisibility(GONE);
                break;
            case FAIL:
                ivSuccess.setVisibility(GONE);
                tvStatus.setText(R.string.home_publish_fail);
                pbProgress.setVisibility(GONE);
                ivDelete.setVisibility(VISIBLE);
                ivRefresh.setVisibility(VISIBLE);
                break;
            case SUCCESS:
                tvStatus.setText(R.string.home_publish_success);
                ivSuccess.setVisibility(VISIBLE);
                pbProgress.setVisibility(GONE);
                ivDelete.setVisibility(GONE);
                ivRefresh.setVisibility(GONE);
                break;
        }

    }
}
