package cn.talrolor.meiya.settings;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton that caches server configurations keyed by type.
 */
public class UserConfigurationManager {
    private static UserConfigurationManager instance;
    UserConfigurationProcess process = new UserConfigurationProcess();
    protected Context context;

    HashMap<Integer, UserConfiguration> configurations;

    private UserConfigurationManager(Context c) {
        context = c;
    }

    public static UserConfigurationManager getInstance(Context c) {
        if (instance == null) {
            // Keeps the application context, so no activity is retained. The context of the first
            // caller is the one kept.
            instance = new UserConfigurationManager(c.getApplicationContext());
        }
        return instance;
    }

    public void clearConfigurations() {
        configurations = null;
    }

    public Task<HashMap<Integer, UserConfiguration>> getConfigurations() {
        // The cached map itself is returned, not a copy.
        if (configurations != null) {
            return Task.a(configurations);
        } else {
            return loadConfigurations();
        }
    }

    public Task<HashMap<Integer, UserConfiguration>> loadConfigurations() {
        final Task.TaskCompletionSource<HashMap<Integer, UserConfiguration>> completionSource = Task.a();
        final Task<List<UserConfiguration>> task = process.fetchConfigurationsTask();
        task.a(new Continuation<List<UserConfiguration>, Object>() {
            @Override
            public Object a(Task<List<UserConfiguration>> task1) throws Exception {
                // When task1.d() is true nothing is cached, so the next call fetches again.
                if (task1.d()) {
                    completionSource.b(task1.f());
                } else {
                    List<UserConfiguration> items = task1.e();
                    HashMap<Integer, UserConfiguration> map = new HashMap<Integer, UserConfiguration>();
                    // A null or empty list yields an empty map, which is cached. Duplicate types
                    // keep the last item.
                    if (items != null && !items.isEmpty()) {
                        for (UserConfiguration t : items) {
                            map.put(t.type, t);
                        }
                    }
                    completionSource.b(map);
                    configurations = map;
                }
                return null;
            }
        });
        return completionSource.a();
    }

    public Task<UserConfiguration> updateConfigurationValue(final int type, final int value) {
        // No request is sent when the stored value already equals the new one.
        return getConfiguration(type).c(new Continuation<UserConfiguration, Task<UserConfiguration>>() {
            @Override
            public Task<UserConfiguration> a(Task<UserConfiguration> task) throws Exception {
                UserConfiguration configuration = task.e();
                if (configuration.value == value) {
                    return Task.a(configuration);
                } else {
                    return process.setValueByIdTask(configuration.id, value);
                }
            }
        }).c(new Continuation<UserConfiguration, Task<UserConfiguration>>() {
            @Override
            public Task<UserConfiguration> a(Task<UserConfiguration> task) throws Exception {
                // Writes the new value into the cached entry so later reads match the server
                // without another fetch.
                configurations.get(type).value = value;
                return task;
            }
        });
    }

    /**
     * 获取指定类型的 Configuration, 缓存中没有时以值 0 在服务器创建并放入缓存
     */
    public Task<UserConfiguration> getConfiguration(final int type) {
        return getConfigurations().c(new Continuation<HashMap<Integer, UserConfiguration>, Task<UserConfiguration>>() {
            @Override
            public Task<UserConfiguration> a(Task<HashMap<Integer, UserConfiguration>> task) throws Exception {
                final HashMap<Integer, UserConfiguration> map = task.e();
                UserConfiguration configuration = map.get(type);
                if (configuration != null) {
                    return Task.a(configuration);
                } else {
                    return process.setValueByTypeTask(type, 0)
                    .c(new Continuation<UserConfiguration, Task<UserConfiguration>>() {
                        @Override
                        public Task<UserConfiguration> a(Task<UserConfiguration> task1) throws Exception {
                            UserConfiguration configuration = task1.e();
                            // Adds the created entry to the same map getConfigurations returned,
                            // so the cache gains it.
                            map.put(type, configuration);
                            return Task.a(configuration);
                        }
                    });
                }
            }
        });
    }

}
