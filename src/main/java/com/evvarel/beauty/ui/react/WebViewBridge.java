/*
 * Connects script calls from a web page to native app features through a table that maps action
 * names to handlers, filled once when the bridge is built. A caller passes an action name, a
 * payload and an optional reply callback to dispatch, which checks an optional gate, turns a JSON
 * text payload into a JSONObject and runs the matching handler. Each handler reads the payload,
 * then either shows UI, starts a screen, reads account or device state, or starts a background
 * request whose result arrives later through the callback on the main thread. Page-level work such
 * as closing, reloading, sharing, logging in and setting titles is passed to a BridgeHost that the
 * embedding screen provides.
 */
package com.evvarel.beauty.ui.react;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.data.net.sign.SignatureBuilder;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.DeviceUtils;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.utils.UrlUtils;
import com.evvarel.baselibrary.utils.AppUtils;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.favorite.FavoritePresenter;
import com.evvarel.beauty.common.follow.FollowPresenter;
import com.evvarel.beauty.component.dns.DnsResolverHelper;
import com.evvarel.beauty.component.city.City;
import com.evvarel.beauty.component.city.CityDatabase;
import com.evvarel.beauty.component.city.District;
import com.evvarel.beauty.component.city.Province;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.component.share.model.ShareWebParam;
import com.evvarel.beauty.component.update.UpdateChecker;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.ServerConfig;
import com.evvarel.beauty.data.model.Favorite;
import com.evvarel.beauty.data.model.Follow;
import com.evvarel.beauty.data.model.OpenToken;
import com.evvarel.beauty.data.model.Recipients;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.preference.DeviceIdCache;
import com.evvarel.beauty.data.stats.StatsPreferences;
import com.evvarel.beauty.ui.me.settings.recipient.RecipientsActivity;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

public class WebViewBridge {
    /**
     * Screen that embeds the page. Handlers reach the activity and page-level actions through it,
     * and several of them check it for null before use.
     */
    private BridgeHost host;

    /**
     * Action name to handler. It is filled only by the constructor through registerAll and is only
     * read afterwards.
     */
    private Map<String, ActionHandler> handlers = new HashMap<>();

    /**
     * Optional switch over all actions. While it is null, every registered action runs.
     */
    private BridgeGate gate;

    /**
     * Every handler is registered here, so hasHandler and dispatch give complete answers as soon
     * as the constructor returns.
     */
    public WebViewBridge(BridgeHost host) {
        this.host = host;

        init();
    }

    /**
     * Can be set or replaced at any time. The next dispatch call uses the new gate.
     */
    public void setGate(BridgeGate gate) {
        this.gate = gate;
    }

    private void init() {
        registerAll();
    }

    public void dispatch(String action, Object data, ResponseCallback callback) {
        if (gate == null || gate.canHandle()) {
            if (hasHandler(action)) {
                ActionHandler handler = handlers.get(action);
                if (handler != null) {
                    if (data != null) {
                        // Only a payload that is not already a JSONObject is a candidate for
                        // conversion. A failed parse is ignored, so the original String stays in
                        // data.
                        if (!JSONObject.class.isInstance(data)) {
                            if (data instanceof String) {
                                try {
                                    data = new JSONObject((String) data);
                                } catch (JSONException ignored) {
                                }
                            }
                        }
                    }

                    handler.handle(data, callback);
                }
            }
        }
    }

    /**
     * Public so a caller can test for an action before calling dispatch.
     */
    public boolean hasHandler(String action) {
        return handlers.containsKey(action);
    }

    /**
     * Uses HashMap.put, so registering the same name twice keeps only the later handler.
     */
    private void addHandler(String action, ActionHandler handler) {
        handlers.put(action, handler);
    }

    /**
     * Builds the one-key replies that many handlers send. If put fails, the failure is logged and
     * an empty object is returned instead, so the caller still gets a reply.
     */
    private JSONObject singleEntryJson(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.warnWithThrowable("MyBridge", "singleEntryJSONObject: ", e);
        }

