/*
 * Sends follow and unfollow requests to the server through FollowProcess and, when a request
 * succeeds, updates the app's cached copies of that user. A FollowButton click arrives through
 * onFollow or onUnfollow. The button's spinner is posted to the main thread, and the callback then
 * sets the button's final state, hides the spinner and tells the optional status listener. After a
 * successful call, refreshAfterFollowChange edits the recommended-user list, the user-status map
 * and the talent list, and saves each cache it changed. It notifies this manager's observers if
 * any cache held the user, and posts a FollowEvent on the default EventBus.
 */
package cn.talrolor.meiya.data.follow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.talrolor.meiya.aa.application.AppPreference;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.ObservableInterface;
import cn.talrolor.meiya.aa.base.ResponseCallbackDelegate;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.FollowButton;
import cn.talrolor.meiya.aa.widget.OnFollowButtonClickExtListener;
import cn.talrolor.meiya.common.m.Talent;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.common.m.UserStatus;
import cn.talrolor.meiya.data.MeiyaDataManager;
import cn.talrolor.meiya.data.list.RecommendUserList;
import cn.talrolor.meiya.data.list.TalentList;
import cn.talrolor.meiya.data.map.UserStatusCacheMap;
import cn.talrolor.meiya.data.observable.SimpleObservable;
import cn.talrolor.meiya.user.account.LoginDialog;
import cn.talrolor.meiya.user.p.FollowProcess;

import com.evvarel.meiya.cmpts.event.FollowEvent;

import de.greenrobot.event.EventBus;

import java.util.Observer;

public class FollowManager implements ObservableInterface, OnFollowButtonClickExtListener {
    SimpleObservable observable = new SimpleObservable();
    AppPreference preference;
    RecommendUserList recommendUsers;
    FollowProcess followProcess;
    OnFollowStatusChangedListener statusListener;
    UserStatusCacheMap userStatusCache;
    TalentList talentList;
    protected Activity activity;
    /**
     * Bound to the main looper, so spinner changes posted from the request callbacks run on the UI
     * thread whatever thread those callbacks use.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public FollowManager(Activity activity) {
        this.activity = activity;
        preference = new AppPreference(activity);
        MeiyaDataManager dataManager = MeiyaDataManager.getInstance(activity);
        recommendUsers = dataManager.getRecommendUserList();
        followProcess = new FollowProcess();
        observable = new SimpleObservable();
        userStatusCache = dataManager.getUserStatusCacheMap();
        talentList = dataManager.getTalentList();
    }

    public void setStatusListener(OnFollowStatusChangedListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Called only on success paths, after the button has its final state; with no listener set it
     * does nothing.
     */
    void notifyFollowStatusChanged(int userId, boolean isFollow, FollowButton button) {
        if (statusListener != null) {
            statusListener.onFollowStatusChanged(userId, isFollow, button);
        }
    }

    @Override
    public void onLoginRequired(int userId, FollowButton button) {
        // Opens a login dialog instead of sending a request; the userId and button are not used.
        new LoginDialog(activity).show();
    }

