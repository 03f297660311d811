/*
 * Syncs the push-notification toggles between the static lists on PushConfig and the server
 * through ApiService, then reports the result to PushContract.View. updateConfig changes one
 * toggle and ends in loadConfigs. loadConfigs repaints the items that are on, derives the main
 * switch from them and posts that main value back. setMainSwitch either turns everything off after
 * a saveTempStatus snapshot, or, when turning on, replays the entries in TEMP_TOGGLE_STATUS and
 * may fall back to the defaults. Requests run on the I/O scheduler through
 * RxUtils.subscribeIoObserveMain, and callbacks arrive on the main thread.
 */
package com.evvarel.beauty.ui.me.settings.push;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.data.model.PushConfig;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiService;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class PushSettingsPresenter implements PushContract.Presenter {
    private final PushContract.View mView;
    private ApiService mApiService;

    /**
     * Registers itself with the view inside the constructor, so the view holds its presenter as
     * soon as construction returns.
     */
    public PushSettingsPresenter(PushContract.View pView) {
        mView = pView;
        mApiService = ApiClient.getInstance().getApi();
        mView.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Saves one toggle with toFlag(on), so true sends "1" and false sends "0". A config with a
     * positive id already exists on the server and is updated by id; otherwise it is created by
     * its type as text. For example, a config with id 0 and on true becomes createPushConfig(type
     * + "", "1").
     */
    @Override
    public void updateConfig(final PushConfig config, final boolean on) {
        Observable.just(config)
                .flatMap(new Func1<PushConfig, Observable<PushConfig>>() {
                    @Override
                    public Observable<PushConfig> call(PushConfig pushConfig) {
                        return updateOne(pushConfig);
                    }

                    Observable<PushConfig> updateOne(PushConfig pushConfig) {
                        return pushConfig.id > 0 ? mApiService.updatePushConfig(pushConfig.id, toFlag(on)).compose(ResponseTransformers.<PushConfig>unwrapBody()) :
                                mApiService.createPushConfig(pushConfig.type + "", toFlag(on)).compose(ResponseTransformers.<PushConfig>unwrapBody());
                    }
                })
                .compose(RxUtils.<PushConfig>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<PushConfig>() {

                    @Override
                    public void onSuccess(PushConfig item) {
                        // The old entry is removed before the server's copy is added, so the reply
                        // replaces the passed config instead of sitting beside it. Removal matches
                        // the passed object through PushConfig's equals.
                        PushConfig.TOGGLE_STATUS.remove(config);
                        PushConfig.TOGGLE_STATUS.add(item);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        // In RxJava an error ends the stream without onCompleted, so a failed save
                        // only toasts and does not trigger this reload.
                        loadConfigs();
                    }
                });
    }

    /**
     * Walks TOGGLE_STATUS, keeps items that are not TYPE_SYSTEM and are on, shows each one and
     * gathers them in on. The main switch is on when at least one item survives. For example,
     * entries A on, B off and a TYPE_SYSTEM entry on leave on = [A], so showMainStatus(true) is
     * called and "1" is posted.
     */
    @Override
    public void loadConfigs() {

        // Filled by onSuccess and read in onCompleted; it is final so the anonymous subscriber can
        // capture it.
        final ArrayList<PushConfig> on = new ArrayList<>();

        // type 2 is the main switch, reported separately below
        Observable.from(PushConfig.TOGGLE_STATUS)
                .filter(new Func1<PushConfig, Boolean>() {
                    @Override
                    public Boolean call(PushConfig item) {
                        return item.type != PushConfig.TYPE_SYSTEM;
                    }
                })
                .filter(new Func1<PushConfig, Boolean>() {
                    @Override
                    public Boolean call(PushConfig item) {
                        return item.isOn();
                    }
                })
                .compose(RxUtils.<PushConfig>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<PushConfig>() {
                    @Override
                    public void onSuccess(PushConfig item) {
                        mView.showItemStatus(item);
                        on.add(item);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // on.size() is read here, and again for the request argument, before
                        // on.clear() runs, so clearing cannot change the posted flag.
                        mView.showMainStatus(on.size() > 0);
                        // A failed post of the derived main value is ignored; only a successful
                        // reply is merged through updataStatus.
                        mApiService.createPushConfig("2", toFlag(on.size() > 0))
                                .compose(ResponseTransformers.<PushConfig>unwrapBody())
                                .compose(RxUtils.<PushConfig>subscribeIoObserveMain())
                                .subscribe(new ApiSubscriber<PushConfig>() {
                                    @Override
                                    public void onSuccess(PushConfig item) {
                                        PushConfig.updataStatus(item);
                                    }

                                    @Override
                                    public void onApiError(ApiException e) {

                                    }
                                });
                        on.clear();

                    }
                });

    }

    @Override
    public void setMainSwitch(boolean checked) {
        if (!checked) {
            // The snapshot is taken before any request changes the statuses; the turn-on branch
            // later reads TEMP_TOGGLE_STATUS and ends with clearTempStatus.
            PushConfig.saveTempStatus();
            // The reply of this off request is neither unwrapped nor used; it only holds back the
            // getPushConfigs call until a response arrives.
            mApiService.createPushConfig(null, toFlag(checked))
                    .flatMap(new Func1<Response<PushConfig>, Observable<List<PushConfig>>>() {
                        @Override
                        public Observable<List<PushConfig>> call(Response<PushConfig> pushConfigResponse) {
                            return fetchPushConfigs(pushConfigResponse);
                        }

                        Observable<List<PushConfig>> fetchPushConfigs(Response<PushConfig> pushConfigResponse) {
                            return mApiService.getPushConfigs().compose(ResponseTransformers.<List<PushConfig>>unwrapBody());
                        }
                    })
                    .flatMap(new Func1<List<PushConfig>, Observable<PushConfig>>() {
                        @Override
                        public Observable<PushConfig> call(List<PushConfig> pushConfigs) {
                            return emitConfigs(pushConfigs);
                        }

                        Observable<PushConfig> emitConfigs(List<PushConfig> pushConfigs) {
                            // Each fetched config is emitted on its own and kept only when
                            // PushConfig.isNeedType accepts its type, so other types never reach
                            // updataStatus.
                            return Observable.from(pushConfigs).filter(new Func1<PushConfig, Boolean>() {
                                @Override
                                public Boolean call(PushConfig pushConfig) {
                                    return isNeededType(pushConfig);
                                }

                                Boolean isNeededType(PushConfig pushConfig) {
                                    return PushConfig.isNeedType(pushConfig.type);
                                }
                            });
                        }
                    })
                    .compose(RxUtils.<PushConfig>subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<PushConfig>() {
                        @Override
                        public void onSuccess(PushConfig item) {
                            PushConfig.updataStatus(item);
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            ToastUtils.showToast(e.getMessage());
                            // After a failure the list is reloaded, so the view returns to the
                            // statuses the client still holds.
                            loadConfigs();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // The view closes its toggles only after every needed config has been
                            // merged.
                            mView.closeAllToggle();
                        }
                    });


        } else {

            // Gains one entry for each snapshot item that is not TYPE_SYSTEM and has value
            // VALUE_OFF. Only its size is read, in onCompleted, to decide whether defaults are
            // applied.
            final ArrayList<Integer> unknowOn = new ArrayList<Integer>();

            Observable.from(PushConfig.TEMP_TOGGLE_STATUS)
                    .flatMap(new Func1<PushConfig, Observable<PushConfig>>() {
                        @Override
                        public Observable<PushConfig> call(PushConfig pushConfig) {
                            return collectZeroValue(pushConfig);
                        }

                        // Passes every item on unchanged; it only counts off items before the
                        // filter below drops them.
                        Observable<PushConfig> collectZeroValue(PushConfig pushConfig) {
                            if (pushConfig.value == PushConfig.VALUE_OFF && pushConfig.type != PushConfig.TYPE_SYSTEM) {
                                unknowOn.add(pushConfig.value);
                            }
                            return Observable.just(pushConfig);
                        }
                    })
                    .filter(new Func1<PushConfig, Boolean>() {
                        @Override
                        public Boolean call(PushConfig pushConfig) {
                            return isNeededAndOn(pushConfig);
                        }

                        Boolean isNeededAndOn(PushConfig pushConfig) {
                            return PushConfig.isNeedType(pushConfig.type) && pushConfig.isOn();
                        }
                    })
                    .flatMap(new Func1<PushConfig, Observable<PushConfig>>() {
                        @Override
                        public Observable<PushConfig> call(PushConfig pushConfig) {
                            return syncConfig(pushConfig);
                        }

                        // Each needed item that was on in the snapshot is sent with "1", by id
                        // when the id is positive and by type otherwise, the same choice
                        // updateConfig makes.
                        Observable<PushConfig> syncConfig(PushConfig pushConfigResponse) {
                            return pushConfigResponse.id > 0 ?
                                    mApiService.updatePushConfig(pushConfigResponse.id, "1").compose(ResponseTransformers.<PushConfig>unwrapBody()) :
                                    mApiService.createPushConfig(pushConfigResponse.type + "", "1").compose(ResponseTransformers.<PushConfig>unwrapBody());
                        }
                    })
                    .compose(RxUtils.<PushConfig>subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<PushConfig>() {
                        @Override
                        public void onSuccess(PushConfig item) {
                            PushConfig.updataStatus(item);
                            mView.showItemStatus(item);
                        }

                        @Override
                        public void onApiError(ApiException e) {
                            ToastUtils.showToast(e.getMessage());
                            loadConfigs();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // The snapshot is cleared once replay finishes, before the count
                            // decides anything.
                            PushConfig.clearTempStatus();
                            // Defaults apply only when no non-system item was off in the snapshot.
                            // A snapshot of [X off, Y on] gives a count of 1, so only Y is
                            // replayed and the defaults are skipped. An empty snapshot, or [Y on],
                            // gives 0, so every default that is on is posted as well.
                            if (unknowOn.size() == 0) {
                                Observable.from(PushConfig.getDefaultStatus())
                                        .filter(new Func1<PushConfig, Boolean>() {
                                            @Override
                                            public Boolean call(PushConfig pushConfig) {
                                                return pushConfig.isOn();
                                            }
                                        })
                                        .flatMap(new Func1<PushConfig, Observable<PushConfig>>() {
                                            @Override
                                            public Observable<PushConfig> call(PushConfig pushConfigResponse) {
                                                return resyncDefault(pushConfigResponse);
                                            }

                                            Observable<PushConfig> resyncDefault(PushConfig pushConfig) {
                                                // Scheduling is added to each request here because
                                                // the outer stream over getDefaultStatus has none.
                                                // The filter above passes only items that are on, so
                                                // toFlag sends "1".
                                                return mApiService.createPushConfig(pushConfig.type + "", toFlag(pushConfig.isOn()))
                                                        .compose(ResponseTransformers.<PushConfig>unwrapBody())
                                                        .compose(RxUtils.<PushConfig>subscribeIoObserveMain());
                                            }
                                        }).subscribe(new ApiSubscriber<PushConfig>() {
                                    @Override
                                    public void onSuccess(PushConfig item) {
                                        PushConfig.updataStatus(item);
                                    }

                                    @Override
                                    public void onApiError(ApiException e) {
                                        ToastUtils.showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onCompleted() {
                                        // After every default has been posted, loadConfigs
                                        // recomputes the main switch. When the defaults are
                                        // skipped, the view keeps what showItemStatus painted.
                                        loadConfigs();
                                    }
                                });

                            }
                        }
                    });
        }

    }

    /**
     * Maps a boolean to the server's text flag: true gives "1" and false gives "0".
     */
    private String toFlag(boolean b) {
        return b ? "1" : "0";
    }
}
