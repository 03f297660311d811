package com.evvarel.meiya.cmpts.config;

import cn.talrolor.meiya.common.m.Configuration;

import bolts.Continuation;
import bolts.Task;
import rx.Observable;
import rx.Subscriber;

/**
 * Loads the server's app configuration once per run (through ConfigManager) and hands it out as a
 * task or as an observable. A failed load gives null.
 */
public final class ConfigLoader {

    private static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    private ConfigLoader() {
    }

    public Task<Configuration> loadConfiguration() {
        return ConfigManager.getInstance().getConfig();
    }

    public Task<Configuration> loadConfig() {
        return loadConfiguration();
    }

    public Task<Configuration> fetchConfig() {
        return loadConfiguration();
    }

    /** The configuration that holds the live comment socket's address and delay. */
    public Task<Configuration> getSocketConfig() {
        return loadConfiguration();
    }

    /** Starts the load and emits the configuration once it is there. */
    public Observable<Configuration> load() {
        final Task<Configuration> task = loadConfiguration();
        return Observable.create(new Observable.OnSubscribe<Configuration>() {
            @Override
            public void call(final Subscriber<? super Configuration> subscriber) {
                task.continueWith(new Continuation<Configuration, Void>() {
                    @Override
                    public Void then(Task<Configuration> t) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(t.getResult());
                            subscriber.onCompleted();
                        }
                        return null;
                    }
                });
            }
        });
    }
}
