/*
 * Specializes the user profile screen for the logged-in user: the factory fills its arguments with
 * UserManager's current user id, the title bar shows settings in place of back and report, and
 * refreshed user data is saved back to UserManager. Main-thread event handlers keep the favorites
 * list, the published list and the status counts in step with server changes, and open the
 * publish-success screen after a publish.
 */
package com.evvarel.meiya.ui.main.user;

import android.os.Bundle;
import android.view.View;

import com.evvarel.meiya.cmpts.data.list.FavoriteList;
import com.evvarel.meiya.cmpts.event.FavoriteDeletedEvent;
import com.evvarel.meiya.cmpts.event.FavoritesChangedEvent;
import com.evvarel.meiya.cmpts.event.PublishedChangedEvent;
import com.evvarel.meiya.cmpts.event.PublishStatusEvent;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.good.publish.GoodPublishSuccessActivity;
import com.evvarel.meiya.ui.good.publish.event.PublishDoneEvent;
import com.evvarel.meiya.ui.main.user.header.UserHeaderPresenter;

public class SelfUserInfoFragment extends UserInfoFragment {

    public static final String TAG = "SelfUserInfoFragment";


    public static SelfUserInfoFragment create() {
        SelfUserInfoFragment selfUserInfoFragment = new SelfUserInfoFragment();
        final int userId = UserManager.getInstance().getUserId();
        selfUserInfoFragment.setArguments(UserInfoFragment.createArgs(userId));

        return selfUserInfoFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached after super.onViewCreated because ptrList is an inherited field used here.
        ptrList.getPtrLayout().addPtrUIHandler(new FeedListPtrHandler(this));
    }

    @Override
    protected void setHeaderPresenter(View headerView) {
        mBaseUserInfoHeaderPresenter = new UserHeaderPresenter(headerView, mUserId, this, false);
    }

    /**
     * 收藏的原始feed已被删除时，弹出对话框并取消收藏。
     */
    @Override
    protected void onFavoriteFeedIsDeleted(Feed feed) {

        // Overrides the superclass hook so the favorite is removed only through the dialog's
        // confirm listener.
        showFavoriteDeletedDialogAndDeleteIt(feed.id);
    }

    /**
     * 弹出dialog，并在点击确定后删除收藏
     */
    private void showFavoriteDeletedDialogAndDeleteIt(long feedId) {

        // The cancel button gets a null listener, so cancelling performs no removal here.
        mMeiyaDialogHelper.showConfirmDialog("原内容已被删除", "删除收藏", new FavoriteDeleteConfirmListener(this, feedId), "取消", null);
    }

    @Override
    protected void setupTitleBar() {
        ivPinkBack.setVisibility(View.INVISIBLE);
        ivPinkSettings.setVisibility(View.VISIBLE);
        ivUserReportPink.setVisibility(View.GONE);
    }

    @Override
    protected void onUserRefreshed(User us) {
        final UserManager userManager = UserManager.getInstance();
        userManager.saveUser(us);
    }

    public void onEventMainThread(FavoritesChangedEvent evt) {

        getFavorites().refreshFromServer().continueWith(new FavoritesRefreshCallback(this));
        // 刷新统计数字
        refreshUserStatusesFromServer();
    }

    public void onEventMainThread(FavoriteDeletedEvent evt) {
        // 取消收藏后刷新用户状态统计。
        refreshUserStatusesFromServer();

        final FavoriteList favorites = getFavorites();
        Feed dl = null;
        // Linear scan for the first cached favorite whose id matches the event; if none matches,
        // only the counts are refreshed and the cache is left untouched.
        for (Feed itf : favorites) {
            if (itf.id == evt.feedId) {
                dl = itf;
                break;
            }
        }
        if (dl != null) {
            // Removal goes by the feed's key rather than its id, and the shortened list is written
            // back so the cached copy drops it too.
            favorites.removeByKey(dl.getKey());
            favorites.saveToCache();

            // 当前没有展示收藏列表时才通知列表刷新
            if (!mBaseUserInfoHeaderPresenter.isFavoritesShowing()) {
                notifyListDataSetChanged();
            }
        }
    }

    public void onEventMainThread(PublishDoneEvent event) {
        // The list is redrawn and laid out again before autoRefresh starts the reload; the success
        // screen then opens for the new feed id.
        ptrList.invalidate();
        ptrList.requestLayout();
        ptrList.autoRefresh(true);

        // 启动发布成功页面
        GoodPublishSuccessActivity.start(getActivity(), event.feedId);
    }

    public void onEventMainThread(PublishedChangedEvent event) {
        // 刷新统计数字
        refreshUserStatusesFromServer();

        // The callback runs on bolts' UI-thread executor, so it may update views whichever thread
        // finished the reload.
        getPublished().refreshFromServer().continueWith(new PublishedRefreshCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
    }


    public void onEventMainThread(PublishStatusEvent event) {
        // 发布状态改变时与发出内容变化同样处理
        onEventMainThread(new PublishedChangedEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.debug("可见性", "UserInfoFragment - " + isVisibleToUser);
    }

    @Override
    public boolean ignoreFirstLoad() {
        return true;
    }


}
