/*
 * Singleton that reads build-time flags and the release channel, and in debug builds re-points the
 * server URLs. It must first be created with getInstance(Application); the no-argument getInstance
 * returns null until then. initAppData copies the debug URL choice into ServerConfig, rebuilds the
 * static URL, overrides it with the saved one from ConfigPreferences, then resets ApiClient so
 * later requests use the new settings.
 */
package com.evvarel.beauty.data;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.evvarel.baselibrary.AppMetas;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.preference.ConfigPreferences;
import com.evvarel.beauty.data.preference.DebugPrefs;

public class AppSettings {
  private static AppSettings instance;
  private AppMetas sharedPrefs;
  private Context context;
  private DebugPrefs preferenceStore;


  public static AppSettings getInstance() {
    return instance;
  }

  public static AppSettings getInstance(Application application) {
    if (instance == null) {
      instance = new AppSettings(application);
    }
    return instance;
  }

  private AppSettings(Context applicationContext) {
    this.context = applicationContext;
    sharedPrefs = AppMetas.getInstance(context);
    preferenceStore = new DebugPrefs(context);
  }

  public DebugPrefs getPreferenceStore() {
    return preferenceStore;
  }

  public boolean isDebug() {
    // A missing flag defaults to true.
    return sharedPrefs.getBoolean("MEIYA_DEBUG", true);
  }

  public boolean isUmengEnabled() {
    return sharedPrefs.getBoolean("MEIYA_UMENG", true);
  }


  public String getChannel() {
    // The channel written into the package by Walle wins; the UMENG_CHANNEL meta value is used
    // only when that is empty or missing.
    String channel = WalleChannelReader.getChannel(context);

    if (TextUtils.isEmpty(channel)) {
      channel = sharedPrefs.getString("UMENG_CHANNEL");
    }

    return channel;
  }

  public boolean hasStoredFlag() {
    return preferenceStore.isUseDebugUrl();
  }

  public void initAppData() {
    if (isDebug()) {
      ServerConfig.ServerUrls.debugMode = preferenceStore.isUseDebugUrl();
      // initStaticUrl runs after debugMode is set so the upload URL it copies matches the chosen
      // server, and the saved value then replaces it.
      ServerConfig.ServerUrls.initStaticUrl();
      ConfigPreferences configPreferences = new ConfigPreferences(context);
      ServerConfig.ServerUrls.staticUrl = configPreferences.getStaticUrl();
      ApiClient.getInstance().reset();
    }
  }
}
