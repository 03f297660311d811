/*
 * Sends follow and unfollow requests for one user id through the shared RestClient API service,
 * then reports the outcome to the button, an optional status listener, this manager's observers
 * and the default EventBus. Each click shows progress first, then enqueues a Result that remembers
 * the user, the direction and the button. handleEvent closes the loop by passing bus events from
 * other sources to the same observers.
 */
package com.evvarel.meiya.cmpts.data.follow;

import android.app.Activity;

import com.evvarel.meiya.cmpts.event.DataChangeEvent;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ObservableInterface;
import com.evvarel.meiya.library.list.data.observable.ObservableDelegate;
import com.evvarel.meiya.model.FollowsRequest;
import com.evvarel.meiya.ui.follow.FollowButton;
import com.evvarel.meiya.view.OnFollowButtonClickExtListener;

import java.util.Observer;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Follows and unfollows users at the server for a follow button: while the request runs the
 * button shows its spinner; on success the button shows the new state, the observers are told
 * and a DataChangeEvent tells the other screens. A failed request puts the button back.
 */
public class FollowManager implements ObservableInterface, OnFollowButtonClickExtListener {

    /**
     * Followable type sent with both the follow body and the unfollow call.
     */
    public static final String TYPE_USER = "User";

    private final Activity mActivity;
    private final String mSource;
    /**
     * Observer registry fed by successful Results and by handleEvent, and managed through the
     * ObservableInterface methods below.
     */
    private final ObservableDelegate mObservable = new ObservableDelegate();
    private OnFollowStatusChangedListener mStatusListener;

    public FollowManager(Activity activity) {
        // Managers built with this constructor share the class's simple name as source, so
        // handleEvent skips events from any of them.
        this(activity, FollowManager.class.getSimpleName());
    }

    /** source names the screen in the DataChangeEvents this manager posts, so it can skip its own. */
    public FollowManager(Activity activity, String source) {
        mActivity = activity;
        mSource = source;
    }

    public void setStatusListener(OnFollowStatusChangedListener listener) {
        mStatusListener = listener;
    }

    @Override
    public void onFollow(final int userId, final FollowButton button) {
        // Follow sends the id and type in a request body; unfollow passes them as call arguments.
        FollowsRequest request = new FollowsRequest();
        request.followableId = userId;
        request.followableType = TYPE_USER;
        if (button != null) {
            button.showProgress();
        }
        RestClient.getInstance().getApiService().addFollows(request).enqueue(new Result(userId, true, button));
    }

    @Override
    public void onUnfollow(final int userId, final FollowButton button) {
        if (button != null) {
            button.showProgress();
        }
        RestClient.getInstance().getApiService().deleteFollows(userId, TYPE_USER).enqueue(new Result(userId, false, button));
    }

    @Override
    public void onFollowError(int userId, FollowButton button) {
        // Shared end of both failed answers and network failures: nothing is posted and the status
        // listener is not called.
        if (button != null) {
            button.hideProgress();
        }
    }

    /** Tells the observers about a follow change made elsewhere; true when it was handled. */
    public boolean handleEvent(DataChangeEvent event) {
        // Result already notified this manager's observers before posting, so an event with the
        // same source coming back from the bus is skipped to avoid a second notification.
        if (mSource.equals(event.source)) {
            return false;
        }
        mObservable.notifyObservers(event);
        return true;
    }

    private class Result implements Callback<HttpResponse<Object>> {
        private final int mUserId;
        private final boolean mFollow;
        private final FollowButton mButton;

        Result(int userId, boolean follow, FollowButton button) {
            mUserId = userId;
            mFollow = follow;
            mButton = button;
        }

        @Override
        public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
            HttpResponse<Object> body = response.body();
            // A response counts only when it has a body whose isSuccess holds; an HTTP error with
            // no body goes to onFollowError.
            if (body != null && body.isSuccess()) {
                if (mButton != null) {
                    // State 1 after a follow, 0 after an unfollow.
                    mButton.setFollowState(mFollow ? 1 : 0);
                    mButton.hideProgress();
                }
                if (mStatusListener != null) {
                    mStatusListener.onFollowStatusChanged(mUserId, mFollow, mButton);
                }
                // The one event object reaches local observers directly and other screens through
                // the bus.
                DataChangeEvent event = new DataChangeEvent(mSource, mFollow, mUserId);
                mObservable.notifyObservers(event);
                EventBus.getDefault().post(event);
            } else {
                onFollowError(mUserId, mButton);
            }
        }

        @Override
        public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
            onFollowError(mUserId, mButton);
        }
    }

    @Override
    public void addObserver(Observer observer) {
        mObservable.addObserver(observer);
    }

    @Override
    public void deleteObserver(Observer observer) {
        mObservable.deleteObserver(observer);
    }

    @Override
    public void deleteObservers() {
        mObservable.deleteObservers();
    }

    @Override
    public void notifyObservers() {
        mObservable.notifyObservers();
    }
}
