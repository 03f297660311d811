/*
 * Shows one goods-publish request as a row with a thumbnail of its first image, a progress bar,
 * status text, and delete and retry buttons. bind attaches the request and draws its first state.
 * The layout then polls refreshStatus, which redraws progress and status, removes the row once the
 * request is flagged removed, and reports whether the request is still processing. Both bind and
 * setPublishingLayout must run before refreshStatus, cancel or retry, since those read request and
 * layout.
 */
package cn.talrolor.meiya.main.publish;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.common.m.PublishStatus;
import cn.talrolor.meiya.good.publish.GoodPublishManager;
import cn.talrolor.meiya.good.publish.GoodsPublishRequest;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.posts.p.GoodProcess;

import com.evvarel.logger.Logger;

import de.greenrobot.event.EventBus;

public class PublishingItemView extends RelativeLayout {
    public static final Logger logger = APP.loggerFactory.getLogger("PublishingItemView");

    ImageView coverImage;
    TextView statusText;
    ProgressBar progressBar;
    ImageView deleteButton;
    ImageView refreshButton;

    GoodsPublishRequest request;

    PublishingLayout layout;

    public PublishingItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_publishing_item, this, true);
        // Runs after inflation so the injector finds the child views inside this layout.
        ButterKnife.inject(this);
    }

    public void setPublishingLayout(PublishingLayout publishingLayout) {
        layout = publishingLayout;
    }

    /**
     * The returned flag drives PublishingLayout's timer, which stops once every row returns false.
     */
    public boolean refreshStatus() {
        updateProgress();

        // Runs after updateProgress, so a removed row still gets its final state drawn; the return
        // still reads the request after removal.
        removeViewIfRemoved();

        return this.request.isProcessing();
    }

    private void removeViewIfRemoved() {
        // Any code that sets isRemoved on the request makes the next refresh drop this row.
        if (request.isRemoved) {
            logger.debug("checkAndRemoveView: " + request.id);
            layout.removeItem(this);
        }
    }

    public void bind(GoodsPublishRequest request) {
        this.request = request;
        ImageLoadManager.getInstance().displayThumbnail("file://" + this.request.images.get(0).local_path,
                coverImage);

        updateProgress();
    }

    public boolean updateProgress() {
        progressBar.setProgress(request.calculateProgress());
        updateStatusViews();

        return request.isProcessing();
    }

    void updateStatusViews() {
        // Statuses other than these three hit the default branch and leave all views as they were.
        switch (request.publishStatus) {
            case PublishStatusPending:
                statusText.setText(R.string.posting);
                deleteButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
                break;

            case PublishStatusFail:
                statusText.setTextColor(Color.parseColor("#eb0000"));
                statusText.setText(R.string.post_fail);
                deleteButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;

            case PublishStatusSuccess:
                statusText.setText(R.string.post_success);
                deleteButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Sets both flags and removes the row at once, rather than waiting for the next timer tick.
     */
    void cancel() {
        request.isCanceled = true;
        request.isRemoved = true;
        removeViewIfRemoved();
    }

    // Drops this item and republishes its request as pending
    void retry() {
        // Both the manager's list and the layout lose this entry before the event is posted, and
        // the request is already marked pending when any subscriber receives it.
        GoodPublishManager.getInstance(getContext()).getPublishRequests().remove(request);
        layout.removeItem(this);
        request.publishStatus = PublishStatus.PublishStatusPending;
        // Topic mode selects which event class is posted; both carry the same request.
        if (!GoodPublishManager.getInstance(getContext()).isTopicMode()) {
            EventBus.getDefault().post(new GoodProcess.GoodPublishEvent<>(request));
        } else {
            EventBus.getDefault().post(new GoodProcess.GoodPublishFromTopicsEvent<>(request));
        }
    }


}
