package com.evvarel.beauty.data;

import com.evvarel.beauty.BuildConfig;

import java.lang.reflect.Field;

public class ServerConfig {

  public static class ServerUrls {
    public static boolean debugMode = true;
    public static String staticUrl;

    public static class ImagePaths {
      public static String packageName = "com.evvarel.meiya";
      public static String appDataPath = CacheManager.appDataDir;
    }

    static {
      try {
        Class c = BuildConfig.class;
        Field f = c.getField("URL_DEBUG");
        debugMode = f.getBoolean(null);
      } catch (Exception e) {
        // ignore it;
      }
      initStaticUrl();
    }

    public static String getApiUrl() {
      return debugMode ? "https://api.pro.beautyapp-test.example/" : "https://api.pro.beautyapp.example/";
    }

    public static String getUploadUrl() {
      return debugMode ? "http://st-up.beautyapp-test.example" : "http://st-up.beautyapp.example";
    }

    public static String getTradeUrl() {
      return debugMode ? "https://api.trade.beautyapp-test.example/" : "https://api.trade.beautyapp.example/";
    }

    public static String getWebUrl() {
      return debugMode ? "https://www.pro.beautyapp-test.example/" : "https://www.pro.beautyapp.example/";
    }

    public static String getHost() {
      return debugMode ? "pro.beautyapp-test.example" : "pro.beautyapp.example";
    }

    public static String getSiteUrl() {
      return debugMode ? "https://www.beautyapp-test.example/" : "https://www.beautyapp.example/";
    }

    public static void initStaticUrl() {
      staticUrl = getUploadUrl();
    }
  }
}
