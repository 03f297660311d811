/*
 * Sends the app's HTTP calls through a shared Volley queue and turns each outcome into a
 * ResponseCallBack call. Each verb method wraps the callback in LogExceptionResponseCallback and
 * goes through execute. execute serializes the body with Gson and adds the common fields
 * (timestamp, os, version, network) and a signature. GET and DELETE send the result as a URL query
 * string; POST and PUT send it as a JSON body. The ObjectRequest subclasses attach shared headers,
 * parse replies with a lenient Gson reader and build cache entries through VolleyHttpHeaderParser.
 * A reply whose code is "0" is a success; other codes and transport errors become an
 * HttpException.
 */
package cn.talrolor.meiya.aa.base.p;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.LogExceptionResponseCallback;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.gson.MeiyaGson;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.ResourceUtil;
import cn.talrolor.meiya.aa.util.SignatureBuilder;
import cn.talrolor.meiya.aa.util.StringEscapeUtils;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.VersionUtil;
import cn.talrolor.meiya.common.p.CommonProcess;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyHttp extends HttpClientTool {

    /**
     * Obtained once in the constructor; it queues every request built here and gives access to the
     * cache used for invalidation.
     */
    private VolleyManager volleyManager;

    private static volatile VolleyHttp instance;

    /**
     * Read once when the class loads, then sent by addCommonParams as the version parameter.
     */
    private final static String versionName = VersionUtil.getVersionName(APP.getContext());

    private VolleyHttp() {
        initManager();
    }

    /**
     * 获取VolleyManager实例.  <br>
     */
    private void initManager() {
        volleyManager = VolleyManager.getInstance();
    }

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully
     * constructed instance.
     */
    public static VolleyHttp getInstance() {
        if (instance == null) {
            synchronized (VolleyHttp.class) {
                if (instance == null) {
                    instance = new VolleyHttp();
                }
            }
        }

        return instance;
    }

    @Override
    public <T> void get(HttpRequest httpRequest, BaseProcess.ResponseCallBack<T> responseCallBack) {
        send(httpRequest, responseCallBack, Request.Method.GET);
    }

    @Override
    public <T> void post(HttpRequest httpRequest, BaseProcess.ResponseCallBack<T> responseCallBack) {
        send(httpRequest, responseCallBack, Request.Method.POST);
    }

    @Override
    public <T> void delete(HttpRequest httpRequest,BaseProcess.ResponseCallBack<T> responseCallBack){
        send(httpRequest,responseCallBack,Request.Method.DELETE);
    }

    @Override
    public <T> void put(HttpRequest httpRequest, BaseProcess.ResponseCallBack<T> responseCallBack) {
        send(httpRequest,responseCallBack,Request.Method.PUT);
    }


    /**
     * 用LogExceptionResponseCallback包装回调后发送请求.
     *
     * @param <T>
     *            泛型 T
     * @param httpRequest
     *            HttpRequest
     * @param responseCallBack
     *            ResponseCallBack
     * @param method
     *            METHOD
     */
    private <T> void send(HttpRequest httpRequest, BaseProcess.ResponseCallBack<T> responseCallBack, int method) {
        // The wrapper is the callback that execute and both listeners use, so every outcome passes
        // through it, including a null request.
        execute(httpRequest, new LogExceptionResponseCallback<T>(responseCallBack), method);
    }


    private <T> void execute(HttpRequest httpRequest, final BaseProcess.ResponseCallBack<T> callback, int method) {
        // A null request is reported as PARAM_NULL and nothing is queued; if the callback is also
        // null, the call does nothing.
        if (httpRequest == null) {
            if (callback != null) {
                HttpException exception = new HttpException("Null point Exception ,HttpRequest is null");
                exception.code = Global.Code.PARAM_NULL;
                exception.message = "内部错误，请求参数不能为空.";
                callback.onException(exception);
            }
            return;
        }

        Response.Listener<HttpResponse<T>> listener = new Response.Listener<HttpResponse<T>>() {

            @Override
            public void onResponse(HttpResponse<T> response) {
                // Success is judged by the code field of the parsed body, not by the HTTP status,
                // and response.code is assumed non-null here.
                if (response == null) {
                    HttpException exception = new HttpException("Response data null error");
                    exception.code = Global.Code.DATA_NULL;
                    exception.message = "系统繁忙.";
                    callback.onException(exception);
                } else if (response.code.equals("0")) {
                    // The server timestamp is handed to CommonProcess before the caller's
                    // onResponse runs.
                    CommonProcess.setBaseValue(response.timeStamp);

                    callback.onResponse(response);
                } else {
                    HttpException exception = new HttpException("Http request failed error");
                    exception.code = response.code;
                    exception.message = response.message;
                    callback.onException(exception);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A placeholder error stands in for a null one so that the networkResponse checks
                // below can run.
                if (error == null) {
                    error = new VolleyError("Empty VolleyError.");
                }
                HttpException exception = new HttpException(error);
                // 解析HTTP响应异常
                if (error.networkResponse == null || error.networkResponse.statusCode == 200) {
                    // There may be no HTTP response, or a 200 that still failed (such as a
                    // ParseError raised in parseNetworkResponse, which carries no
                    // networkResponse). Both are reported as a network error.
                    exception.code = Global.Code.NETWORK_ERROR;
                    exception.message = ResourceUtil.getString(2131165408);
                } else {
                    // Any other status is offset by 1000 and turned into a string, so a 404
                    // becomes code "1404".
                    exception.code = error.networkResponse.statusCode + 1000 + "";
                    exception.message = "系统繁忙.";
                }
                callback.onException(exception);
            }
        };

        Object body = httpRequest.getBody();
        // An empty serialization falls back to {} so that the request still carries the common
        // parameters and a signature.
        String json = MeiyaGson.getGson().toJson(body);
        if (TextUtil.isEmptyOrNull(json)) {
            json = "{}";
        }
        String query ="";
        try {
            // Parsing into a JSONObject rejects bodies that are not JSON objects, such as a
            // serialized list. These end as JSON_ERROR and nothing is queued.
            JSONObject jsonObject = new JSONObject(json);
            query = encodeParams(method, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            HttpException httpException = new HttpException(e);
            httpException.code = Global.Code.JSON_ERROR;
            httpException.message = "内部错误，JSON解析错误.";
            callback.onException(httpException);
            return;
        }

        Loger.warn("VolleyHttp", "Url >> " + httpRequest.getUrl() + query);
        // For GET and DELETE, query is the "?k=v..." string; for POST and PUT it is the JSON body,
        // so the logged and stored absolute URL ends with that JSON.
        httpRequest.setAbsoluteUrl(httpRequest.getUrl() + query);
        // The tag is the final URL plus the body JSON before addCommonParams, so it has no
        // timestamp or signature. ObjectRequestGet returns it from getCacheKey().
        httpRequest.tag = httpRequest.getUrl() + json;

        // The request subclasses append query to the URL for GET and DELETE and send it as the
        // body for POST and PUT.
        Request<HttpResponse<T>> request = createRequest(method, httpRequest, query, listener, errorListener);

        // requestTag is what VolleyManager.cancelAll matches on to cancel this request.
        if (httpRequest.requestTag != null) {
            request.setTag(httpRequest.requestTag);
        }

        // This runs after the tag is set because a GET's cache key is that tag; full expiry makes
        // the next fetch go to the network.
        if (httpRequest.invalidateCache) {
            volleyManager.getCache().invalidate(request.getCacheKey(), true);

        }
        volleyManager.addRequest(request);
    }

    /**
     * Starts from the caller's headers and overlays the common ones, so Accept, User-agent and
     * token headers replace same-named caller entries. A non-null caller map is changed in place.
     */
    private static Map<String, String> buildHeaders(HttpRequest httpRequest) {
        Map<String, String> map = httpRequest.getHeaders();
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.putAll(commonHeaders());
        return map;
    }

    private static Map<String, String> commonHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Accept", "application/json");
        // Token and user id are sent together and only when a token exists; sign also feeds these
        // headers into the signature.
        String token = AccountManager.getDefaultInstance().getMeiyaToken();
        if (!TextUtil.isEmptyOrNull(token)) {
            map.put("my-token", token);
            map.put("my-user-id", AccountManager.getDefaultInstance().getUserId() + "");
        }
        map.put("User-agent", getUserAgent());
        return map;
    }

    public static String getUserAgent() {
        return APP.getUserAgent();
    }

    public static String getNetworkType() {
        return APP.getNetworkType();
    }

    /**
     * Any other method code yields an empty string, and createRequest then falls back to a plain
     * ObjectRequest.
     */
    private String encodeParams(int method, String json) throws JSONException {
        String query = "";
        switch (method) {
            case Request.Method.GET:
                query = buildQueryString(json);
                break;
            case Request.Method.POST:
                query = buildJsonBody(json);
                break;
            case Request.Method.DELETE:
                query = buildDeleteQuery(json);
                break;
            case Request.Method.PUT:
                query = buildJsonBody(json);
                break;
            default:
                query = "";
        }
        return query;
    }


    /**
     * Common parameters are added before signing so the signature covers them; the signature field
     * is added afterwards and is not itself signed.
     */
    private String buildJsonBody(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        addCommonParams(object);
        object.put("signature", sign(object));
        return object.toString();
    }

    /**
     * Builds "?k1=v1&k2=v2&signature=...". Keys appear in JSONObject iteration order and are not
     * encoded; values are URL-encoded in UTF-8.
     */
    private String buildQueryString(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        addCommonParams(object);
        StringBuilder result = new StringBuilder();
        result.append("?");
        Iterator<String> ite = object.keys();
        while (ite.hasNext()) {
            String key = ite.next();
            String value = object.optString(key);
            result.append(key);
            result.append("=");
            try {
                // Backslashes first become the text %5c, which URLEncoder then encodes again, so
                // "a\b" is sent as "a%255cb".
                result.append(URLEncoder.encode(value.replace("\\","%5c"), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            result.append(ite.hasNext() ? "&" : "");
        }

        // The signature is computed over the same object after the common parameters were added,
        // and is appended unencoded.
        String signature = sign(object);
        result.append("&").append("signature").append("=").append(signature);

        return result.toString();
    }



    private String buildDeleteQuery(String json) throws JSONException {
        return buildQueryString(json);
    }

    /**
     * PUT reuses ObjectRequestPost, so it is sent as a JSON body with caching off, exactly like
     * POST.
     */
    private <T> Request<HttpResponse<T>> createRequest(int method, HttpRequest httpRequest, String json, Response.Listener<HttpResponse<T>> listener,
                                                       Response.ErrorListener errorListener) {
        // 设置Request
        Request<HttpResponse<T>> request = null;
        if (method == Request.Method.GET) {
            // The trailing braces create an anonymous subclass that overrides nothing.
            request = new ObjectRequestGet<HttpResponse<T>>(method, httpRequest, json, listener, errorListener) {
            };
        } else if(method == Request.Method.POST){
            request = new ObjectRequestPost<HttpResponse<T>>(method, httpRequest, json, listener, errorListener);
        } else if(method == Request.Method.DELETE) {
            request = new ObjectRequestDelete<HttpResponse<T>>(method,httpRequest,json,listener,errorListener);
        }else if(method == Request.Method.PUT){
            request = new ObjectRequestPost<HttpResponse<T>>(method, httpRequest, json, listener, errorListener);
        }
        else {
            request = new ObjectRequest<HttpResponse<T>>(method, httpRequest, httpRequest.getUrl(), json, listener, errorListener);
        }
        return request;
    }



    /**
     * Base request that keeps the HttpRequest so that headers, cache flags and the response type
     * used for parsing come from it.
     */
    public static class ObjectRequest<T> extends JsonRequest<T> {
        protected HttpRequest request;
        private Type responseType;

        public ObjectRequest(int method, HttpRequest httpRequest, String url, String json, Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method, url, json, listener, errorListener);
            responseType = httpRequest.getResponseType();
            request = httpRequest;
            setRetryPolicy(new DefaultRetryPolicy(
                    15 * 1000, //请求超时时长
                    1,  //重试
                    1.0f)); //退避乘数
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from Content-Type; Volley's parser falls back to ISO-8859-1
                // when none is given.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers) + "");
                Loger.warn("VolleyHttp", "=====>> absolut url  \r\n " + request.getAbsoluteUrl());
                Loger.debug("VolleyHttp", "=====>> response data  \r\n " + StringEscapeUtils.unescapeJava(json));
                T t = null;
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                // Any Gson failure becomes a ParseError, which reaches the error listener as
                // NETWORK_ERROR. On success, the literal passed as serverMaxAge keeps no-cache
                // replies cacheable and sets the expiry that many milliseconds ahead.
                // loadFromCache is passed as dontUseClientCache.
                t = MeiyaGson.getGson().fromJson(reader, responseType);
                // 强制缓存时长(毫秒)
                return Response.success(t, VolleyHttpHeaderParser.parseCacheHeaders(response, 1471228928L, request.loadFromCache));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return Response.error(new ParseError(e));
            } catch (Exception je) {
                je.printStackTrace();
                return Response.error(new ParseError(je));
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Headers are built when Volley asks for them rather than at construction, so they use
            // the token current at that moment.
            return buildHeaders(request);
        }
    }

    public static class ObjectRequestPost<T> extends ObjectRequest<T> {
        /**
         * PROTOCOL_CHARSET comes from JsonRequest, so bodies are declared as UTF-8 JSON.
         */
        private static final String contentType = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

        /**
         * 构造方法.
         *
         * @param httpRequest
         *            httpRequest
         * @param json
         *            json
         * @param listener
         *            listener
         * @param errorListener
         *            errorListener
         */
        public ObjectRequestPost(int method, HttpRequest httpRequest, String json,
                                 Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method, httpRequest, httpRequest.getUrl(), json, listener, errorListener);
            // POST and PUT replies are never written to the cache.
            setShouldCache(false);
        }

        @Override
        public String getBodyContentType() {
            return contentType;
        }
    }

    public static class ObjectRequestGet<T> extends ObjectRequest<T> {

        public ObjectRequestGet(int method , HttpRequest httpRequest, String queryString, Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method,httpRequest,httpRequest.getUrl()+queryString,"",listener,errorListener);
            // GET caching follows cacheEnabled. Because the key is the tag, calls that differ only
            // in timestamp or signature share one entry.
            setShouldCache(httpRequest.cacheEnabled);
        }

        @Override
        public String getCacheKey() {
            return request.tag;
        }

    }

    public static class ObjectRequestDelete<T> extends ObjectRequest<T> {

        public ObjectRequestDelete(int method , HttpRequest httpRequest, String queryString, Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method,httpRequest,httpRequest.getUrl()+queryString,"",listener,errorListener);
            // DELETE builds its query string like GET but is never cached.
            setShouldCache(false);
        }

    }

    /**
     * timestamp is left out while the server time is still 0; os, version and network are always
     * set.
     */
    private void addCommonParams(JSONObject json) throws JSONException {
        if (CommonProcess.getCurrentServerTime() != 0) {
            json.put("timestamp", CommonProcess.getCurrentServerTime());
        }
        json.put("os", "android");
        json.put("version", versionName);
        json.put("network", getNetworkType());
    }

    /**
     * The signature covers the body parameters and the common headers. On a JSONException, a fixed
     * message string is returned and ends up as the signature value.
     */
    public static String sign(JSONObject json) {
        SignatureBuilder signatureBuilder = new SignatureBuilder();
        try {
            String signature = signatureBuilder.putObjectParams(signatureBuilder.toMap(json))
                    .putHeaderParams(commonHeaders())
                    .setSecret(getSecret())
                    .build();
            return signature;
        } catch (JSONException je) {
            return "Build Signature failed.";
        }

    }

    /**
     * 获取签名key
     */
    public static String getSecret() {
        return "YOUR_SIGNATURE_SECRET";
    }
}
