/*
 * Hosts a web page in a WebView and lets the page's JavaScript call native app functions through a
 * WebViewJavascriptBridge. Fragment arguments supply the first URL, the title and whether the
 * title bar shows. onViewCreated finds the views, wires listeners, then init builds helper
 * objects, registers named bridge handlers and loads the URL. Every handler is wrapped so it runs
 * only while isEnableJSBridgeHandler is true, a flag MyWebViewClient resets at each page start
 * from the page's host. Login requests leave success and failure Runnables that EventBus login
 * events later run once and clear; events arrive only between onResume and onPause.
 */
package cn.talrolor.meiya.web;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.application.AppRouter;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.SimpleResponseCallback;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.base.p.VolleyHttp;
import cn.talrolor.meiya.aa.global.AppInfo;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.GsonUtil;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import cn.talrolor.meiya.aa.widget.dialog.MeiyaDialogHelper;
import cn.talrolor.meiya.common.m.OpenToken;
import cn.talrolor.meiya.common.m.ShareObject;
import cn.talrolor.meiya.common.p.OpenTokenProcess;
import cn.talrolor.meiya.data.follow.FollowManager;
import cn.talrolor.meiya.share.ShareObjectUtil;
import cn.talrolor.meiya.share.ShareProcess;
import cn.talrolor.meiya.share.WebShareObject;
import cn.talrolor.meiya.user.account.LoginDialog;
import cn.talrolor.meiya.user.account.LoginFailedEvent;
import cn.talrolor.meiya.user.account.LoginSuccessEvent;
import cn.talrolor.meiya.user.p.UpdateManager;

import com.evvarel.logger.Logger;

import de.greenrobot.event.EventBus;

