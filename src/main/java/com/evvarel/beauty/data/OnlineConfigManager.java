/*
 * Fetches the remote configuration and applies it across the app. fetchConfig subscribes to
 * requestConfig, which runs the call on an IO thread, delivers on the main thread and unwraps the
 * response body. On success applyConfiguration updates the DNS resolver, passes cdn_hosts to
 * SearchHistoryManager.saveHistory, notifies H5PackageManager, and sets the static URL both in
 * ServerConfig and in ConfigPreferences. API errors are only logged.
 */
package com.evvarel.beauty.data;

import android.content.Context;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.dns.DnsResolverHelper;
import com.evvarel.beauty.component.history.SearchHistoryManager;
import com.evvarel.beauty.data.model.Configuration;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.preference.ConfigPreferences;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;

import rx.Observable;

public class OnlineConfigManager {

  private static OnlineConfigManager instance;
  private Context context;

  public static OnlineConfigManager getInstance(Context context) {
    if (instance == null) {
      instance = new OnlineConfigManager(context.getApplicationContext());
    }
    return instance;
  }

  public static OnlineConfigManager getInstance() {
    return getInstance(MyApplication.getInstance());
  }

  private OnlineConfigManager(Context applicationContext) {
    this.context = applicationContext;
  }

  /**
   * The subscription is not kept, so callers can neither cancel it nor learn the outcome.
   */
  public void fetchConfig() {
    requestConfig()
        .subscribe(new ApiSubscriber<Configuration>() {
          @Override
          public void onSuccess(Configuration configuration) {
            applyConfiguration(configuration);
          }

          @Override
          public void onApiError(ApiException e) {
            Logger.errorWithThrowable("OnlineConfigManager", e.getMessage(), e);
          }
        });
  }

  public Observable<Configuration> requestConfig() {

    return ApiClient.getInstance().getApi().getConfiguration()
        .compose(RxUtils.subscribeIoObserveMain())
        .compose(ResponseTransformers.<Configuration>unwrapBody());
  }

  private void applyConfiguration(Configuration configuration) {
    // Only the first DNS server is used; a null or empty list leaves the resolver unchanged.
    if (configuration.dns_servers != null && !configuration.dns_servers.isEmpty()) {
      DnsResolverHelper.getDefaultInstance().setDnsServer(configuration.dns_servers.get(0));
    }

    SearchHistoryManager.getDefaultInstance().saveHistory(configuration.cdn_hosts);
    H5PackageManager.getInstance().onConfigurationFetched(configuration);
    // The in-memory value takes effect at once for later readers, and the saved copy is what
    // AppSettings.initAppData loads back in debug builds.
    ServerConfig.ServerUrls.staticUrl = configuration.static_url;


    ConfigPreferences configPreferences = new ConfigPreferences(MyApplication.getInstance());
    configPreferences.setStaticUrl(configuration.static_url);
  }
}
