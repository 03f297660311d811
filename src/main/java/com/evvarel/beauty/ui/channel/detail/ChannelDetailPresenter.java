/*
 * Drives the channel detail screen. On start it fetches the channel, then that channel's banners,
 * and listens for login, user status and dismiss events that reload the channel or update an open
 * pay dialog. Every request is added to one CompositeSubscription that onStop cancels before
 * dropping the view. RxJava unsubscribes anything added to an already unsubscribed composite, and
 * the view is null afterwards, so onStart must come before onStop and the presenter is not reused
 * after a stop. The firstLoad and loadingMore flags gate canLoadMore so paging waits for the first
 * tutorial load and never overlaps itself.
 */
package com.evvarel.beauty.ui.channel.detail;

import android.util.Log;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.DeviceUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.component.event.LoginEventManager;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.FlagEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.component.event2.UserStatusEvent;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class ChannelDetailPresenter implements ChannelDetailContract.Presenter {

    private ChannelDetailContract.View view;
    /**
     * Supplies the observables for the first tutorial page in loadTutorials and for later pages in
     * loadMoreTutorials.
     */
    private BaseListPresenter<Tutorial> tutorialsPager;
    private long channelId;

    /**
     * Set only by a successful channel load. share does nothing while it is null, and buy expects
     * it to be loaded already.
     */
    private Channel channel;

    /**
     * True from construction or refresh until a tutorial load completes; while it is true,
     * canLoadMore returns false.
     */
    private boolean firstLoad = true;
    /**
     * True while a next-page request is running, so a second one is not started.
     */
    private boolean loadingMore = false;

    /**
     * Last banner list received; stays null before the request returns or if it fails.
     */
    private List<CustomBanner> banners;
    private CompositeSubscription subscriptions;
    /**
     * Created in onStart and released in onStop.
     */
    private LoginEventManager payEventListener;

    public ChannelDetailPresenter(ChannelDetailContract.View view, BaseListPresenter<Tutorial> tutorialsPager, long channelId) {
        this.view = view;
        this.tutorialsPager = tutorialsPager;
        this.channelId = channelId;

        subscriptions = new CompositeSubscription();

        // The presenter is set on the view during construction, so the view has it before onStart
        // runs.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // refresh starts the channel request before the event listeners exist, so only events
        // arriving after this point trigger another reload.
        refresh();
        subscribeToPayEvents();
    }

    @Override
    public void onStop() {
        // Cancels every request still running, so their callbacks stop before view is cleared
        // below.
        this.subscriptions.unsubscribe();
        // Expects onStart to have run, because payEventListener is only created there.
        payEventListener.unsubscribeAll();
        view = null;
    }

    private void subscribeToPayEvents() {
        // A login with the flag enabled and any dismiss event both reload the channel, while a
        // user status event pushes the new balance into the pay dialog for the channel last
        // loaded.
        payEventListener = new LoginEventManager() {

            @Override
            public void onLogin(FlagEvent event) {
                if (event.isEnabled()) {
                    refresh();
                }
            }

            @Override
            public void onUserStatus(UserStatusEvent event) {
                view.updatePayDialog(channel, event.getStatus().androidBalance);
            }

            @Override
            public void onRefresh(RefreshEvent event) {
            }

            @Override
            public void onDismiss(DismissEvent event) {
                refresh();
            }
        };
        payEventListener.registerEvents();
    }

    @Override
    public Observable<HttpResponseWithPagination<List<Tutorial>>> requestTutorials(int pageSize, int page, long offset) {
        // Sends the channel id with the pager's page size, page number and offset, and unwraps the
        // paginated response envelope.
        return ApiClient.getInstance()
            .getApi()
            .getTutorials(channelId, pageSize, page, offset)
            .compose(ResponseTransformers.unwrapWithPagination());
    }

    @Override
    public void refresh() {
        // Resets both paging flags so load more stays off until tutorials load again, then reloads
        // only the channel; tutorials are requested separately through loadTutorials.
        firstLoad = true;
        loadingMore = false;
        loadChannelDetail();
    }

    @Override
    public void loadTutorials() {
        // Restarts the pager from its first page. Success and API errors both end in onCompleted,
        // which shows the list and clears firstLoad so paging can begin.
        subscriptions.add(tutorialsPager.refresh()
            .compose(RxUtils.subscribeIoObserveMain())
            .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Tutorial>>>() {
                @Override
                public void onSuccess(HttpResponseWithPagination<List<Tutorial>> listHttpResponseWithPagination) {
                    onCompleted();
                }

                @Override
                public void onApiError(ApiException e) {
                    view.showToast(e.getMessage());
                    onCompleted();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    view.showTutorial();
                    firstLoad = false;
                }
            })
        );
    }

    /**
     * Sends the device id only for guests. On success it stores and shows the channel, sets footer
     * state 4 and only then requests banners, so banners are loaded only for a channel that
     * loaded. On error it shows the message and sets footer state 3.
     */
    private void loadChannelDetail() {
        subscriptions.add(ApiClient.getInstance()
            .getApi()
            .getChannel(channelId, getGuestDeviceId())
            .compose(RxUtils.subscribeIoObserveMain())
            .compose(ResponseTransformers.unwrapBody())
            .subscribe(new ApiSubscriber<Channel>() {
                @Override
                public void onSuccess(Channel s) {
                    channel = s;
                    view.showChannel(channel);
                    view.setFooterViewState(4);

                    loadBanners();
                }

                @Override
                public void onApiError(ApiException e) {
                    view.showToast(e.getMessage());
                    view.setFooterViewState(3);
                }
            })
        );
    }

    private String getGuestDeviceId() {
       // Returns null for a logged-in user and the device id for a guest.
       return AccountManager.getInstance().isLoggedIn() ? null : DeviceUtils.getDeviceId(MyApplication.getInstance());
    }

    @Override
    public boolean canLoadMore() {
        // Example: right after refresh, firstLoad is true, so this returns false until
        // loadTutorials completes. While a page request runs, loadingMore keeps it false.
        return !loadingMore && !firstLoad;//避免在刷新过程中加载更多
    }

    @Override
    public void loadMoreTutorials() {
        // Marks a page request as running. Both success and error clear the flag, so paging can
        // resume after a failure.
        firstLoad = false;
        loadingMore = true;
        subscriptions.add(tutorialsPager.loadMore()
            .compose(RxUtils.subscribeIoObserveMain())
            .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<Tutorial>>>() {
                @Override
                public void onSuccess(HttpResponseWithPagination<List<Tutorial>> pagination) {
                    loadingMore = false;
                    // A missing or empty page returns without calling refreshCompleted, so the
                    // view is told only when new tutorials arrived.
                    if (pagination.data == null || pagination.data.isEmpty()) return;
                    view.refreshCompleted();
                }

                @Override
                public void onApiError(ApiException e) {
                    loadingMore = false;
                }
            })
        );
    }

    @Override
    public void share() {
        if (channel != null) {
            view.showShareDialog(channel);
        }
    }

    @Override
    public void buy() {
        // Checked in order: an offline channel shows its tip, a guest gets the login dialog, a
        // cached user status opens the pay dialog with its balance, and otherwise the status is
        // fetched first. A failed status fetch is only logged, so no dialog appears.
        if (channel.isOffLine()) {//已下线
            view.showToast(channel.offTip);

        } else if (!AccountManager.getInstance().isLoggedIn()) {
            view.showLoginDialog();

        } else if (AccountManager.getInstance().getUserStatus() != null) {
            view.showPayDialog(channel, AccountManager.getInstance().getUserStatus().androidBalance);

        } else {
            subscriptions.add(ApiClient.getInstance()
                .getApi()
                .getUserStatus(AccountManager.getInstance().getUserId())
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.unwrapBody())
                .subscribe(new ApiSubscriber<UserStatus>() {
                    @Override
                    public void onSuccess(UserStatus status) {
                        view.showPayDialog(channel, status.androidBalance);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Logger.errorWithThrowable("ChannelDetailPresenter", "onFailure: getUserState ", e);
                    }
                })
            );
        }
    }

    @Override
    public boolean hasBanners() {
        // False before banners arrive, after a failed request, or when the server returns an empty
        // list.
        return banners != null && !banners.isEmpty();
    }

    private void loadBanners() {
        // Asks for banners at the tutorial position of this channel, passing the arguments 2, 1
        // and 0 unchanged. A failure is only logged and leaves banners as it was.
        subscriptions.add(ApiClient.getInstance()
            .getApi()
            .getCustomBannersByChannel(2, 1, 0, CustomBanner.POSITION_TUTORIAL, channelId)
            .compose(ResponseTransformers.unwrapBody())
            .compose(RxUtils.subscribeIoObserveMain())
            .subscribe(new ApiSubscriber<List<CustomBanner>>() {
                @Override
                public void onSuccess(List<CustomBanner> customBanners) {
                    banners = customBanners;
                    view.showBanner(banners);
                }

                @Override
                public void onApiError(ApiException e) {
                    Log.e("ChannelDetailPresenter", "getBanner onFailure: ", e);
                }
            })
        );
    }

}
