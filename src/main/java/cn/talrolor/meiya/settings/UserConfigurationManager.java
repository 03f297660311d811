/*
 * Keeps one process-wide cache of the user's server configurations, keyed by type and loaded
 * through UserConfigurationProcess. getConfigurations returns the cache or loads it, and
 * getOrCreateConfiguration adds a missing type on the server. updateConfigurationValue sends a
 * changed value by id and then updates the cached entry. The map handed to callers is the cache
 * object itself, so entries put into it change the cache, and clearConfigurations drops the map so
 * the next read fetches again.
 */
package cn.talrolor.meiya.settings;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import java.util.HashMap;
import java.util.List;

public class UserConfigurationManager {
    private static UserConfigurationManager instance;
    UserConfigurationProcess process = new UserConfigurationProcess();
    protected Context context;

    HashMap<Integer, UserConfiguration> configurations;

    private UserConfigurationManager(Context c) {
        context = c;
    }

    /**
     * The first caller creates the instance, and only its application context is kept, so passing
     * an activity does not hold on to that activity.
     */
    public static UserConfigurationManager getInstance(Context c) {
        if (instance == null) {
            instance = new UserConfigurationManager(c.getApplicationContext());
        }
        return instance;
    }

    public void clearConfigurations() {
        configurations = null;
    }

    /**
     * A loaded map, even an empty one, is returned at once and not fetched again until
     * clearConfigurations is called.
     */
    public Task<HashMap<Integer, UserConfiguration>> getConfigurations() {
        if (configurations != null) {
            return Task.forResult(configurations);
        } else {
            return loadConfigurations();
        }
    }

    public Task<HashMap<Integer, UserConfiguration>> loadConfigurations() {
        final Task<HashMap<Integer, UserConfiguration>>.TaskCompletionSource completionSource = Task.create();
        final Task<List<UserConfiguration>> task = process.fetchConfigurationsTask();
        task.continueWith(new Continuation<List<UserConfiguration>, Object>() {
            @Override
            public Object then(Task<List<UserConfiguration>> task1) throws Exception {
                // When task1.isFaulted() is true nothing is cached, so the next call fetches again.
                if (task1.isFaulted()) {
                    completionSource.setError(task1.getError());
                } else {
                    List<UserConfiguration> items = task1.getResult();
                    // Entries are keyed by type, so when two items share a type the later one
                    // wins; a null or empty list gives an empty map.
                    HashMap<Integer, UserConfiguration> map = new HashMap<Integer, UserConfiguration>();
                    if (items != null && !items.isEmpty()) {
                        for (UserConfiguration t : items) {
                            map.put(t.type, t);
                        }
                    }
                    completionSource.setResult(map);
                    configurations = map;
                }
                return null;
            }
        });
        return completionSource.getTask();
    }

    public Task<UserConfiguration> updateConfigurationValue(final int type, final int value) {
        // Fetches or creates the entry, sends the value only if it differs, then updates the
        // cache; a failure at any step skips the later steps and reaches the caller.
        return getOrCreateConfiguration(type).onSuccessTask(new Continuation<UserConfiguration, Task<UserConfiguration>>() {
            @Override
            public Task<UserConfiguration> then(Task<UserConfiguration> task) throws Exception {
                UserConfiguration configuration = task.getResult();
                // For example, a cached value of 1 with a requested value of 1 sends no request
                // and returns the cached entry.
                if (configuration.value == value) {
                    return Task.forResult(configuration);
                } else {
                    return process.setValueByIdTask(configuration.id, value);
                }
            }
        }).onSuccessTask(new Continuation<UserConfiguration, Task<UserConfiguration>>() {
            @Override
            public Task<UserConfiguration> then(Task<UserConfiguration> task) throws Exception {
                // Writes into the cached entry, for example changing 0 to 1, and passes the same
                // result on to the caller.
                configurations.get(type).value = value;
                return task;
            }
        });
    }

    /**
     * 获取指定类型的 Configuration, 缓存中没有时以值 0 在服务器创建并放入缓存
     */
    public Task<UserConfiguration> getOrCreateConfiguration(final int type) {
        return getConfigurations().onSuccessTask(new Continuation<HashMap<Integer, UserConfiguration>, Task<UserConfiguration>>() {
            @Override
            public Task<UserConfiguration> then(Task<HashMap<Integer, UserConfiguration>> task) throws Exception {
                final HashMap<Integer, UserConfiguration> map = task.getResult();
                UserConfiguration configuration = map.get(type);
                if (configuration != null) {
                    return Task.forResult(configuration);
                } else {
                    // A missing type is created on the server with VALUE_OFF, and the returned
                    // entry is put into map, which is the cache, so later calls find it.
                    return process.setValueByTypeTask(type, UserConfiguration.VALUE_OFF)
                    .onSuccessTask(new Continuation<UserConfiguration, Task<UserConfiguration>>() {
                        @Override
                        public Task<UserConfiguration> then(Task<UserConfiguration> task1) throws Exception {
                            UserConfiguration configuration = task1.getResult();
                            map.put(type, configuration);
                            return Task.forResult(configuration);
                        }
                    });
                }
            }
        });
    }

}