        return json;
    }

    /**
     * Registers 29 actions, each under its own distinct name, so no handler replaces another one.
     * A new action needs its register method called from here or dispatch will never find it.
     */
    private void registerAll() {
        registerToast();
        registerWebViewNavi();
        registerApiHeader();
        registerApiSignature();
        registerApiToken();
        registerUserId();
        registerPageNavi();
        registerVersionUpgrade();
        registerLoginToken();
        registerQueryString();
        registerVersion();
        registerShare();
        registerShareChannel();
        registerRequestLogin();
        registerFollow();
        registerAlert();
        registerCheckRecipient();
        registerPullToRefresh();
        registerRecipients();
        registerCloseWebview();
        registerQueryIp();
        registerDialog();
        registerCollect();
        registerCancelCollect();
        registerSetTitle();
        registerNetworkState();
        registerCopyToPasteboard();
        registerCloseCurrentPage();
        registerAppInfo();
    }

    /**
     * Shows a toast and never replies. The payload must be a JSONObject, otherwise only a warning
     * is logged.
     */
    private void registerToast() {
        addHandler("my_toast", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (data != null && JSONObject.class.isInstance(data)) {
                    JSONObject json = (JSONObject) data;
                    // A delay above 3 selects the long duration. For example, delay 5 uses
                    // LENGTH_LONG, while delay 3 or a missing delay (0) uses showToast's default.
                    int delay = json.optInt("delay", 0);
                    String content = json.optString("content");
                    // When content is missing or empty, a fixed default text is shown instead.
                    if (TextUtils.isEmpty(content)) {
                        content = "加载中...";
                    }

                    if (delay > 3) {
                        ToastUtils.showToastWithDuration(content, Toast.LENGTH_LONG);
                    } else {
                        ToastUtils.showToast(content);
                    }
                } else {
                    Log.w("MyBridge", "setupToastDialog: data is null");
                }
            }
        });
    }

    /**
     * Opens a new web screen. The payload must be a plain String: a URL will not parse as JSON, so
     * dispatch leaves it as a String.
     */
    private void registerWebViewNavi() {
        addHandler("navi_webview_action", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                Logger.debug("MyBridge", "handle: " + data);
                if (String.class.isInstance(data)) {
                    String url = (String) data;
                    // The "http" prefix also covers "https" links. These open directly and get no
                    // reply.
                    if (url.startsWith("http")) {
                        WebActivity.start(host.getActivity(), url);
                    } else {
                        url = url.replace("local://", "");
                        String query = "";
                        if (url.contains("?")) {
                            // The split is made at the first "?", so a later "?" stays inside the
                            // query part.
                            query = url.substring(url.indexOf("?"));
                            url = url.substring(0, url.indexOf("?"));
                        }

                        String localPath = H5PackageManager.getInstance().resolvePageUrl(url) + query;
                        WebActivity.start(host.getActivity(), localPath);

                        // Only the local-page branch sends the empty reply.
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Replies with the header values the page needs for its own API requests. No payload is read.
     */
    private void registerApiHeader() {
        addHandler("get_api_header", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (callback != null) {
                    JSONObject json = new JSONObject();
                    try {
                        long time = ApiClient.getInstance().getServerTimestamp();
                        // The timestamp is sent only when the client has a positive server time.
                        // The user id, token and stats id are sent only while logged in, so a
                        // logged-out user gets at most the timestamp.
                        if (time > 0) {
                            json.put("my-timestamp", "" + time);
                        }

                        AccountManager mgr = AccountManager.getInstance();
                        if (mgr.isLoggedIn()) {
                            StatsPreferences prefence = new StatsPreferences(MyApplication.getInstance());
                            json.put("my-user-id", "" + mgr.getUserId());
                            json.put("my-token", mgr.getMeiyaToken());
                            json.put("my-id", prefence.getToken());
                        }

                        callback.onResult(json);
                    } catch (JSONException e) {
                        // If any put fails, nothing is sent, so the page gets no reply.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Signs a request for the page. It replies only when a callback exists and the payload is a
     * JSONObject with optional "header" and "params" objects.
     */
    private void registerApiSignature() {
        addHandler("get_api_signature", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (callback != null) {
                    Logger.debug("MyBridge", "handle: " + data);
                    if (data != null && JSONObject.class.isInstance(data)) {
                        try {
                            JSONObject json = (JSONObject) data;
                            JSONObject header = json.optJSONObject("header");
                            JSONObject params = json.optJSONObject("params");

                            SignatureBuilder builder = new SignatureBuilder();

                            // Parameters are parsed and set before headers, and sign is called
                            // only after both are set.
                            Map<String, String> listParams = builder.parseParams(params);
                            builder.setParams(listParams);

                            List<String> listHeaders = builder.parseHeaders(header);
                            builder.setHeaders(listHeaders);

                            callback.onResult(singleEntryJson("signature", builder.sign()));
                        } catch (Exception e) {
                            Logger.warnWithThrowable("MyBridge", "get_api_signature: ", e);
                            callback.onResult("{}");
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a signature from the whole payload through ApiClient and returns it under the key
     * "signature". With no JSONObject payload or no callback, nothing happens.
     */
    private void registerApiToken() {
        addHandler("get_api_token", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                Logger.debug("MyBridge", "handle: " + data);
                if (data != null) {
                    if (JSONObject.class.isInstance(data)) {
                        JSONObject json = (JSONObject) data;
                        if (callback != null) {
                            callback.onResult(singleEntryJson("signature", ApiClient.getInstance().buildSignature(json)));
                        }
                    }
                }
            }
        });
    }

    /**
     * Replies with the current user id as a String under "user_id". The id is turned into text by
     * string concatenation.
     */
    private void registerUserId() {
        addHandler("get_user_id", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (callback != null) {
                    String userId = "" + AccountManager.getInstance().getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        userId = "0";
                    }

                    callback.onResult(singleEntryJson("user_id", userId));
                }
            }
        });
    }

    /**
     * The payload is used through toString, so it can be a String or any other object.
     */
    private void registerPageNavi() {
        addHandler("navi_page_action", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                Logger.debug("MyBridge", "handle: " + data);
                // This one address opens the native recipients screen with request code 10018. The
                // callback goes to the host, and the host's startActivityForResult is where any
                // reply to the page is sent.
                if ("meiya://recipients".equals(data.toString())) {
                    if (host != null) {
                        host.startActivityForResult(new Intent(host.getActivity(), RecipientsActivity.class), 10018, callback);
                    }
                } else {
                    Activity activity = host.getActivity();
                    // Other addresses go to the app router. Nothing happens while the activity is
                    // missing or finishing, and no reply is sent in either branch.
                    if (activity != null && !activity.isFinishing()) {
                        AppRouter.getInstance().openOrFallback(data.toString(), activity);
                        // Applies the slide-in-from-right transition right after the router starts
                        // the new screen.
                        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }
            }
        });
    }

    /**
     * Shows the update dialog for the host activity. It ignores the payload and never replies.
     */
    private void registerVersionUpgrade() {
        addHandler("check_version_upgrade", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                Logger.debug("MyBridge", "handle: " + data);
                if (host != null) {
                    new UpdateChecker(host.getActivity()).showUpdateDialog(host.getActivity());
                }
            }
        });
    }

    /**
     * Asks the server for an open token. The request runs on an IO thread and the result is
     * delivered on the main thread. Nothing is requested when there is no callback.
     */
    private void registerLoginToken() {
        addHandler("get_login_token", new ActionHandler() {
            @Override
            public void handle(Object data, final ResponseCallback callback) {
                if (callback != null) {
                    ApiClient.getInstance().getApi().createOpenToken()
                            .compose(ResponseTransformers.<OpenToken>unwrapBody())
                            .compose(RxUtils.<OpenToken>subscribeIoObserveMain())
                            .subscribe(new ApiSubscriber<OpenToken>() {
                                @Override
                                public void onSuccess(OpenToken data) {
                                    // On success the reply is {"token": ...}. On an API error it
                                    // is the String "{}".
                                    callback.onResult(singleEntryJson("token", data.token));
                                }

                                @Override
                                public void onApiError(ApiException e) {
                                    callback.onResult("{}");
                                }
                            });
                }
            }
        });
    }

    /**
     * Extracts the part of the host page's address after its query or fragment marker and replies
     * under "query_string". When there is no host, an empty source is used.
     */
    private void registerQueryString() {
        addHandler("get_query_string", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                String source = "";
                if (host != null) {
                    source = host.getQueryString();
                }

                Logger.debug("get_query_string  ==== source", "" + source);
                Logger.debug("get_query_string  ==== query_string", "" + UrlUtils.afterQueryOrFragment(source));

                if (callback != null) {
                    callback.onResult(singleEntryJson("query_string", "" + UrlUtils.afterQueryOrFragment(source)));
                }
            }
        });
    }

    /**
     * Replies with the app's version name under "version".
     */
    private void registerVersion() {
        addHandler("get_version", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                Logger.debug("MyBridge", "handle: " + data);
                if (callback != null) {
                    callback.onResult(singleEntryJson("version",
                            AppUtils.getVersionName(MyApplication.getInstance())));
                }
            }
        });
    }

    /**
     * Passes a JSONObject payload unchanged to the host's share. No reply is sent from here.
     */
    private void registerShare() {
        addHandler("share_action", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (data != null) {
                    if (JSONObject.class.isInstance(data)) {
                        JSONObject json = (JSONObject) data;
                        Logger.debug("share_action", "" + data.toString());
                        if (host != null) {
                            host.share(json);
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps the JSON payload onto ShareWebParam and gives it, with the callback, to the host, which
     * decides when or whether to reply.
     */
    private void registerShareChannel() {
        addHandler("share_channel_action", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (data != null) {
                    if (JSONObject.class.isInstance(data)) {
                        Logger.debug("share_channel_action", "" + data.toString());
                        ShareWebParam param = JsonUtils.fromJsonObject(((JSONObject) data),
                                ShareWebParam.class);
                        if (host != null) {
                            host.shareChannel(param, callback);
                        }
                    }
                }
            }
        });
    }

    /**
     * Flow for a page that needs a signed-in user. A response_type containing "reload", such as
     * "reload_page", selects page reload instead of a callback reply.
     */
    private void registerRequestLogin() {
        addHandler("request_login", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                String responseType = null;
                if (data != null) {
                    if (JSONObject.class.isInstance(data)) {
                        responseType = ((JSONObject) data).optString("response_type");
                    }
                }

                boolean isCallbackImplicit = responseType != null &&
                        responseType.contains("reload");

                // When already logged in, the reload mode reloads the host page and sends no
                // reply. Otherwise the reply is {"status":"true"}.
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (isCallbackImplicit) {
                        if (host != null) {
                            host.reload();
                        }
                    } else if (callback != null) {
                        callback.onResult(singleEntryJson("status", "true"));
                    }
                } else {
                    // When logged out, the host runs login. Its flag is true when response_type
                    // lacks "reload", so {"response_type":"reload"} passes false.
                    if (host != null) {
                        host.login(callback, !isCallbackImplicit);
                    }
                }
            }
        });
    }

    /**
     * Follows a user by id. The action does nothing unless a callback is given.
     */
    private void registerFollow() {
        addHandler("follow", new ActionHandler() {
            @Override
            public void handle(Object data, final ResponseCallback callback) {
                if (callback != null) {
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        // When logged out, only the login screen opens and the page gets no reply.
                        LoginActivity.start(host.getActivity());
                    } else if (data != null) {
                        // The id may arrive as a Double from script numbers, an Integer, or a
                        // numeric String. For example, 42.0 becomes 42 and "42" becomes 42. Any
                        // other type, or a String that does not parse, leaves the id at 0.
                        int id = 0;
                        if (data instanceof Double) {
                            id = (int) ((double) ((Double) data));
                        }

                        if (data instanceof Integer) {
                            id = (int) (Integer) data;
                        }

                        if (data instanceof String) {
                            try {
                                id = Integer.parseInt(data.toString());
                            } catch (Exception e) {
                            }
                        }
                        // An id of 0 is answered with "Failed" without a request. Otherwise the
                        // follow request runs off the main thread and the reply is the plain
                        // String "OK" or "Failed".
                        if (id == 0) {
                            callback.onResult("Failed");
                        } else {
                            FollowPresenter.createFollowRequest(id, "User").compose(RxUtils.<Follow>subscribeIoObserveMain()).subscribe(new ApiSubscriber<Follow>() {
                                @Override
                                public void onSuccess(Follow data) {
                                    callback.onResult("OK");
                                }

                                @Override
                                public void onApiError(ApiException e) {
                                    callback.onResult("Failed");
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a single-button alert with a title and message from the payload and a fixed button
     * label. The button has no listener and the page gets no reply.
     */
    private void registerAlert() {
        addHandler("myAlert", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (data != null && JSONObject.class.isInstance(data)) {
                    JSONObject json = (JSONObject) data;
                    new DialogFactory(host.getActivity()).showAlertDialog(json.optString("title"), json.optString("message"),
                            "确定", null);
                } else {
                    Logger.warn("MyBridge", "setupAlertDialog: data is null.");
                }
            }
        });
    }

    /**
     * Replies with status "1" when the account has recipients and "0" otherwise. Both are Strings,
     * not numbers.
     */
    private void registerCheckRecipient() {
        addHandler("check_recipient", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (callback != null) {
                    callback.onResult(singleEntryJson("status", "" + (AccountManager.getInstance().hasRecipients() ? 1 : 0)));
                }
            }
        });
    }

    /**
     * Posts the refresh to the UI thread, so host.refresh runs there whatever thread dispatch was
     * called on. No reply is sent.
     */
    private void registerPullToRefresh() {
        addHandler("webview_pull_to_refresh", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                Logger.debug("MyBridge", "webview_pull_to_refresh.handle: ");
                if (host != null) {
                    host.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            host.refresh();
                        }
                    });
                }
            }
        });
    }

    /**
     * Replies with status 1 or 0 (numbers) and an "addresses" array holding at most the first
     * recipient.
     */
    private void registerRecipients() {
        addHandler("get_recipients", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (callback != null) {
                    CityDatabase database = CityDatabase.getInstance();
                    AccountManager manager = AccountManager.getInstance();
                    Recipients recipient = manager.getFirstRecipient();

                    JSONObject json = new JSONObject();
                    try {
                        json.put("status", recipient != null ? 1 : 0);
                        JSONArray array = new JSONArray();
                        if (recipient != null) {
                            JSONObject item = new JSONObject();
                            item.put("id", recipient.id);
                            // Province, city and district ids are looked up in the local city
                            // database. A failed lookup is sent as an empty name, not null.
                            City city = database.findCityById(recipient.cityId);
                            Province province = database.findProvinceById(recipient.provinceId);
                            District district = database.findDistrictById(recipient.districtId);

                            item.put("province", province != null ? province.name : "");
                            item.put("city", city != null ? city.name : "");
                            item.put("district", district != null ? district.name : "");
                            item.put("name", recipient.name);
                            item.put("phone", recipient.phone);
                            item.put("street", recipient.streetAddress);
                            item.put("postcode", recipient.postcode);

                            array.put(item);
                        }

                        json.put("addresses", array);
                        callback.onResult(json);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * Closes the page through the host on the UI thread without replying. It is public, unlike
     * most register methods, and does the same as close_current_page.
     */
    public void registerCloseWebview() {
        addHandler("close_webview_action", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (host != null) {
                    host.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            host.closePage();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same behaviour as close_webview_action under a second action name.
     */
    public void registerCloseCurrentPage() {
        addHandler("close_current_page", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (host != null) {
                    host.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            host.closePage();
                        }
                    });
                }
            }
        });
    }

    /**
     * Resolves a host name to one IP address. It needs a non-null payload and a callback, and the
     * payload must be a JSONObject.
     */
    private void registerQueryIp() {
        addHandler("query_ip", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (data != null) {
                    if (callback != null) {
                        if (JSONObject.class.isInstance(data)) {
                            // This local host is the name to resolve. Inside this handler it hides
                            // the bridge's host field.
                            final String host = ((JSONObject) data).optString("host");
                            // A missing or empty "host" is answered right away with a message in
                            // the "ip" field instead of an address.
                            if (TextUtils.isEmpty(host)) {
                                callback.onResult(singleEntryJson("ip", "host is null."));
                            } else {
                                // defer delays the DNS lookup until subscription, so the lookup
                                // itself runs on the IO thread chosen by subscribeIoObserveMain.
                                Observable.defer(new Func0<Observable<String[]>>() {
                                            @Override
                                            public Observable<String[]> call() {
                                                return Observable.just(DnsResolverHelper
                                                        .getDefaultInstance().resolve(host));
                                            }
                                        })
                                        .compose(RxUtils.<String[]>subscribeIoObserveMain())
                                        .subscribe(new Subscriber<String[]>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A lookup error is answered with the failure
                                                // message in the "ip" field, so the page always gets
                                                // an "ip" key.
                                                callback.onResult(singleEntryJson("ip", "query ip failed."));
                                            }

                                            @Override
                                            public void onNext(String[] strings) {
                                                if (strings == null || strings.length == 0) {
                                                    callback.onResult(singleEntryJson("ip", "query ip failed."));
                                                } else {
                                                    callback.onResult(singleEntryJson("ip", strings[0]));
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a two-button dialog and replies with the text of the button that was pressed. It needs
     * a payload, a callback and a JSONObject.
     */
    private void registerDialog() {
        addHandler("my_dialog", new ActionHandler() {
            @Override
            public void handle(Object data, final ResponseCallback callback) {
                if (data != null) {
                    if (callback != null) {
                        if (JSONObject.class.isInstance(data)) {
                            JSONObject json = (JSONObject) data;
                            String title = json.optString("title");
                            String message = json.optString("message");
                            JSONArray array = json.optJSONArray("buttons");
                            // With a missing or empty "buttons" array, no dialog appears and no
                            // reply is ever sent.
                            if (!(array == null || array.length() == 0)) {
                                // Index 0 is the negative button and index 1 the positive one. For
                                // ["Cancel","OK"], pressing OK replies "OK". With a single entry,
                                // optString(1) gives an empty label.
                                final String buttonNegative = array.optString(0);
                                final String buttonPositive = array.optString(1);

                                new DialogFactory(host.getActivity()).showAlertDialog(title, message, buttonPositive, new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        callback.onResult(buttonPositive);
                                    }
                                }, buttonNegative, new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        callback.onResult(buttonNegative);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds a favorite using "id" (default 0) and "type" from a JSONObject payload. The request
     * runs off the main thread.
     */
    private void registerCollect() {
        addHandler("collect", new ActionHandler() {
            @Override
            public void handle(Object data, final ResponseCallback callback) {
                if (data != null) {
                    if (JSONObject.class.isInstance(data)) {
                        Logger.debug("collect", "" + data.toString());
                        JSONObject json = ((JSONObject) data);
                        String type = json.optString("type");
                        FavoritePresenter.requestFavorite(json.optLong("id", 0L),
                                type)
                                .compose(RxUtils.<Favorite>subscribeIoObserveMain())
                                .subscribe(new ApiSubscriber<Favorite>() {
                                    @Override
                                    public void onSuccess(Favorite data) {
                                        if (callback != null) {
                                            // Success replies with status 1 and the new
                                            // favorite_id, which the page can later send to
                                            // cancel_collect.
                                            JSONObject result = new JSONObject();
                                            try {
                                                result.put("status", 1);
                                                result.put("favorite_id", data.id);
                                                callback.onResult(result);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // API errors are swallowed, so the page gets no reply on
                                    // failure.
                                    @Override
                                    public void onApiError(ApiException e) {

                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Removes the favorite given by "favorite_id", read as an int with default 0.
     */
    private void registerCancelCollect() {
        addHandler("cancel_collect", new ActionHandler() {
            @Override
            public void handle(Object data, final ResponseCallback callback) {
                if (data != null) {
                    if (JSONObject.class.isInstance(data)) {
                        Logger.debug("cancel_collect", "" + data.toString());
                        FavoritePresenter.requestCancelFavorite(((JSONObject) data).optInt("favorite_id", 0))
                                .compose(RxUtils.<Object>subscribeIoObserveMain())
                                .subscribe(new ApiSubscriber<Object>() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        // Success replies with status 0, the opposite of collect's
                                        // 1. API errors get no reply.
                                        JSONObject result = new JSONObject();
                                        try {
                                            result.put("status", 0);
                                            if (callback != null) {
                                                Logger.debug("share_collect - deleteFavouriteSuccess", "" + result.toString());
                                                callback.onResult(result);
                                            }
                                        } catch (JSONException e) {
                                            Logger.error("singleEntryJSONObject: ", e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onApiError(ApiException e) {

                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Sets the host's title on the UI thread when the payload has "title". No reply is sent.
     */
    private void registerSetTitle() {
        addHandler("set_webview_title", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                // The payload is cast directly, so this action expects dispatch to have produced a
                // JSONObject.
                final JSONObject json = (JSONObject) data;
                if (json != null) {
                    if (json.has("title")) {
                        try {
                            final String title = json.getString("title");
                            if (host != null) {
                                host.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        host.setTitle(title);
                                    }
                                });
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Replies with the current network type under "network_state".
     */
    private void registerNetworkState() {
        addHandler("get_network_state", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                String networkState = NetworkUtils.getNetworkType(MyApplication.getInstance());
                callback.onResult(singleEntryJson("network_state", networkState));
            }
        });
    }

    /**
     * Copies "content" to the clipboard when it is present, then replies null in every case,
     * including when nothing was copied.
     */
    private void registerCopyToPasteboard() {
        addHandler("copy_to_pasteboard", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                JSONObject json = (JSONObject) data;
                if (json != null) {
                    if (json.has("content")) {
                        try {
                            String content = json.getString("content");
                            ClipboardManager cmr = (ClipboardManager) host.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            cmr.setText(content);
                        } catch (JSONException ignored) {
                        }
                    }
                }

                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Replies with one object describing the environment: fixed platform flags, the debug flag
     * from server config, app and OS versions, network type and device id.
     */
    private void registerAppInfo() {
        addHandler("get_app_info", new ActionHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (callback != null) {
                    JSONObject json = new JSONObject();
                    try {
                        // isApp and isAndroid are always true and isiOS is always false in this
                        // build of the bridge.
                        json.put("isApp", true);

                        json.put("isiOS", false);

                        json.put("isDevApp", ServerConfig.ServerUrls.debugMode);


                        json.put("isAndroid", true);

                        json.put("AppVersion", AppUtils.getVersionName(MyApplication.getInstance()));

                        json.put("OSVersion", Build.VERSION.RELEASE);

                        json.put("network", NetworkUtils.getNetworkType(MyApplication.getInstance()));

                        json.put("UDID", DeviceUtils.getDeviceId(MyApplication.getInstance()));

                        callback.onResult(json);
                    } catch (JSONException e) {
                        // A failed put leaves the page without a reply.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Contract for one action. data is whatever dispatch passed on, and callback may be null, so
     * handlers check it before replying.
     */
    public interface ActionHandler {
        void handle(Object data, ResponseCallback callback);
    }

    /**
     * Screen-side hooks. Only getActivity and closePage must be implemented. Every other hook is
     * an empty default, so actions that use them do nothing and may never reply until a subclass
     * overrides them.
     */
    public abstract static class BridgeHost {
        public abstract Activity getActivity();

        public void refresh() {
        }

        public void setTitle(String title) {
        }

        public abstract void closePage();

        /**
         * The default null gives get_query_string no source text.
         */
        public String getQueryString() {
            return null;
        }

        /**
         * Implementations are expected to keep the callback and answer it when the result for
         * requestCode comes back.
         */
        public void startActivityForResult(Intent intent, int requestCode, ResponseCallback callback) {

        }

        public void reload() {
        }

        public void login(ResponseCallback callback, boolean isCallbackImplicit) {
        }

        public void share(Object data) {
        }

        public void shareChannel(ShareWebParam data, ResponseCallback callback) {

        }
    }

    /**
     * Receives a JSONObject, a String or null, depending on the handler.
     */
    public interface ResponseCallback {
        void onResult(Object data);
    }

    /**
     * Checked at the start of every dispatch. Returning false drops the call without any reply.
     */
    public interface BridgeGate {
        boolean canHandle();
    }
}
