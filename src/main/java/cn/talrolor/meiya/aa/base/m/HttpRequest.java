/*
 * Describes one HTTP call. A Builder collects the URL, body, response type, tag, login and cookie
 * flags and the cache flags, and build copies them into an HttpRequest, the type HttpClientTool's
 * methods take. Cache behaviour is carried by cacheEnabled, loadFromCache, networkAllowed and
 * invalidateCache, set one at a time or together through setCacheMode. After build, only the cache
 * key and absolute URL have setters, though the public flag fields can still be written directly.
 */
package cn.talrolor.meiya.aa.base.m;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class HttpRequest {

    public static enum CacheMode {
        loadCache_request_cache, //从cache获取数据，没有再从网络获取。
        clearCache_request_cache, //先删掉cache，再从网络获取
        request_cache, //优先从网络获取数据，但获取失败时，会从cache换取数据。
        /**
         * Network only, with cacheEnabled false.
         */
        request_noCache
    }

    /**
     * T only types setRequestBody's argument; build returns a plain HttpRequest. The body,
     * response-type, extra and setCacheMode setters return the builder for chaining. The tag,
     * login, cookie and single cache-flag setters return void and must be separate statements.
     */
    public static class Builder<T> {
        private String url;
        private String cacheKey;
        private HashMap<String, String /*headerName, headerValue*/> headers;
        private HashMap<String, String /*paramName, paramValue*/> params;
        private JSONObject jsonBody;
        private Object body;
        private Type responseType;

        //httpManager可能会使用到的几个request标志
        private boolean cacheEnabled = false; //是否从cache中获取数据;
        private boolean loadFromCache = false; //是否使用当前的请求结果，来满足cache的需求。这个字段在把cacheEnabled设为了true的情况下才可能是true？
        private boolean networkAllowed = true; //是否允许从网络获取数据。如果这个字段为false，而cacheEnabled与loadFromCache都为true，那么请求就只能从cache中获取数据
        /**
         * With no setter called, a request is network-only with cache off, the same flags
         * request_noCache gives. invalidateCache has no setter of its own and is set only by
         * setCacheMode.
         */
        private boolean invalidateCache;

        private Object extra;
        private Object requestTag;
        private boolean requireLogin;
        private boolean useCookie;

        public Builder(String url) {
            this.url = url;
        }

        /**
         * setBody, setRequestBody and setParams all write the one body field, so the last call
         * wins. setParams does not fill the params map.
         */
        public Builder<T> setBody(Object body) {
            this.body = body;
            return this;
        }

        /** Same as setBody. */
        public Builder<T> setRequestBody(T body) {
            return setBody(body);
        }

        /** Same as setBody. */
        public Builder<T> setParams(Object params) {
            return setBody(params);
        }

        public Builder<T> setResponseType(Type responseType) {
            this.responseType = responseType;
            return this;
        }

        /** Tags the network request, so that requests with that tag can be cancelled together. */
        public void setTag(Object requestTag) {
            this.requestTag = requestTag;
        }

        public void setRequireLogin(boolean requireLogin) {
            this.requireLogin = requireLogin;
        }

        public void setUseCookie(boolean useCookie) {
            this.useCookie = useCookie;
        }

        /**
         * Copies the builder's fields into a new request, so scalar settings changed on the
         * builder afterwards do not reach it. The builder can be used to build again.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }

        /**
         * Same as setResponseType.
         */
        public Builder<T> setResponseTypeQuietly(Type responseType) {
            this.responseType = responseType;
            return this;
        }

        public Builder<T> setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public void setLoadFromCache(boolean loadFromCache) {
            this.loadFromCache = loadFromCache;
        }

        public void setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
        }

        public void setNetworkAllowed(boolean networkAllowed) {
            this.networkAllowed = networkAllowed;
        }

        /**
         * Sets all three flags at once, overwriting earlier individual setter calls; later setter
         * calls override it in turn. clearCache_request_cache gives request_cache's flags and
         * also drops the cached answer first. A null mode throws NullPointerException.
         */
        public Builder<T> setCacheMode(CacheMode cacheMode) {
            // Computed before the switch, so any mode other than clearCache_request_cache clears
            // an earlier invalidate request. For example, clearCache_request_cache followed by
            // request_cache leaves invalidateCache false.
            invalidateCache = cacheMode == CacheMode.clearCache_request_cache;
            switch (cacheMode) {
                // The only mode that forbids the network and sets loadFromCache.
                case loadCache_request_cache:
                    networkAllowed = false;
                    loadFromCache = true;
                    cacheEnabled = true;
                    break;
                case clearCache_request_cache:
                    networkAllowed = true;
                    loadFromCache = false;
                    cacheEnabled = true;
                    break;
                // Same three flags as clearCache_request_cache; the two modes differ only in
                // invalidateCache.
                case request_cache:
                    networkAllowed = true;
                    loadFromCache = false;
                    cacheEnabled = true;
                    break;
                case request_noCache:
                    networkAllowed = true;
                    loadFromCache = false;
                    cacheEnabled = false;
                    break;
            }
            return this;
        }
    }

    private String url;

    /**
     * Null until setAbsoluteUrl is called; getAbsoluteUrl covers that by falling back to url.
     */
    private String absoluteUrl;

    private String cacheKey;
    /**
     * These initial values never survive, because the only constructor overwrites all three flags
     * from the builder. The builder's own defaults are cacheEnabled false and networkAllowed true.
     */
    public boolean cacheEnabled = true; //是否从cache中获取数据;
    public boolean loadFromCache = false; //是否使用当前的请求结果，来满足cache的需求。这个字段在把cacheEnabled设为了true的情况下才可能是true？
    public boolean networkAllowed = false; //是否允许从网络获取数据。如果这个字段为false，而cacheEnabled与loadFromCache都为true，那么请求就只能从cache中获取数据
    public String tag = "";

    private HashMap<String, String /*headerName, headerValue*/> headers;
    private HashMap<String, String /*paramName, paramValue*/> params;

    private JSONObject jsonBody;

    private Object body;
    private Type responseType;

    public Object extra;

    /** Tag of the network request (see VolleyManager.cancelAll). */
    public Object requestTag;

    /** When set, the cached answer for this request is dropped before it is sent. */
    public boolean invalidateCache;

    public boolean requireLogin;

    public boolean useCookie;

    /**
     * Takes a raw Builder and copies every builder field, sharing the header and param maps by
     * reference. tag and absoluteUrl keep their own defaults.
     */
    public HttpRequest(Builder builder) {
        this.cacheKey = builder.cacheKey;
        this.url = builder.url;
        this.headers = builder.headers;
        this.params = builder.params;
        this.jsonBody = builder.jsonBody;
        this.body = builder.body;
        this.responseType = builder.responseType;

        this.cacheEnabled = builder.cacheEnabled;
        this.extra = builder.extra;
        this.loadFromCache = builder.loadFromCache;
        this.networkAllowed = builder.networkAllowed;
        this.requestTag = builder.requestTag;
        this.requireLogin = builder.requireLogin;
        this.useCookie = builder.useCookie;
        this.invalidateCache = builder.invalidateCache;
    }

    public String getUrl() {
        return url;
    }

    /** The URL as sent, with its query; the plain URL until it is set. */
    public String getAbsoluteUrl() {
        return absoluteUrl != null ? absoluteUrl : url;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }

    /** Returns the live map, or null. */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public Object getBody() {
        return body;
    }

    public Type getResponseType() {
        return responseType;
    }
}
