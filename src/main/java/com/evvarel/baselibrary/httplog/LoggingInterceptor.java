/*
 * Logs OkHttp calls and adds a shared set of headers to each request. All settings live in the
 * nested Builder, which the interceptor keeps a reference to instead of copying. intercept merges
 * the headers, hands the request to Printer, times the call, then hands Printer a response summary
 * with a formatted copy of the body when the content type is textual.
 */
package com.evvarel.baselibrary.httplog;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>Package: com.evvarel.baselibrary.httplog
 *
 * <p>为Retrofit OkHttp打印日志
 */
public class LoggingInterceptor implements Interceptor {

  private Builder builder;
  private final boolean enabled;

  private LoggingInterceptor(Builder builder) {
    this.builder = builder;
    // Only the enabled flag is copied at build time; level, tags and headers are read from builder
    // on each call, so setters used after build() still change this interceptor.
    this.enabled = builder.enabled;
  }

  @Override public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    //记录request请求头
    if (builder.getHeaders().size() > 0)  {
      // The request's own headers are merged into a per-request copy of the builder's common set,
      // where the first value for a name wins. That copy then replaces this request's headers, even
      // when logging is off.
      Headers.Builder merged = builder.getHeaders().newBuilder();
      for (String name : request.headers().names()) {
        if (TextUtils.isEmpty(merged.get(name))) {
          // request.header returns the last value of a name, so a request that sends the same
          // header twice adds only its last line to the merged set.
          merged.add(name, request.header(name));
        }
      }
      request = request.newBuilder().headers(merged.build()).build();
    }

    // Logging is off by default in Builder, and then, as with level NONE, the call proceeds
    // without timing or reading the body, though the header merge above has already run.
    if (!enabled || builder.getLevel() == Level.NONE) {
      return chain.proceed(request);
    }
    Printer.printRequest(builder, request);

    // The span covers chain.proceed only, not the body peek below; e.g. 250,000,000 ns elapsed
    // gives tookMs 250.
    long startNs = System.nanoTime();
    Response response = chain.proceed(request);
    long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

    // Taken from response.request(), so after a redirect it is the URL that produced this
    // response, which can differ from the one logged for the request.
    String url = response.request().url().toString();
    int code = response.code();
    boolean isSuccessful = response.isSuccessful();
    // Only textual bodies are peeked for logging; the original body is returned untouched.
    MediaType contentType = response.body().contentType();
    // With no byte limit the whole body is copied into memory, however large. A non-text type
    // gives e.g. "(image/png body not logged)", and a missing type gives "(null body not logged)".
    String responseString = isText(contentType)
        ? Printer.formatBody(response.peekBody(Long.MAX_VALUE).string())
        : "(" + contentType + " body not logged)";
    Printer.printResponse(builder, tookMs, isSuccessful, code, url, responseString);

    return response;
  }

  /**
   * A null type is never text. Examples: "application/json; charset=utf-8" and
   * "application/vnd.api+json" match on json, while "image/png" matches nothing.
   */
  private static boolean isText(MediaType type) {
    if (type == null) {
      return false;
    }
    String subtype = type.subtype().toLowerCase();
    return "text".equalsIgnoreCase(type.type()) || subtype.contains("json")
        || subtype.contains("xml") || subtype.contains("html")
        || subtype.contains("x-www-form-urlencoded");
  }

  /**
   * Setters return the same Builder for chaining. Defaults are tag LoggingI, level BASIC, count 3
   * and logging off.
   */
  public static class Builder {
    //日志标签
    private String tag = "LoggingI";
    private int count = 3;
    //日志打印级别
    private Level level = Level.BASIC;
    //头部信息
    private Headers.Builder headers = new Headers.Builder();
    //是否启动Logger
    private boolean enabled;
    //请求日志Tag
    private String requestTag;
    //返回日志Tag
    private String responseTag;

    int getCount() {
      return count;
    }

    public Level getLevel() {
      return level;
    }

    public Headers getHeaders() {
      // Builds a new immutable Headers on each call, so a caller holds a snapshot that later
      // addHeader calls don't change.
      return headers.build();
    }

    String getTag(boolean isRequest) {
      // A null or empty requestTag or responseTag falls back to tag; e.g. with only
      // setRequestTag("Req"), requests use Req and responses use LoggingI.
      return isRequest ? TextUtils.isEmpty(requestTag) ? tag : requestTag
          : TextUtils.isEmpty(responseTag) ? tag : responseTag;
    }

    /**
     * 添加公用Header头
     */
    public Builder addHeader(String key, String value) {
      // A name that already has a non-empty value is ignored, so the first value stays; a name
      // whose stored value is empty can be added a second time.
      if (TextUtils.isEmpty(headers.get(key))) {
        headers.add(key, value);
      }
      return this;
    }

    /**
     * 设置需要打印的logger type
     */
    public Builder setLevel(Level level) {
      this.level = level;
      return this;
    }

    /**
     * 是否启用Logger
     */
    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    /**
     * 通过 Builder 创建一个实例
     */
    public LoggingInterceptor build() {
      return new LoggingInterceptor(this);
    }

    public Builder setCount(int count) {
      this.count = count;
      return this;
    }

    /** 设置请求打印TAG*/
    public Builder setRequestTag(String requestTag) {
      this.requestTag = requestTag;
      return this;
    }

    /** 设置返回打印TAG*/
    public Builder setResponseTag(String responseTag) {
      this.responseTag = responseTag;
      return this;
    }

    void logHeaders(Headers requestHeaders) {
      if (requestHeaders != null && requestHeaders.size() > 0) {
        // Each name is copied with one value, the last the given headers carry for it, and
        // addHeader skips any name already in the common set.
        Object[] obj = requestHeaders.names().toArray();
        for (int i = 0; i < obj.length; i++) {
          this.addHeader(obj[i].toString(), requestHeaders.get(obj[i].toString()));
        }
      }
    }
  }
}