    /**
     * A null button is skipped; the post runs showProgress on the main thread even when this is
     * called from another thread.
     */
    void showButtonLoading(final FollowButton button) {
        if (button != null)
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    button.showProgress();
                }
            });
    }

    void hideButtonLoading(final FollowButton button) {
        if (button != null)
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    button.hideProgress();
                }
            });
    }

    @Override
    public void onFollow(final int userId, final FollowButton button) {
        // Goes through follow() rather than calling followProcess directly, so button clicks also
        // get the cache refresh and the FollowEvent.
        showButtonLoading(button);
        follow(userId, new BaseProcess.ResponseCallBack<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> httpResponse) {
                // The tip toast appears only once, because the flag is cleared in preferences on
                // the first successful follow.
                if (preference.isFirstFollow()) {
                    preference.setFirstFollow(false);
                    ToastUtil.showToast("关注成功, 她发布新内容会出现在动态里哦");
                }
                if (button != null)
                    button.setStatePressed();
                hideButtonLoading(button);
                notifyFollowStatusChanged(userId, true, button);
            }

            @Override
            public void onException(HttpException e) {
                // On failure the button goes back to the unfollowed state and the server's message
                // is shown at once.
                if (button != null)
                    button.setStateUnfollowed();
                hideButtonLoading(button);
                ToastUtil.showToastNow(e.message);
            }
        });
    }

    /**
     * Wraps the caller's callback so the caches are refreshed after super.onResponse handles the
     * response; failures are not overridden here and get no refresh.
     */
    public void follow(final int userId, final BaseProcess.ResponseCallBack<Object> callBack) {
        followProcess.follow(userId, new ResponseCallbackDelegate<Object>(callBack) {
            @Override
            public void onResponse(HttpResponse<Object> httpResponse) {
                super.onResponse(httpResponse);
                refreshAfterFollowChange(userId, true);
            }
        });
    }

    @Override
    public void onUnfollow(final int userId, final FollowButton button) {
        showButtonLoading(button);
        followProcess.unfollow(userId, new BaseProcess.ResponseCallBack<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> httpResponse) {
                // Unlike the follow path, the caches are refreshed before the button and the
                // listener are updated.
                refreshAfterFollowChange(userId, false);
                if (button != null)
                    button.setStateUnfollowed();
                hideButtonLoading(button);
                notifyFollowStatusChanged(userId, false, button);
            }

            @Override
            public void onException(HttpException e) {
                // A failed unfollow puts the button back to the followed state.
                if (button != null)
                    button.setStateFollowed();
                hideButtonLoading(button);
                ToastUtil.showToastNow(e.message);
            }
        });
    }

    void refreshAfterFollowChange(int userId, boolean isFollow) {
        // non-short-circuit so that every cache gets updated
        boolean isUpdate = false;
        isUpdate = updateUserFollow(userId, isFollow) | isUpdate;
        isUpdate = updateUserStatusFollow(userId, isFollow) | isUpdate;
        isUpdate = updateTalentFollow(userId, isFollow) | isUpdate;
        // Observers are told only when at least one cache held the user, but the FollowEvent below
        // is posted either way.
        if (isUpdate) {
            notifyChanged();
        }
        EventBus.getDefault().post(new FollowEvent(userId, isFollow));
    }

    /**
     * Tells this manager's observers about a follow change; true when someone observes it.
     */
    public boolean handleEvent(FollowEvent event) {
        notifyChanged();
        return observable.countObservers() > 0;
    }

    /**
     * Sets the follow flag on the talent's user and saves the talent list; returns false without
     * saving when no talent has this key or the talent has no user.
     */
    boolean updateTalentFollow(int userId, boolean isFollow) {
        Talent talent = talentList.getByKey(userId);
        if (talent == null || talent.user == null)
            return false;
        talent.user.setFollowStatus(isFollow);
        talentList.saveToCache();
        return true;
    }

    boolean updateUserStatusFollow(int userId, boolean isFollow) {
        // The status map is keyed by the user id as a string, so user 42 is looked up as "42".
        UserStatus userStatus = userStatusCache.get(userId + "");
        if (userStatus == null)
            return false;
        userStatus.setFollowStatus(isFollow);
        // The fan count moves by one; on unfollow it is floored at zero, so a count of 0 stays at
        // 0 instead of becoming -1.
        if (isFollow)
            userStatus.fanCount++;
        else {
            userStatus.fanCount--;
            if (userStatus.fanCount < 0) {
                userStatus.fanCount = 0;
            }
        }
        userStatusCache.saveToCache();
        return true;
    }

    boolean updateUserFollow(int userId, boolean isFollow) {
        // Makes the same edit as the status map but on the recommended-user list, looked up by the
        // numeric id; the list is saved only when the user is present.
        User userInCache = recommendUsers.getByKey(userId);
        if (userInCache == null)
            return false;
        userInCache.setFollowStatus(isFollow);
        if (isFollow) {
            userInCache.fanCount++;
        } else {
            userInCache.fanCount--;
            if (userInCache.fanCount < 0) {
                userInCache.fanCount = 0;
            }

        }
        recommendUsers.saveToCache();
        return true;
    }

    @Override
    public void addObserver(Observer observer) {
        this.observable.addObserver(observer);
    }

    public void notifyChanged() {
        this.observable.notifyObservers();
    }

    @Override
    public void deleteObserver(Observer observer) {
        this.observable.deleteObserver(observer);
    }
}
