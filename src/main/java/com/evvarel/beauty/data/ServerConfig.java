/*
 * Holds the server base URLs, switched between test and production hosts by debugMode. The static
 * block sets debugMode from a URL_DEBUG field on BuildConfig when present and then derives
 * staticUrl from the upload URL. AppSettings and OnlineConfigManager later overwrite these fields
 * at runtime. When the system property api.server.url is set, each URL getter returns that server
 * plus a fixed path instead, and getHost returns its authority.
 */
package com.evvarel.beauty.data;

import com.evvarel.beauty.BuildConfig;

import java.lang.reflect.Field;

public class ServerConfig {

  public static class ServerUrls {
    public static final String SERVER_URL_PROPERTY = "api.server.url";
    /**
     * This default of true is kept if the reflective read below fails.
     */
    public static boolean debugMode = true;
    public static String staticUrl;

    public static class ImagePaths {
      public static String packageName = "com.evvarel.meiya";
      public static String appDataPath = CacheManager.appDataDir;
    }

    static {
      try {
        // Reading the field by reflection lets a build omit URL_DEBUG; a missing field or
        // non-boolean value is swallowed and debugMode stays true.
        Class c = BuildConfig.class;
        Field f = c.getField("URL_DEBUG");
        debugMode = f.getBoolean(null);
      } catch (Exception e) {
        // ignore it;
      }
      // Runs after debugMode is read so staticUrl matches the chosen upload host.
      initStaticUrl();
    }

    public static String getApiUrl() {
      return serverUrl("/", debugMode ? "https://api.pro.beautyapp-test.example/" : "https://api.pro.beautyapp.example/");
    }

    public static String getUploadUrl() {
      return serverUrl("/files", debugMode ? "http://st-up.beautyapp-test.example" : "http://st-up.beautyapp.example");
    }

    public static String getTradeUrl() {
      return serverUrl("/", debugMode ? "https://api.trade.beautyapp-test.example/" : "https://api.trade.beautyapp.example/");
    }

    public static String getWebUrl() {
      return serverUrl("/web/", debugMode ? "https://www.pro.beautyapp-test.example/" : "https://www.pro.beautyapp.example/");
    }

    public static String getHost() {
      String server = System.getProperty(SERVER_URL_PROPERTY);
      if (server != null && !server.isEmpty()) {
        // Returns the host and port part of the property, port included, with no scheme or path.
        return java.net.URI.create(server).getAuthority();
      }
      return debugMode ? "pro.beautyapp-test.example" : "pro.beautyapp.example";
    }

    public static String getSiteUrl() {
      return serverUrl("/site/", debugMode ? "https://www.beautyapp-test.example/" : "https://www.beautyapp.example/");
    }

    /**
     * Qiniu upload host: the SDK's own zone hosts unless a server is set.
     */
    public static String getQiniuUploadUrl() {
      return serverUrl("/upload", null);
    }

    /**
     * The system property api.server.url (e.g. http://127.0.0.1:18080, no trailing slash), when
     * set, points every base URL at that one server under the given path; otherwise the app's own
     * host is used.
     */
    private static String serverUrl(String path, String ownUrl) {
      String server = System.getProperty(SERVER_URL_PROPERTY);
      // A null or empty property both count as unset; otherwise a server "<server>" gives
      // "<server>/files" for uploads.
      return server == null || server.isEmpty() ? ownUrl : server + path;
    }

    public static void initStaticUrl() {
      // Overwrites any value already set, including one applied from the fetched configuration.
      staticUrl = getUploadUrl();
    }
  }
}
