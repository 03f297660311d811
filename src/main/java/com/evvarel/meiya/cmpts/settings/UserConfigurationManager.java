/*
 * Caches the user's server-side configurations as a map keyed by type. The first successful
 * getPushConfigs fills it, and it stays until clear(). load turns one lookup into an rx Observable
 * delivered on the UI thread. setPushConfig first reads the map to decide between updating an
 * existing entry by its id and creating a new one, then writes the server's answer back into the
 * map. The instance monitor guards mConfigs throughout.
 */
package com.evvarel.meiya.cmpts.settings;

import android.content.Context;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;

import java.util.HashMap;
import java.util.List;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;
import rx.Observable;
import rx.Subscriber;

/**
 * The user's push settings kept on the server (/v1/user-configurations), by type
 * (UserConfiguration.TYPE_*), cached once loaded until clear().
 */
public class UserConfigurationManager {
    private static UserConfigurationManager sInstance;

    /**
     * null means not loaded yet, or cleared. An empty map means loaded, with the user having no
     * configurations.
     */
    private HashMap<Integer, UserConfiguration> mConfigs;

    private UserConfigurationManager() {
    }

    public static synchronized UserConfigurationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserConfigurationManager();
        }
        return sInstance;
    }

    public static UserConfigurationManager getInstance() {
        // getInstance(Context) never reads the context, so passing null is accepted.
        return getInstance(null);
    }

    /**
     * One setting (a UserConfiguration.TYPE_*), once the settings are loaded; nothing is emitted
     * when the user has no such setting or the load fails.
     */
    public Observable<UserConfiguration> load(final int type) {
        return Observable.create(new Observable.OnSubscribe<UserConfiguration>() {
            @Override
            public void call(final Subscriber<? super UserConfiguration> subscriber) {
                // Every subscription calls getPushConfigs again, so once the cache is filled it
                // completes at once. The continuation runs on the UI thread, so subscribers get
                // onNext and onCompleted there.
                getPushConfigs().continueWith(new Continuation<HashMap<Integer, UserConfiguration>, Void>() {
                    @Override
                    public Void then(Task<HashMap<Integer, UserConfiguration>> task) {
                        // A failed load or a missing type still ends with onCompleted and never
                        // onError, so subscribers just see an empty completion.
                        if (!task.isFaulted() && task.getResult() != null && task.getResult().get(type) != null) {
                            subscriber.onNext(task.getResult().get(type));
                        }
                        subscriber.onCompleted();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });
    }

    /** The settings by type: the cached ones, else loaded from the server. */
    public synchronized Task<HashMap<Integer, UserConfiguration>> getPushConfigs() {
        // Until an answer arrives, every call sends its own request, and whichever answer lands
        // last becomes the cache.
        if (mConfigs != null) {
            return Task.forResult(mConfigs);
        }
        final TaskCompletionSource<HashMap<Integer, UserConfiguration>> source = new TaskCompletionSource<>();
        RestClient.getInstance().getApiService().getUserConfigurations().enqueue(new ApiCallback<>(new ResponseCallBack<List<UserConfiguration>>() {
            @Override
            public void onSuccess(HttpResponse<List<UserConfiguration>> response) {
                HashMap<Integer, UserConfiguration> map = new HashMap<>();
                if (response.data != null) {
                    for (UserConfiguration configuration : response.data) {
                        // If the server lists one type twice, the later entry replaces the earlier
                        // one in the map.
                        map.put(configuration.type, configuration);
                    }
                }
                // The lock is taken again because this callback runs later, after getPushConfigs
                // has returned and released the monitor.
                synchronized (UserConfigurationManager.this) {
                    mConfigs = map;
                }
                source.trySetResult(map);
            }

            @Override
            public void onException(HttpException e) {
                // A failure leaves mConfigs null, so the next call asks the server again.
                source.trySetError(e);
            }
        }));
        return source.getTask();
    }

    /**
     * Turns the setting of that type on or off on the server (created when the user has none yet)
     * and keeps the answer in the cache.
     */
    public Task<UserConfiguration> setPushConfig(final int type, boolean isOn) {
        final UserConfiguration body = new UserConfiguration();
        body.type = type;
        // For example, setPushConfig(type, false) sends VALUE_OFF for that type.
        body.value = isOn ? UserConfiguration.VALUE_ON : UserConfiguration.VALUE_OFF;
        final TaskCompletionSource<UserConfiguration> source = new TaskCompletionSource<>();
        final ResponseCallBack<UserConfiguration> callBack = new ResponseCallBack<UserConfiguration>() {
            @Override
            public void onSuccess(HttpResponse<UserConfiguration> response) {
                UserConfiguration saved = response.data;
                synchronized (UserConfigurationManager.this) {
                    // The answer is cached only while the map is loaded. If clear() ran in the
                    // meantime it is not stored, and the next getPushConfigs reloads everything
                    // from the server.
                    if (saved != null && mConfigs != null) {
                        mConfigs.put(type, saved);
                    }
                }
                source.trySetResult(saved);
            }

            @Override
            public void onException(HttpException e) {
                source.trySetError(e);
            }
        };
        getPushConfigs().continueWith(new Continuation<HashMap<Integer, UserConfiguration>, Void>() {
            @Override
            public Void then(Task<HashMap<Integer, UserConfiguration>> task) {
                // When the settings cannot be loaded, nothing is written, and the load error
                // becomes this task's error.
                if (task.isFaulted()) {
                    source.trySetError(task.getError());
                    return null;
                }
                UserConfiguration existing;
                synchronized (UserConfigurationManager.this) {
                    // On success the result is the cached map itself, and other callbacks may put
                    // into it, so it is read under the lock.
                    existing = task.getResult() == null ? null : task.getResult().get(type);
                }
                if (existing != null) {
                    // An existing setting is updated by its id, which is also copied into the
                    // body. Without one, a new setting is created.
                    body.id = existing.id;
                    RestClient.getInstance().getApiService().updateUserConfigurations(existing.id, body).enqueue(new ApiCallback<>(callBack));
                } else {
                    RestClient.getInstance().getApiService().createUserConfigurations(body).enqueue(new ApiCallback<>(callBack));
                }
                return null;
            }
        });
        return source.getTask();
    }

    /** Forgets the cached settings (another user may log in next). */
    public synchronized void clear() {
        // After this, getPushConfigs, and so load and setPushConfig, fetch from the server again.
        mConfigs = null;
    }
}