import in.syvatia.widget.R;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebFragment extends BaseFragment {

    /**
     * One static logger shared by every instance and by the inner client and handler classes.
     */
    public static final Logger logger = APP.loggerFactory.getLogger("MyWebFragment");

    WebView vWebView;
    View vTitleBar;
    TextView tvTitle;

    /**
     * Parsed form of the current page URL, replaced by setUrl at each page start and finish, so
     * isDisableShare and isEnableRefresh read the page the user has navigated to, not only the
     * argument URL.
     */
    Uri mUri;

    /**
     * Created in initJSBridge during onViewCreated; it stays null before that, so getBridge and
     * registerHandler depend on init having run.
     */
    WebViewJavascriptBridge mBridge;

    /**
     * Starts as the argument URL but setUrl overwrites it on each navigation, so the share
     * dialog's open-externally option opens the latest page.
     */
    String mArgUrl;
    String mArgTitle;
    /**
     * Comes from ARG_SHOW_TITLE and decides whether the title bar is visible or gone.
     */
    boolean isArgShowTitle;

    DialogUtil mDialogUtil;
    FollowManager mFollowManager;

    MeiyaDialogHelper mMeiyaDialogHelper;

    OpenTokenProcess mOpenTokenProcess;

    ShareProcess mShareProcess;
    /**
     * Share content set by the share_action handler; each channel click sends it unless
     * mWebShareObject is present.
     */
    ShareObject mShareObject;

    /**
     * Set by share_channel_action and never cleared here, so once present it is converted and
     * takes precedence over mShareObject in every later channel click.
     */
    private WebShareObject mWebShareObject;

    /**
     * Pending login outcome set by setupLoginCallbacks; whichever path runs it clears both fields,
     * so a request is answered at most once.
     */
    Runnable mLoginSuccessCallback;
    Runnable mLoginFailedCallback;

    public static final String ARG_TITLE = "title";
    public static final String ARG_WEB_URL = "web_url";
    public static final String ARG_SHOW_TITLE = "show_title";

    /**
     * response_type value that makes a finished login reply to the page with a status.
     */
    public static final String RESPONSE_TYPE_CALLBACK = "callback";
    /**
     * response_type value that makes a successful login reload the page.
     */
    public static final String RESPONSE_TYPE_RELOAD = "reload";

    public static final String URL_PARAM_DISABLE_SHARE = "disable_share";
    public static final String URL_PARAM_ENABLE_REFRESH = "enable_refresh";

    /**
     * An empty or null title is left out, so initArgs reads null and the title view shows nothing
     * until the page finishes loading.
     */
    public static Bundle createArgs(String webUrl, String title, boolean isShowTitle) {
        Bundle args = new Bundle();
        args.putString(ARG_WEB_URL, webUrl);
        if (!TextUtils.isEmpty(title)) {
            args.putString(ARG_TITLE, title);
        }
        args.putBoolean(ARG_SHOW_TITLE, isShowTitle);
        return args;
    }


    public static MyWebFragment newInstance(String webUrl, String title, boolean isShowTitle) {
        MyWebFragment webFragment = new MyWebFragment();

        webFragment.setArguments(createArgs(webUrl, title, isShowTitle));
        return webFragment;
    }


    /**
     * Passes false for isShowTitle, so pages opened this way start with the title bar hidden.
     */
    public static MyWebFragment newInstance(String webUrl) {
        return newInstance(webUrl, null, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate because the myAlert handler needs it as soon as the page can call the
        // bridge.
        mMeiyaDialogHelper = new MeiyaDialogHelper(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_layout_fragment_mywebfragment, container, false);
    }

    void setUrl(String url) {
        this.mArgUrl = url;

        // mUri is the parsed copy consulted by the query-parameter checks.
        mUri = Uri.parse(url);
    }


    /**
     * False until the first onPageStarted on an allowed host, so bridge calls arriving before any
     * such page starts are logged and dropped.
     */
    boolean isEnableJSBridgeHandler = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must exist before setListeners and init, which both use vWebView and the title
        // bar.
        findViews();

        setListeners();

        init();
    }

    /**
     * Lets callers reach the bridge, for example to call page-side handlers; null before init.
     */
    public WebViewJavascriptBridge getBridge() {
        return mBridge;
    }

    /**
     * Order matters: initArgs sets mUri before initShareMenu reads it, and handlers are registered
     * before loadUrl so they exist when the page starts calling.
     */
    private void init() {
        initArgs();

        mOpenTokenProcess = new OpenTokenProcess();

        mShareProcess = new ShareProcess(getActivity());

        mDialogUtil = new DialogUtil();

        mFollowManager = new FollowManager(getActivity());

        initJSBridge();

        logger.debug("loadUrl: " + mArgUrl);
        // Remote WebView debugging needs API 19 and is turned on only when the app is built
        // debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Default caching, DOM storage and the app's own user agent apply to every page loaded in
        // this WebView.
        WebSettings webSettings = vWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置开启DomStorage
        webSettings.setDomStorageEnabled(true);
        //设置客户端识别
        webSettings.setUserAgentString(APP.getUserAgent());

        vWebView.loadUrl(mArgUrl);

        // Shows the argument title at first; onPageFinished replaces it with the page's own title.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(mArgTitle);

        vTitleBar.setVisibility(isArgShowTitle ? View.VISIBLE : View.GONE);

        showDivideLineBelowActionBar();

        // Reads the query flags of the argument URL, since no page has started loading yet.
        initShareMenu();
    }

    private void initArgs() {
        // Assumes the fragment was built with arguments, as newInstance does; a bare constructor
        // would leave this null.
        Bundle args = getArguments();

        setUrl(args.getString(ARG_WEB_URL));

        mArgTitle = args.getString(ARG_TITLE);
        // The true default applies only when the key is missing; createArgs always writes it.
        isArgShowTitle = args.getBoolean(ARG_SHOW_TITLE, true);
    }

    private void initJSBridge() {
        // WebViewServiceHandler answers any message it receives with a fixed reply;
        // registerHandlers then adds the named handlers.
        mBridge = new WebViewJavascriptBridge(getActivity(), vWebView, new WebViewServiceHandler());

        registerHandlers();
    }

    protected void onBridgeInit() {
    }

    private void setListeners() {
        // Hides the soft keyboard before finishing the whole hosting activity, not just this
        // fragment.
        vTitleBar.findViewById(R.id.common_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtil.hideSoftInput(getActivity());
                getActivity().finish();
            }
        });

        // Downloads are not fetched here; the URL goes to whichever app handles ACTION_VIEW, and a
        // failure such as no matching app is caught and shown as a toast.
        vWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                logger.debug("url=" + url);
                logger.debug("userAgent=" + userAgent);
                logger.debug("contentDisposition=" + contentDisposition);
                logger.debug("mimetype=" + mimetype);
                logger.debug("contentLength=" + contentLength);

                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    logger.errorWithThrowable("onDownloadStart: ", e);
                    ToastUtil.showToastNow("无法下载。");
                }
            }
        });
    }


    private void findViews() {
        vWebView = (WebView) findViewById(R.id.main_webview);
        // Both clients are set here, before init loads the URL, so the first page start already
        // updates the gate flag.
        vWebView.setWebViewClient(new MyWebViewClient());
        vWebView.setWebChromeClient(new MyWebChromeClient());

        vTitleBar = findViewById(R.id.tb_common_title_bar);
        tvTitle = (TextView) vTitleBar.findViewById(R.id.common_tv_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed; login events posted while paused are missed,
        // though the pending callbacks stay set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    boolean isDisableShare() {
        // Exact string match: "?disable_share=1" disables sharing, while "true", "0" or a missing
        // parameter leave it enabled.
        return "1".equals(mUri.getQueryParameter(URL_PARAM_DISABLE_SHARE));
    }

    boolean isEnableRefresh() {
        return "1".equals(mUri.getQueryParameter(URL_PARAM_ENABLE_REFRESH));
    }

    private void initShareMenu() {
        // The menu button is shown and wired only when sharing is allowed; the click asks the
        // page's call_share_channel_action handler instead of opening the dialog directly.
        if (!isDisableShare()) {
            showMenuBtn(true);
            findViewById(R.id.common_btn_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getBridge().callHandler("call_share_channel_action");
                }
            });
        }
    }

    /**
     * Each handler goes through registerHandler, so every one is subject to the same host check.
     */
    private void registerHandlers() {
        setupGetUserId();

        setupGetOpenToken();

        setupRouteAction();

        setupGetApiToken();

        setupGetVersion();

        setupCheckUpdate();

        setupShare();

        setupRequestLogin();

        setupFollow();

        setupNaviWebViewAction();

        setupAlertDialog();

        setupToastDialog();

        setupCheckRecipient();

        setupShareChannelAction();
    }

    private void setupCheckRecipient() {
        registerHandler("check_recipient", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                if (callback != null) {
                    // The status is sent as the string "1" or "0", not as a number.
                    callback.call(singleEntryJSONObject("status",
                            "" + (AccountManager.getDefaultInstance().hasRecipients() ? 1 : 0)));
                }
            }
        });
    }

    void setupAlertDialog() {
        registerHandler("myAlert", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                // Payloads that are not JSON objects are logged and ignored; optString gives an
                // empty string for a missing title or message.
                if (data != null && JSONObject.class.isInstance(data)) {
                    JSONObject o = (JSONObject) data;

                    mMeiyaDialogHelper.showDialog(o.optString("title"), o.optString("message"), "确定", null);
                } else {
                    logger.warn("setupAlertDialog: data is null.");
                }
            }
        });
    }


    void setupToastDialog() {
        registerHandler("my_toast", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                if (data != null && JSONObject.class.isInstance(data)) {
                    JSONObject o = (JSONObject) data;


                    // Example: delay 5 gives a long toast, delay 3 or a missing delay (0) a short
                    // one; empty content shows the default loading text.
                    final int delay = o.optInt("delay", 0);

                    final String content = o.optString("content");

                    // Posted through runOnUiThread so the toast is made on the main thread
                    // whatever thread the handler runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String text = TextUtils.isEmpty(content) ? "加载中..." : content;
                            if (delay > 3) {
                                Toast.makeText(MyWebFragment.this.getActivity(), text, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(MyWebFragment.this.getActivity(), text, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                } else {
                    logger.warn("setupToastDialog: data is null");
                }
            }
        });
    }

    void setupNaviWebViewAction() {
        registerHandler("navi_webview_action", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                logger.debug("handle: " + data);
                // The payload is appended as text to the web host, so "/item/1" opens webHost +
                // "/item/1" in a new web activity.
                MyWebActivity.start(getActivity(), Global.Url.webHost + data);
            }
        });
    }

    void setupRequestLogin() {
        registerHandler("request_login", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                // Callbacks are replaced only for JSON payloads; any other payload keeps whatever
                // callbacks an earlier request left.
                if (data != null && JSONObject.class.isInstance(data)) {
                    JSONObject o = (JSONObject) data;
                    String responseType = o.optString("response_type");
                    setupLoginCallbacks(responseType, callback);
                }

                // A logged-in user with pending callbacks gets the success path immediately and
                // both are cleared; otherwise, including logged in with no callback, the login
                // dialog is shown and the events finish the request.
                if (AppHelper.isLoggedIn() && mLoginSuccessCallback != null) {
                    mLoginSuccessCallback.run();
                    mLoginFailedCallback = null;
                    mLoginSuccessCallback = null;
                } else {
                    new LoginDialog(getActivity()).show();
                }
            }
        });
    }

    /**
     * "reload" reloads on success and does nothing on failure; "callback" replies status "true" or
     * "false" as strings; any other value, including empty, makes both Runnables do nothing.
     */
    void setupLoginCallbacks(final String responseType, final WebViewJavascriptBridge.WVJBResponseCallback callback) {
        mLoginSuccessCallback = new Runnable() {
            @Override
            public void run() {
                if (RESPONSE_TYPE_RELOAD.equals(responseType)) {
                    vWebView.reload();
                } else if (RESPONSE_TYPE_CALLBACK.equals(responseType)) {
                    callback.call(singleEntryJSONObject("status", "true"));
                }
            }
        };

        mLoginFailedCallback = new Runnable() {
            @Override
            public void run() {
                if (RESPONSE_TYPE_CALLBACK.equals(responseType)) {
                    callback.call(singleEntryJSONObject("status", "false"));
                }
            }
        };
    }

    /**
     * EventBus delivers this on the main thread; both fields are cleared even when no callback was
     * pending.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        if (mLoginSuccessCallback != null) {
            mLoginSuccessCallback.run();
        }
        mLoginSuccessCallback = null;
        mLoginFailedCallback = null;
    }

    /**
     * Runs only the failure path, then clears both so a later login event cannot answer this
     * request again.
     */
    public void onEventMainThread(LoginFailedEvent event) {
        if (mLoginFailedCallback != null) {
            mLoginFailedCallback.run();
        }
        mLoginSuccessCallback = null;
        mLoginFailedCallback = null;
    }


    void setupCheckUpdate() {
        registerHandler("check_version_upgrade", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                logger.debug("handle: " + data);
                // The page gets "OK" at once; the reply does not wait for or report the update
                // check's result.
                UpdateManager.getInstance((Context) getActivity()).checkUpdate(getActivity(), true);
                if (callback != null) {
                    callback.call("OK");
                }
            }
        });
    }


    /**
     * A new dialog is built on every call; each channel click converts mWebShareObject when
     * present, otherwise sends mShareObject from share_action, then dismisses.
     */
    void showShareDialog() {

        final Dialog dialog = mDialogUtil.createEmptyDialog(getActivity(), R.style.dialog_share_main);

        dialog.findViewById(R.id.pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWebShareObject != null) {
                    mShareObject = ShareObjectUtil.toWechatTimelineShare(mWebShareObject);
                }

                mShareProcess.shareToWechatMoments(mShareObject);

                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWebShareObject != null) {
                    mShareObject = ShareObjectUtil.toWechatSessionShare(mWebShareObject);
                }

                mShareProcess.shareToWechat(mShareObject);

                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWebShareObject != null) {
                    mShareObject = ShareObjectUtil.toWeiboShare(mWebShareObject);
                }

                mShareProcess.shareToSinaWeibo(mShareObject);

                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWebShareObject != null) {
                    mShareObject = ShareObjectUtil.toQzoneShare(mWebShareObject);
                }

                mShareProcess.shareToQZone(mShareObject);

                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.other_1_container).setVisibility(View.VISIBLE);
        dialog.findViewById(2131493160).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.other_1_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current page URL in an outside app that handles ACTION_VIEW.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");

                intent.setData(Uri.parse(mArgUrl));

                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.other_2_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vWebView.reload();
                dialog.dismiss();
            }
        });

        // These containers are hidden after their listeners are set, so the reload option and that
        // share channel are not offered in this dialog.
        dialog.findViewById(R.id.other_2_container).setVisibility(View.GONE);
        dialog.findViewById(R.id.pyq_container).setVisibility(View.GONE);
    }

    void setupShare() {
        registerHandler("share_action", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                if (data != null && JSONObject.class.isInstance(data)) {
                    JSONObject o = (JSONObject) data;

                    // Copies the page's fields into a ShareObject; missing keys become empty
                    // strings through optString.
                    Loger.debug("share_action", "" + data.toString());

                    ShareObject shareObject = new ShareObject();

                    shareObject.setTitle(o.optString("title"));
                    shareObject.setContent(o.optString("content"));
                    shareObject.setUrl(o.optString("url"));
                    shareObject.setImageUrl(o.optString("image_url"));
                    shareObject.setType(5);

                    mShareObject = shareObject;
                    // Stores the content before opening the dialog because the dialog's click
                    // listeners read mShareObject later.
                    showShareDialog();
                }
            }
        });
    }

    void setupShareChannelAction() {
        registerHandler("share_channel_action", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                if (data != null && JSONObject.class.isInstance(data)) {

                    Loger.debug("share_channel_action", "" + data.toString());

                    JSONObject o = (JSONObject) data;

                    // Gson maps the JSON object onto WebShareObject; the dialog's clicks then
                    // convert it per channel.
                    mWebShareObject = GsonUtil.fromJson(o, WebShareObject.class);

                    showShareDialog();
                }
            }
        });
    }

    void setupGetVersion() {
        registerHandler("get_version", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                logger.debug("handle: " + data);
                if (callback != null) {
                    // Replies with the app version string under the key "version".
                    callback.call(singleEntryJSONObject("version", AppInfo.getInstance(getActivity()).getVersion()));
                }
            }
        });
    }

    void setupGetApiToken() {
        registerHandler("get_api_token", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                logger.debug("handle: " + data);
                if (data != null && JSONObject.class.isInstance(data)) {
                    JSONObject reqData = (JSONObject) data;

                    if (callback != null) {
                        // Returns the signature VolleyHttp computes over the page's JSON;
                        // non-object payloads get no reply.
                        callback.call(singleEntryJSONObject("signature", VolleyHttp.sign(reqData)));
                    }
                }
            }
        });
    }

    void setupRouteAction() {
        registerHandler("navi_page_action", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                logger.debug("handle: " + data);
                // The payload's text form is used as the route, opened with this fragment's
                // activity as context.
                AppRouter.getInstance().openWithContext(data.toString(), MyWebFragment.this.getActivity());

                // Applies the slide-in-from-right animation to the transition the router just
                // started.
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                if (callback != null) {
                    callback.call("OK");
                }
            }
        });
    }

    void setupGetOpenToken() {
        registerHandler("get_login_token", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, final WebViewJavascriptBridge.WVJBResponseCallback callback) {
                if (callback != null) {
                    // The token is fetched over the network and the page is answered later; on any
                    // HTTP exception it gets an empty JSON object "{}".
                    mOpenTokenProcess.fetchOpenToken(new BaseProcess.ResponseCallBack<OpenToken>() {
                        @Override
                        public void onResponse(HttpResponse<OpenToken> response) {
                            OpenToken data = response.data;
                            callback.call(singleEntryJSONObject("token", data.token));
                        }

                        @Override
                        public void onException(HttpException e) {
                            callback.call("{}");
                        }
                    });
                }
            }
        });
    }


    void setupFollow() {
        registerHandler("follow", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, final WebViewJavascriptBridge.WVJBResponseCallback callback) {
                if (callback != null) {
                    // A user who is not logged in sees the login dialog and the page gets no reply
                    // for this call.
                    if (!AppHelper.isLoggedIn()) {
                        new LoginDialog(getActivity()).show();
                    } else {
                        if (data != null) {

                            // Stays 0 when the payload cannot be read as a number, which then
                            // answers "Failed".
                            int userId = 0;

                            if (data instanceof Double) {
                                // JavaScript numbers may arrive as Double; the cast truncates, so
                                // 42.0 and 42.9 both give 42.
                                userId = (int) ((Double) data).doubleValue();
                            }

                            if (data instanceof Integer) {
                                userId = (Integer) data;
                            }

                            if (data instanceof String) {
                                try {
                                    // "42" gives 42; text such as "abc" throws, is ignored, and
                                    // leaves userId at 0.
                                    userId = Integer.parseInt(data.toString());
                                } catch (Exception e) {
                                    // ignore.
                                }
                            }

                            if (userId == 0) {
                                callback.call("Failed");
                            } else {

                                // The page gets "OK" or "Failed" only after the follow request
                                // completes.
                                mFollowManager.follow(userId, new SimpleResponseCallback<Object>() {
                                    @Override
                                    public void onResponse(HttpResponse<Object> response) {
                                        callback.call("OK");
                                    }

                                    @Override
                                    public void onException(HttpException e) {
                                        callback.call("Failed");
                                    }
                                });

                            }
                        }
                    }

                }
            }
        });
    }


    void setupGetUserId() {
        registerHandler("get_user_id", new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                if (callback != null) {
                    String userId = AppHelper.getUserId();

                    // A missing or empty user id is reported as "0", so the page always gets a
                    // value.
                    if (TextUtils.isEmpty(userId)) {
                        userId = "0";
                    }

                    callback.call(singleEntryJSONObject("user_id", userId));
                }
            }
        });
    }

    /**
     * Builds a one-key JSON object for replies; if put throws, the error is logged and an empty
     * object is returned.
     */
    JSONObject singleEntryJSONObject(String key, String value) {
        JSONObject json = new JSONObject();

        try {
            json.put(key, value);
        } catch (JSONException e) {
            logger.errorWithThrowable("singleEntryJSONObject: ", e);
        }

        return json;
    }


    /**
     * The flag is checked at call time, not registration time, so the same handlers switch on and
     * off as the user navigates between hosts.
     */
    protected void registerHandler(final String name, final WebViewJavascriptBridge.WVJBHandler handler) {
        mBridge.registerHandler(name, new WebViewJavascriptBridge.WVJBHandler() {
            @Override
            public void handle(Object data, WebViewJavascriptBridge.WVJBResponseCallback callback) {
                if (!isEnableJSBridgeHandler) {
                    logger.debug("不允许执行" + name);
                    return;
                }

                logger.debug("handle" + name);

                handler.handle(data, callback);
            }
        });
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Updating the URL first keeps mUri and mArgUrl in step with the page even when the
            // host check fails.
            setUrl(url);

            try {
                URI uri = new URI(url);

                String host = uri.getHost();

                // Only pages on the app's own domains (or their subdomains) may use the JS bridge.
                if (host != null && (host.equals("mainsite.example") || host.endsWith(".mainsite.example")
                        || host.equals("mainsite-cn.example") || host.endsWith(".mainsite-cn.example"))) {
                    isEnableJSBridgeHandler = true;
                } else {
                    isEnableJSBridgeHandler = false;
                }
            } catch (URISyntaxException e) {
                // A URL java.net.URI cannot parse also turns the bridge off.
                isEnableJSBridgeHandler = false;
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The title bar takes the document's own title once loading ends.
            tvTitle.setText(view.getTitle());
            setUrl(url);

            logger.debug("onPageFinished");

            // The bridge script is injected again after each page load, because a newly loaded
            // document does not keep earlier injected scripts.
            mBridge.loadWebViewJavascriptBridgeJs();
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            logger.debug(cm.message() + " line:" + cm.lineNumber()
                    + ", source " + cm.sourceId());
            // Returning true marks the console message as handled after it is sent to the logger.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {

            // Cancelling the JsResult closes the script's alert at once so the page does not wait;
            // the message is shown as a short toast instead.
            result.cancel();
            Toast.makeText(MyWebFragment.this.getActivity(), message,
                    Toast.LENGTH_SHORT).show();
            return true;
        }

    }

    /**
     * Replies with a fixed greeting when a callback is given, and logs every message it receives
     * at error level.
     */
    class WebViewServiceHandler implements WebViewJavascriptBridge.WVJBHandler {

        @Override
        public void handle(Object data,
                           WebViewJavascriptBridge.WVJBResponseCallback callback) {
            logger.error("handle js message:" + data);
            if (callback != null) {
                callback.call("hi, from android");
            }
        }
    }
}
