/*
 * Shows one queued good publish as a row with a square cover thumbnail, a progress bar, a status
 * label and delete, retry and success icons, all driven by one GoodPublishData. setPublishData
 * must run before refresh or updateProgress, because both read publishData without a null check,
 * and setPublishingLayout must run before any removal, because removal goes through the owning
 * PublishingLayout. PublishingLayout polls refresh on a timer: each call copies the data's
 * progress into the bar, redraws the status widgets and drops the row once the data is marked
 * removed. Tapping a pending row or the delete icon offers a cancel sheet, and the retry icon
 * posts the data again.
 */
package com.evvarel.beauty.ui.good.publish.publishing.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.view.dialog.ActionSheetDialog;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;
import com.evvarel.beauty.ui.good.publish.data.PublishingStatus;
import com.evvarel.beauty.ui.good.publish.publishing.GoodPublishManager;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.R;

public class PublishingItemView extends RelativeLayout {

    public PublishingItemView(Context context) {
        super(context);
        // Passing true attaches the inflated children to this RelativeLayout, and ButterKnife.bind
        // must come after it because it finds the bound views by id among those children.
        LayoutInflater.from(context).inflate(R.layout.item_publish_good_s, this, true);
        ButterKnife.bind(this);
    }

    /**
     * In rows built by PublishingLayout.loadData this is an element of the manager's publishing
     * list, so flags and status set here are seen through that list.
     */
    GoodPublishData publishData;

    public void setPublishingLayout(PublishingLayout publishingLayout) {
        this.publishingLayout = publishingLayout;
    }

    PublishingLayout publishingLayout;

    /**
     * The result comes from publishData even when the row was just removed, so a removed item that
     * is still processing keeps the layout's timer running.
     */
    public boolean refresh() {
        updateProgress();
        removeIfDeleted();
        return publishData.isProcessing();
    }

    /**
     * After removeItem the row is no longer in the layout's itemViews, so the timer stops polling
     * it and this check does not repeat.
     */
    private void removeIfDeleted() {
        if (publishData.isRemoved) {
            Logger.debug("PublishingItemView", "checkAndRemoveView: " + publishData.id);
            publishingLayout.removeItem(this);
        }
    }

    @BindView(R.id.ivCover)
    MyDefaultImageView ivCover;

    @BindView(R.id.tvStatus)
    TextView tvStatus;

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;

    @BindView(R.id.ivSuccess)
    ImageView ivSuccess;

    public void setPublishData(GoodPublishData publishData) {
        this.publishData = publishData;
        // Width and height both use publish_good_item_image_height, so the cover is square and the
        // image is decoded at that same size.
        Dimens.setHeight(ivCover, getResources().getDimensionPixelSize(R.dimen.publish_good_item_image_height));
        Dimens.setWidth(ivCover, getResources().getDimensionPixelSize(R.dimen.publish_good_item_image_height));
        new FrescoImageLoader().displaySized("file://" + this.publishData.request.images.get(0).local_path,
                ivCover,
                getResources().getDimensionPixelSize(R.dimen.publish_good_item_image_height),
                getResources().getDimensionPixelSize(R.dimen.publish_good_item_image_height));
        updateProgress();
        // Only a PENDING row reacts to taps on its body; rows in any other state ignore them.
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PublishingItemView.this.publishData.status == PublishingStatus.PENDING) {
                    showCancelDialog();
                }
            }
        });
    }

    /**
     * The cancel entry sets both flags, removes the row at once and then saves the manager's
     * failed list to file; the second entry has a null listener and only dismisses the sheet.
     */
    private void showCancelDialog() {
        new ActionSheetDialog(getContext())
                .addDefaultItem("取消发布", new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                publishData.isCanceled = true;
                                // isRemoved is the flag removeIfDeleted checks, while isCanceled
                                // is left for the data's other readers.
                                publishData.isRemoved = true;
                                removeIfDeleted();
                                GoodPublishManager.getInstance(getContext()).saveFailedToFile();
                            }
                        }
                )
                .addCancelItem("取消", null)
                .showSheet();
    }


    /**
     * The bar is set before updateStatus because the PENDING label reads its value back; if
     * calculateProgress returns 42, the label shows 42 inside the brackets.
     */
    public boolean updateProgress() {
        pbProgress.setProgress(publishData.calculateProgress());
        updateStatus();
        return publishData.isProcessing();
    }

    void updateStatus() {
        Logger.debug("PublishingItemView", "setPublishStatus: " + publishData.status);
        // The switch has no default, so any other status, such as IDLE, leaves the widgets as they
        // last were.
        switch (publishData.status) {
            case SUCCESS:
                tvStatus.setText(R.string.home_publish_success);
                ivSuccess.setVisibility(VISIBLE);
                pbProgress.setVisibility(GONE);
                ivDelete.setVisibility(GONE);
                ivRefresh.setVisibility(GONE);
                break;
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
                // Only FAIL shows the delete and retry icons, so those two actions are reachable
                // only from a failed row.
                ivDelete.setVisibility(VISIBLE);
                ivRefresh.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The delete icon opens the same cancel sheet that a tap on a pending row opens.
     */
    @OnClick(R.id.ivDelete)
    void onDeleteClicked() {
        showCancelDialog();
    }

    // Drops the failed item and posts its data again so the publish is retried.
    @OnClick(R.id.ivRefresh)
    void onRefreshClicked() {
        // The row leaves the manager's list and the layout before the data is posted again. Its
        // status goes back to IDLE first, so the repost starts from a fresh state.
        GoodPublishManager.getInstance(getContext()).getPublishingList().remove(publishData);
        publishingLayout.removeItem(this);
        publishData.status = PublishingStatus.IDLE;
        EventPoster.postPublish(publishData);
    }
}
