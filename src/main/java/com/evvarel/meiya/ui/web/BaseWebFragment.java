package com.evvarel.meiya.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import cn.talrolor.meiya.web.WebViewJavascriptBridge;
import com.evvarel.meiya.SampleApplicationLike;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.event.CacheClearEvent;
import cn.talrolor.meiya.user.account.LoginFailedEvent;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.event.ShareFailedEvent;
import com.evvarel.meiya.cmpts.event.ShareSuccessEvent;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.payment.PaymentHandler;
import com.evvarel.meiya.cmpts.upload.UploadManager;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.ui.MyPtrHeader;
import com.evvarel.meiya.model.VideoInfo;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.chat.ChatHelper;
import com.evvarel.meiya.ui.chat.ChatManager;
import com.evvarel.meiya.ui.image.selector.VideoSelectorFragment;
import cn.talrolor.meiya.image.selector.ImageSelector;
import com.evvarel.meiya.ui.share.WebShareObject;
import com.evvarel.meiya.ui.share.object.WebActionShareObject;
import com.evvarel.meiya.ui.user.account.AccountHelper;
import com.evvarel.meiya.ui.web.offline.OfflineManager;
import com.evvarel.meiya.utils.DensityUtils;
import com.evvarel.meiya.utils.KeyboardUtils;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.BottomDialogUtil;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;
import com.pingplusplus.android.Pingpp;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one WebView with its bridge, chrome client and pull-to-refresh layout for the fragment's
 * lifetime; the view fields are only valid between onViewCreated and onDestroy.
 */
public class BaseWebFragment extends BaseFragment {

    public static final String URL_PARAM_SEARCH_RESULT_TYPE = "type";

    /**
     * Query key; the value "1" keeps initShareMenu from showing the more/share button.
     */
    public static final String URL_PARAM_DISABLE_SHARE = "disable_share";

    /**
     * 是否启用下拉刷新
     */
    public static final String URL_PARAM_ENABLE_REFRESH = "enable_refresh";

    /**
     * 为1时隐藏标题栏
     */
    public static final String URL_PARAM_ENABLE_NAVIGATION_BAR = "enable_navigation_bar";

    /**
     * 是否能关闭整个H5页面
     */
    public static final String URL_PARAM_ENABLE_CLOSED = "enable_closed";

    /**
     * 是否能打开webview文件上传功能
     */
    public static final String URL_PARAM_ENABLE_FILE_UPLOAD = "enable_file_upload";

    /**
     * 视频是否全屏
     */
    public static final String URL_PARAM_VIDEO_FULL_SCREEN = "video_full_screen";
    /**
     * 是否显示客服入口
     */
    public static final String URL_PARAM_ENABLE_CUSTOM_SERVICE = "enable_custom_service";

    /**
     * Query key read by isGotoVideoPage; "1" shows the 投稿 upload button on the right and skips the
     * share menu.
     */
    public static final String URL_PARAM_GO_TO_VIDEO_PAGE = "enable_makeup";


    /**
     * Argument keys read by initArgs; ARG_SHOW_TITLE defaults to true when absent.
     */
    public static final String ARG_WEB_URL = "web_url";
    public static final String ARG_TITLE = "title";
    public static final String ARG_SHOW_TITLE = "show_title";
    public static final String RESPONSE_TYPE_CALLBACK = "callback";
    public static final String RESPONSE_TYPE_RELOAD = "reload";
    private static final String TAG = "BaseWebFragment";
    /**
     * Optional close button; the layout may not contain it, so every use checks it for null.
     */
    protected TextView tvClose;
    /**
     * Passed to mWebJsController.selectImage when request code 103 returns RESULT_OK.
     */
    protected ImageSelector mImageSelector;
    /**
     * Created in onCreate and, when the host is a BaseFragmentActivity, registered with it so its
     * lifecycle follows the activity.
     */
    protected WebViewSharePresenter mWebViewSharePresenter;
    /**
     * Built by createWebActionShareObject and handed to the presenter by showShareDialog; may
     * still be null when the dialog opens.
     */
    protected WebActionShareObject mWebActionShareObject;

    String mArgUrl;
    String mArgTitle;
    boolean isArgShowTitle;
    protected String mSourceUrl;
    protected String mUploadVideoPath;
    WebViewJavascriptBridge mBridge;
    /**
     * Parsed from mArgUrl by setUrl; every is* feature flag reads its query parameters.
     */
    Uri mUri;
    /**
     * Non-null only when the fullscreen video client was chosen in init; hideCustomView depends on
     * this.
     */
    MyVideoWebChromeClient mMyVideoWebChromeClient;
    SimpleWebChromeClient mWebChromeClient;
    FollowManager mFollowManager;
    VideoInfo mUploadVideoInfo;
    BottomDialogUtil mDialogUtil;

    // ------------- WebView properties -------------
    WebView vWebView;
    /**
     * Holds the fullscreen video view while the WebView and title bar are hidden.
     */
    FrameLayout mCustomViewContainer;
    PtrClassicFrameLayout ptrLayout;
    /**
     * Last progress seen by the chrome client; set back to 0 on reaching 100 and when a video is
     * picked.
     */
    int currentProgress = 0;
    /**
     * Set by initEnableJSBridgeHandlerByUrl from the URL's scheme and host.
     */
    boolean isEnableJSBridgeHandler = false;
    Handler mHandler = new Handler();
    public View mContentView;
    /**
     * While false, onResume, webViewWillClose and the network receiver send nothing to the page.
     */
    boolean isBridgeLoaded = false;
    protected MeiyaDialogHelper mMeiyaDialogHelper;

    WebJsController mWebJsController;

    public UserManager mAccountManager;

    /**
     * Registers with EventBus here and unregisters in onDestroy, so the onEventMainThread methods
     * get events for the whole fragment lifetime, not just while it is visible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMeiyaDialogHelper = new MeiyaDialogHelper(getActivity());
        mAccountManager = UserManager.getInstance();
        EventBus.getDefault().register(this);
        setupPresenter(savedInstanceState);
    }

    /**
     * 请求码10018返回成功时调用
     *
     * @param resultCode
     *            结果码
     */
    protected void recipientsCallback(int resultCode)
    {

    }

    /**
     * When the host is not a BaseFragmentActivity the presenter is still created and given its
     * listener, but gets no lifecycle callbacks.
     */
    private void setupPresenter(Bundle savedInstanceState) {
        mWebViewSharePresenter = new WebViewSharePresenter(getActivity());
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).addPresenterOnCreate(mWebViewSharePresenter, savedInstanceState);
        }

        mWebViewSharePresenter.setShareListener(new PresenterShareListener(this));
    }

    /**
     * Pairs with setupReceiver in onResume: each resume registers the receiver and each pause
     * unregisters it, so it listens only while resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mNetStateReceiver != null) {
            getActivity().unregisterReceiver(mNetStateReceiver);
        }
    }

    /**
     * Releases the shared upload and chat singletons, then tears down the WebView. Setting
     * vWebView to null makes goBack a no-op and canGoBack return false afterwards. Exceptions
     * during teardown are printed, not rethrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UploadManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        ChatManager.getInstance().release();

        try {
            if (vWebView != null) {
                vWebView.removeAllViews();
                vWebView.destroy();
                vWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_meiya_web, container, false);
        return mContentView;
    }

    @Override
    public void setCurrentClass() {
    }

    void setUrl(String url) {
        String offlinePath = null;
        // local:// 地址映射到离线包路径
        if (url.startsWith("local://")) {
            try {
                URI uri = new URI(url);
                String schemeSpecificPart = uri.getSchemeSpecificPart();
                // The offline lookup expects a path without the leading "//" that hierarchical
                // URIs carry after the scheme.
                if (schemeSpecificPart.startsWith("//")) {
                    schemeSpecificPart = schemeSpecificPart.substring(2);
                }
                offlinePath = OfflineManager.getInstance().getOfflinePath(schemeSpecificPart);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        // If the offline lookup returns nothing or the URI fails to parse, the original url is
        // loaded as given.
        mArgUrl = !StringUtils.isEmpty(offlinePath) ? offlinePath : url;

        mUri = Uri.parse(mArgUrl);
    }

    /**
     * findViews must come first because every later step uses vWebView. init must come before
     * initPtr because initPtr reads mUri, which initArgs sets inside init.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews();
        setListeners();
        init();
        initPtr();
        resetView();

        // Only warns the user; the page load in init has already started anyway.
        if(!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtils.show("网络连接异常,请重试");
        }

        // Compatibility mode lets an https page load some http subresources instead of blocking
        // all of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * The refresh handler gets the enable_refresh flag. disableWhenHorizontalMove keeps horizontal
     * swipes inside the page from starting a pull.
     */
    private void initPtr() {
        boolean enableRefresh = isEnableRefresh();
        ptrLayout.setPtrHandler(new PtrRefreshHandler(this, enableRefresh));
        MyPtrHeader header = new MyPtrHeader(getActivity());
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.disableWhenHorizontalMove(true);
    }

    /**
     * Reloads whatever page is current, which may differ from mArgUrl after in-page navigation.
     */
    protected void onRefreshBegin() {
        vWebView.reload();
    }

    public WebViewJavascriptBridge getBridge() {
        return mBridge;
    }

    /**
     * Every step after initArgs reads mArgUrl or mUri, so initArgs must stay first. loadUrl comes
     * after the settings and clients so the first page already uses them.
     */
    private void init() {
        initArgs();
        mDialogUtil = new BottomDialogUtil();
        mFollowManager = new FollowManager(getActivity());
        mWebJsController = new WebJsController();

        initJSBridge();
        Logger2.info(TAG, "loadUrl: " + mArgUrl);
        // Remote WebView debugging is turned on only for debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs may not read content from other origins.
            vWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        WebSettings mWebSettings = vWebView.getSettings();
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDomStorageEnabled(true);
        // Uses the app's own user agent string.
        mWebSettings.setUserAgentString(SampleApplicationLike.getUserAgent());

        vWebView.setWebViewClient(new BridgeWebViewClient(this));
        // File upload wins over video fullscreen. Example:
        // "?enable_file_upload=1&video_full_screen=0" gives MyWebChromeClient, so no fullscreen
        // video support.
        if (isEnableFileUpload()) {
            mWebChromeClient = new MyWebChromeClient();
            VdsAgent.setWebChromeClient(vWebView,mWebChromeClient);
        } else {
            if(isSupportVideoFullScreen()) {
                mMyVideoWebChromeClient = new MyVideoWebChromeClient();
                mWebChromeClient = mMyVideoWebChromeClient;
                VdsAgent.setWebChromeClient(vWebView, mMyVideoWebChromeClient);
            }  else {
                mWebChromeClient = new SimpleWebChromeClient();
                VdsAgent.setWebChromeClient(vWebView, new SimpleWebChromeClient());
            }

        }

        // Analytics is started before tracking the WebView and before the first load.
        GrowingIOTracker.initialize();
        GrowingIOTracker.start();
        GrowingIO.trackWebView(vWebView,mWebChromeClient);

        vWebView.loadUrl(mArgUrl);
        getBaseTitleBar().setVisibility(isArgShowTitle ? View.VISIBLE : View.GONE);
        getBaseTitleBar().setTitleText(mArgTitle);
        getBaseTitleBar().showDivideLine();
        getBaseTitleBar().setOnClickTitleBarListener(new TitleBarClickListener(this));

        // The video-upload and customer-service buttons use the right slot of the title bar, so
        // the share menu is added only when neither is enabled.
        if (!isEnableCustomService() && !isGotoVideoPage()) {
            initShareMenu();
        }

        showCustomRightMenu();
        showCustomService();
        // enable_navigation_bar=1 hides the title bar even when ARG_SHOW_TITLE is true.
        if (isEnableNavigationBar()) {
            getBaseTitleBar().setVisibility(View.GONE);
        }
    }

    /**
     * getArguments must be non-null and contain ARG_WEB_URL; a missing URL reaches setUrl as null
     * and fails at startsWith.
     */
    private void initArgs() {
        final Bundle args = getArguments();
        mSourceUrl = args.getString(ARG_WEB_URL);
        setUrl(mSourceUrl);
        mArgTitle = args.getString(ARG_TITLE);
        isArgShowTitle = args.getBoolean(ARG_SHOW_TITLE, true);
    }

    /**
     * The bridge wraps vWebView, so findViews must have run. registerHandlers runs right after so
     * subclass handlers exist before loadUrl.
     */
    private void initJSBridge() {
        mBridge = new WebViewJavascriptBridge(getActivity(), vWebView, new H5CallHandler(this));

        registerHandlers();
    }
    /**
     * No-op hook; subclasses register their bridge handlers on mBridge here.
     */
    protected void registerHandlers() {

    }

    private void setListeners() {
        vWebView.setDownloadListener(new WebDownloadListener(this));
    }

    /**
     * tvClose gets its listener only when the layout contains it.
     */
    private void findViews() {
        vWebView = (WebView) findViewById(R.id.vWebView);
        mCustomViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrLayout);
        tvClose = (TextView) findViewById(R.id.tvClose);
        if (tvClose != null) {
            tvClose.setOnClickListener(new CloseClickListener(this));
        }

    }

    /**
     * Tells the page it is visible again, then registers the network receiver that onPause
     * removes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isBridgeLoaded) {
            getBridge().callHandler("webview_will_appear");
        }
        setupReceiver();
    }

    /**
     * v must be laid out; a zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public Drawable createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return new BitmapDrawable(bitmap);
    }

    /**
     * Lets the page react before the host closes it; does nothing until the bridge has loaded.
     */
    public void webViewWillClose() {
        if (isBridgeLoaded) {
            getBridge().callHandler("webview_will_close");
        }
    }

    /**
     * A flag is on only when its value is exactly "1"; a missing key gives null or "" and
     * therefore false.
     */
    boolean isDisableShare() {
        return "1".equals(getQueryParameterSafe(mUri, URL_PARAM_DISABLE_SHARE));
    }

    boolean isEnableRefresh() {
        return "1".equals(getQueryParameterSafe(mUri, URL_PARAM_ENABLE_REFRESH));
    }

    boolean isEnableNavigationBar() {
        return "1".equals(getQueryParameterSafe(mUri, URL_PARAM_ENABLE_NAVIGATION_BAR));
    }

    /**
     * Defaults to true when the key is absent or empty. Example: enable_closed=0 gives false,
     * enable_closed=1 gives true.
     */
    boolean isEnableClosed() {
        return StringUtils.isEmpty(getQueryParameterSafe(mUri, URL_PARAM_ENABLE_CLOSED)) ?
                true : "1".equals(getQueryParameterSafe(mUri, URL_PARAM_ENABLE_CLOSED));
    }

    /**
     * True only when enable_file_upload is exactly "1".
     */
    boolean isEnableFileUpload() {
        String value = getQueryParameterSafe(mUri, URL_PARAM_ENABLE_FILE_UPLOAD);
        return TextUtils.isEmpty(value) ? false : "1".equals(value);
    }

    /**
     * Absent, empty or "0" gives true; any other value, such as "1", gives false.
     */
    boolean isSupportVideoFullScreen() {
        String value = getQueryParameterSafe(mUri, URL_PARAM_VIDEO_FULL_SCREEN);
        return TextUtils.isEmpty(value) ? true : "0".equals(value);
    }

    boolean isEnableCustomService() {
        return "1".equals(getQueryParameterSafe(mUri, URL_PARAM_ENABLE_CUSTOM_SERVICE));
    }


    /**
     * Opaque URIs such as "mailto:x" return "" because getQueryParameter only works on
     * hierarchical URIs. A missing key returns null. Any exception, including a null uri, leaves
     * the result as "".
     */
    private String getQueryParameterSafe(Uri uri, String key) {
        String result = "";
        try {
            result = uri.isOpaque() ? "" : uri.getQueryParameter(key);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Shows the button unless enable_closed is set to something other than "1".
     */
    public void showCloseBtn() {
        if (tvClose != null) {
            if (isEnableClosed()) {
                tvClose.setVisibility(View.VISIBLE);
            } else {
                tvClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the pull-to-refresh animation in code, which in turn runs the refresh handler.
     */
    public void autoRefreshWithResult() {
        ptrLayout.autoRefresh();
    }

    /**
     * Protected so subclasses can replace the right-side menu; skipped when disable_share=1.
     */
    protected void initShareMenu() {
        if (!isDisableShare()) {
            getBaseTitleBar().setRightDrawable(getResources().getDrawable(R.drawable.bg_btn_more));
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first. The padding is 7dp converted to pixels.
     */
    private void showCustomRightMenu() {
        if (isGotoVideoPage()) {
            Drawable clipDrawable = getResources().getDrawable(R.drawable.ic_video_upload);
            clipDrawable.setBounds(0, 0, clipDrawable.getMinimumWidth(), clipDrawable.getMinimumHeight());
            getBaseTitleBar().getRightTextView().setVisibility(View.VISIBLE);
            getBaseTitleBar().getRightTextView().setText("投稿");
            getBaseTitleBar().getRightTextView().setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 7));
            getBaseTitleBar().getRightTextView().setCompoundDrawables(clipDrawable, null, null, null);
            getBaseTitleBar().getRightTextView().setOnClickListener(new VideoUploadClickListener(this));
        }
    }

    /**
     * Uses the same right text view as showCustomRightMenu, so if both flags are set the
     * customer-service listener replaces the upload listener.
     */
    private void showCustomService() {
        if (isEnableCustomService()) {
            getBaseTitleBar().setRightText("客服");
            getBaseTitleBar().getRightTextView().setOnClickListener(new CustomServiceClickListener(this));
        }
    }

    private boolean isGotoVideoPage() {
        return "1".equals(getQueryParameterSafe(mUri, URL_PARAM_GO_TO_VIDEO_PAGE));
    }

    /**
     * The pair waits until the next RefreshEvent or LoginFailedEvent. A second call replaces both,
     * so only the latest page request gets an answer.
     */
    void setupLoginCallbacks(final String resultData, final WebViewJavascriptBridge.WVJBResponseCallback callback) {
        mLoginSuccessCallback = new LoginSuccessCallback(this, resultData, callback);
        mLoginFailedCallback = new LoginFailedCallback(this, resultData, callback);
    }

    Runnable mLoginSuccessCallback;
    Runnable mLoginFailedCallback;

    /**
     * Runs the success callback, then clears both callbacks so each runs at most once. It reloads
     * so the page sees the new login state, then opens the default offline page or customer
     * service if AccountHelper asks for it.
     */
    public void onEventMainThread(RefreshEvent refreshEvent) {
        if (mLoginSuccessCallback != null) {
            mLoginSuccessCallback.run();
        }
        mLoginSuccessCallback = null;
        mLoginFailedCallback = null;

        vWebView.reload();

        if (AccountHelper.getInstance(getActivity()).shouldOpenWebAfterLogin()) {
            MyWebActivity.start(getActivity(), OfflineManager.getInstance().getDefaultUrl());
        } else if (AccountHelper.getInstance(getActivity()).shouldOpenCustomServiceAfterLogin()) {
            openCustomService();
        }
    }

    /**
     * Sends favourite id 0 to the page after a cache clear.
     */
    public void onEventMainThread(CacheClearEvent cacheClearEvent) {
        updateH5FeatureFavouriteState(0);
    }

    /**
     * Forwards to the sendShareResultToH5Page hook with true.
     */
    public void onEventMainThread(ShareSuccessEvent shareSuccessEvent) {

        sendShareResultToH5Page(true);
    }

    public void onEventMainThread(ShareFailedEvent shareFailedEvent) {
        sendShareResultToH5Page(false);
    }


    /**
     * 发送分享结果给h5
     */
    protected void sendShareResultToH5Page(boolean isSuccess)
    {

    }

    /**
     * Sends {"favorite_id": featureId}. Needs mBridge, so init must have run.
     */
    public void updateH5FeatureFavouriteState(long featureId) {
        getBridge().callHandler("update_collect_state", singleEntryJSONObject("favorite_id", featureId));
    }

    /**
     * Runs only the failure callback, then clears both, like the RefreshEvent path but without
     * reloading.
     */
    public void onEventMainThread(LoginFailedEvent loginFailedEvent) {
        if (mLoginFailedCallback != null) {
            mLoginFailedCallback.run();
        }
        mLoginSuccessCallback = null;
        mLoginFailedCallback = null;
    }



    /**
     * Sets type 4 on the share object before handing it to the presenter; a null object is passed
     * through as null.
     */
    void showShareDialog() {
        if (mWebActionShareObject != null) {
            mWebActionShareObject.setType(4);
        }
        mWebViewSharePresenter.setActionShareObject(mWebActionShareObject);
        if (mWebActionShareObject != null) {
            Logger2.info("share_show_dialog", mWebActionShareObject.toString() + "");
        }
        mWebViewSharePresenter.show();
    }

    /**
     * An explicit modelId above 0 with a non-empty modelName wins. Otherwise the id comes from the
     * "id" query of mArgUrl: with id=42 in a URL containing "feature", the id becomes 42 and the
     * name "Feature". A missing or non-numeric id makes parseLong throw, and the method returns
     * with no id set.
     */
    protected void createWebActionShareObject(WebShareObject shareObject, long modelId, String modelName) {

        mWebActionShareObject = mWebViewSharePresenter.createActionShareObject();
        mWebViewSharePresenter.setShareObject(shareObject);

        if (modelId > 0 && !StringUtils.isEmpty(modelName)) {
            mWebActionShareObject.setShareModelId(modelId);
            mWebActionShareObject.setModelName(modelName);
        } else {
            if (!StringUtils.isEmpty(mArgUrl)) {
                try {
                    Uri uri = Uri.parse(mArgUrl);
                    String idString = uri.getQueryParameter("id");
                    long modelIdParsed = Long.parseLong(idString);
                    mWebActionShareObject.setShareModelId(modelIdParsed);
                    if(mArgUrl.contains("feature")){
                        mWebActionShareObject.setModelName("Feature");
                    }
                    Logger2.info("share - createWebActionShareObject-getModelName", mWebViewSharePresenter.createActionShareObject().getModelName() + "");
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    public void updateH5ImageUploadCompleted(String url)
    {

    }

    /**
     * The key must be non-null; on a JSONException the error is logged and an empty object is
     * returned.
     */
    JSONObject singleEntryJSONObject(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Logger2.error(TAG, "singleEntryJSONObject: ", e);
        }
        return object;
    }

    JSONObject singleEntryJSONObject(String key, long value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Logger2.error(TAG, "singleEntryJSONObject: ", e);
        }
        return object;
    }

    /**
     * 只对本地文件、应用自身域名及自定义协议开放JS桥接
     */
    final void initEnableJSBridgeHandlerByUrl(String url) {
        // Debug mode opens the bridge to every URL. In release builds it starts closed and only
        // the checks below can open it.
        if (AppConfig.getInstance().isDebugMode()) {
            isEnableJSBridgeHandler = true;
        } else {
            isEnableJSBridgeHandler = false;
            // Local file pages always get the bridge.
            if (url.startsWith("file://")) {
                isEnableJSBridgeHandler = true;
            } else {
                try {
                    URI uri = new URI(url);
                    String host = uri.getHost();
                    String scheme = uri.getScheme();
                    // Matches the exact host or a subdomain through the leading dot, so a host
                    // like "xwebapp.example" does not match.
                    if (host != null && (host.equals("webapp.example") || host.endsWith(".webapp.example")
                            || host.equals("webapp-cn.example") || host.endsWith(".webapp-cn.example"))) {
                        isEnableJSBridgeHandler = true;
                    }
                    // Custom schemes starting with "meiya" or "local" also get the bridge. A URL
                    // that fails to parse leaves the flag false.
                    if (!StringUtils.isEmpty(scheme)
                            && (scheme.startsWith("meiya") || scheme.startsWith("local"))) {
                        isEnableJSBridgeHandler = true;
                    }
                } catch (URISyntaxException e) {
                }
            }
        }
    }


    // -------------------- chrome client --------

    /**
     * 更新标题与加载进度
     */
    class SimpleWebChromeClient extends WebChromeClient {

        /**
         * A title passed in the arguments wins over the page title. Anything longer than 15
         * characters is cut: a 20-character title shows its first 15 characters plus "...".
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String h5Title = mArgTitle;
            if (StringUtils.isEmpty(h5Title)) {
                h5Title = title;
            }

            if (h5Title != null && h5Title.length() > 15) {
                h5Title = h5Title.substring(0, 15) + "...";
            }

            getBaseTitleBar().setTitleText(h5Title);
        }

        /**
         * The getActivity check skips updates once the fragment is detached. Reaching 100 resets
         * the stored progress to 0 for the next load.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (getActivity() != null && newProgress != currentProgress) {
                currentProgress = newProgress;
                if (currentProgress == 100) {
                    currentProgress = 0;
                }
            }
        }

    }

    /**
     * True while a fullscreen video view is shown.
     */
    public boolean isCustomView() {
        return mCustomView != null;
    }

    /**
     * Only the video client can leave fullscreen; with the other clients this does nothing.
     */
    public void hideCustomView() {
        if(mMyVideoWebChromeClient != null) {
            mMyVideoWebChromeClient.onHideCustomView();
        }
    }

    /**
     * Leaves fullscreen when the fragment stops so the window flags, title bar and WebView are
     * restored.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isCustomView()) {
            hideCustomView();
        }
    }

    View mCustomView;
    /**
     * INPUT_FILE_REQUEST_CODE matches onShowFileChooser and FILECHOOSER_RESULTCODE matches
     * openFileChooser in onActivityResult.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final int FILECHOOSER_RESULTCODE = 2;


    WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Pending WebView file callbacks; each is answered once in onActivityResult and then cleared.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Used as the result when the file chooser's intent returns no data string.
     */
    String mCameraPhotoPath;

    /**
     * Installed only when enable_file_upload=1; both chooser entry points offer images only.
     */
    class MyWebChromeClient extends SimpleWebChromeClient {

        // For Android  >= 4.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Kept until onActivityResult answers it for FILECHOOSER_RESULTCODE.
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

        }

        // For Lollipop 5.0+ Devices
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A callback still pending is answered with null first; the WebView expects every
            // callback to get exactly one value.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

            // Returning true tells the WebView that the app handles the chooser and will call
            // filePathCallback itself.
            return true;
        }
    }

    /**
     * Handles HTML5 fullscreen video by moving the player view into mCustomViewContainer and
     * hiding the page and title bar.
     */
    class MyVideoWebChromeClient extends SimpleWebChromeClient {

        protected int jsProgress = 0;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Stores the raw progress before the parent class resets it at 100.
            jsProgress = newProgress;
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Forces landscape only on API 11 to 18; onHideCustomView restores portrait on the
            // same range.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The view is added to the container before the fullscreen flags are set on it.
            mCustomViewContainer.addView(view);
            try {
                // The cast is inside the try because the custom view may not be a ViewGroup; then
                // the error is logged and fullscreen continues without the system UI flags.
                final int currentSystemUiVisibility = ((ViewGroup) view).getSystemUiVisibility();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ((ViewGroup) view).setSystemUiVisibility(currentSystemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                if (getActivity() != null) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } catch (ClassCastException e) {
                Logger2.error(TAG, "ClassCastException: ", e);
            }

            // mCustomView and mCustomViewCallback are saved last; isCustomView and
            // onHideCustomView depend on them.
            vWebView.setVisibility(View.GONE);

            mCustomView = view;
            mCustomViewCallback = callback;
            if (getBaseTitleBar() != null) {
                getBaseTitleBar().setVisibility(View.GONE);
            }
        }

        @Override
        public void onHideCustomView() {
            // Restores portrait even when no custom view is shown, then returns early in that
            // case.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (mCustomView == null) {
                return;
            }
            vWebView.setVisibility(View.VISIBLE);
            if (mContentView != null) {
                mContentView.setVisibility(View.VISIBLE);
            }

            final int currentSystemUiVisibility = mCustomViewContainer.getSystemUiVisibility();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Clears only the two layout flags set on entry and keeps any other system UI
                // bits.
                mCustomViewContainer.setSystemUiVisibility(currentSystemUiVisibility &
                        ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION &
                        ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (getBaseTitleBar() != null) {
                getBaseTitleBar().setVisibility(View.VISIBLE);
            }
            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            mCustomViewContainer.removeView(mCustomView);
            mCustomView = null;
            // The WebView is told the view was hidden only after it has been removed and the field
            // cleared.
            mCustomViewCallback.onCustomViewHidden();
        }
    }

    /**
     * When the account points refresh finishes, PointsUpdateCallback is expected to reach the
     * onPointsUpdate hook.
     */
    protected void updatePoints() {
        mAccountManager.refreshPoints(new PointsUpdateCallback(this));
    }

    protected void onPointsUpdate() {

    }

    /**
     * Each request code is checked by its own if, so unrelated results pass through every branch
     * without effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger2.info(TAG,"onActivityResult ");
        // Request 10018 calls the recipientsCallback hook only on RESULT_OK.
        if(resultCode == Activity.RESULT_OK && requestCode == 10018)
        {
            recipientsCallback(resultCode);
        }
        // Older chooser path: a cancel or an empty intent sends null so the WebView stops waiting.
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            Uri result = null;

            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }

            if (result != null) {
                // resolve the returned uri to a local file path when possible
                String filePath = PostChangesHandler.getFilePath(getActivity(), result);
                if (!TextUtils.isEmpty(filePath)) {
                    File myFile = new File(filePath);
                    result = Uri.fromFile(myFile);
                }
            }

            Logger2.info(TAG, "onActivityResult: " + result);
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                String dataString = null;
                if (intent != null) {
                    dataString = intent.getDataString();
                }
                // Some pickers return no data string; the stored camera path is then used, and if
                // that is also null nothing is returned.
                if (dataString == null) {
                    if (mCameraPhotoPath != null) {
                        dataString = mCameraPhotoPath;
                    } else {
                        Logger2.warn(TAG, "onActivityResult: Failed to get path.");
                    }
                }

                if (dataString != null) {
                    Uri uri = Uri.parse(dataString);
                    String path = PostChangesHandler.getFilePath(getActivity(), uri);
                    if (!TextUtils.isEmpty(path)) {
                        File myFile = new File(path);
                        uri = Uri.fromFile(myFile);
                    }
                    Logger2.info(TAG, "onActivityResult: " + uri);
                    results = new Uri[]{uri};
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }

        // Request 103: on success the image is handed to the JS controller; on any other result
        // the page is told the upload finished with an empty URL.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                mWebJsController.selectImage(mImageSelector, intent, new ImageSelectCallback(this));
            } else {
                updateH5ImageUploadCompleted("");
            }
        }

        // Progress is reset for the upload. A null intent means nothing was picked and nothing is
        // uploaded.
        if (requestCode == VideoSelectorFragment.REQUEST_CODE_SELECT_VIDEO) {
            currentProgress = 0;
            if (intent != null) {
                mUploadVideoInfo = intent.getParcelableExtra("selected_videos_info");

                // A generated bitmap is uploaded only when no thumbnail file path exists;
                // otherwise the path is uploaded.
                if (StringUtils.isEmpty(mUploadVideoInfo.thumbPath) && mUploadVideoInfo.thumbBitmab != null) {
                    uploadVideoThumb(mUploadVideoInfo.thumbBitmab);
                } else {
                    uploadVideoThumb(mUploadVideoInfo.thumbPath);
                }

                mUploadVideoPath = intent.getStringExtra("selected_videos");
                uploadVideo(mUploadVideoPath);
            }
        }

        // Payment results go to PaymentHandler with the subclass callback, which is null unless
        // getPayMentCallback is overridden.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            PaymentHandler paymentHandler = new PaymentHandler();
            paymentHandler.handleResult(requestCode, resultCode, intent, getPayMentCallback());
        }
    }

    protected WebViewJavascriptBridge.WVJBResponseCallback getPayMentCallback()
    {
        return null;
    }

    /**
     * A Bitmap is processed on the background executor and then passed to VideoThumbContinuation;
     * a String path is uploaded at once; any other type is ignored.
     */
    private void uploadVideoThumb(Object obj) {

        if (Bitmap.class.isInstance(obj)) {
            bolts.Task.call(new CallableJudement(this, obj), bolts.Task.BACKGROUND_EXECUTOR)
                    .onSuccessTask(new VideoThumbContinuation(this));

        } else if (String.class.isInstance(obj)) {
            uploadVideoThumb2Server((String) obj);
        }
    }


    /**
     * Uploads only when the file exists; a missing file does nothing.
     */
    final void uploadVideoThumb2Server(String thumbPath) {
        File thumbFile = new File(thumbPath);
        if (thumbFile.exists()) {
            UploadManager.getInstance().upload(thumbPath,
                    UploadManager.TYPE_VIDEO,
                    new ThumbUploadCallback(this)).onSuccess(new ThumbHashContinuation(this));
        }
    }


    protected void uploadVideoCallback(JSONObject params) {

    }

    /**
     * An empty JSONObject goes to VideoUploadCallback with the upload, and the callback receives
     * it when the upload reports back.
     */
    protected void uploadVideo(String uriReal) {
        JSONObject params = new JSONObject();

        mWebJsController.uploadVideoFile(uriReal, new VideoUploadCallback(this, params));
    }

    public void goBack() {
        if(vWebView != null) {
            vWebView.goBack();
        }
    }


    /**
     * Returns false once onDestroy has nulled vWebView.
     */
    public boolean canGoBack() {
        return vWebView != null && vWebView.canGoBack();
    }

    /**
     * Listens for connectivity broadcasts; onPause unregisters it.
     */
    private void setupReceiver() {
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        getActivity().registerReceiver(mNetStateReceiver, netFilter);
    }


    /**
     * EXTRA_NO_CONNECTIVITY defaults to false, so a broadcast without it counts as connected and
     * notifies the page.
     */
    private BroadcastReceiver mNetStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (!noConnectivity && isBridgeLoaded) {
                getBridge().callHandler("network_changed");
            }
        }
    };

    /**
     * Skipped while the activity is finishing; otherwise it uses two hide calls, the utility and
     * the WebView's window token.
     */
    public void hideKeyBoardWhenFinish() {
        if (!getActivity().isFinishing()) {
            KeyboardUtils.hideKeyboard(getActivity());
            hideSoftKeyBoard();
        }
    }

    /**
     * Uses the application context's input method manager and forces the keyboard open for the
     * WebView.
     */
    protected void showSoftKeyBoardForced() {
        InputMethodManager imm = (InputMethodManager) APP.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(vWebView, InputMethodManager.SHOW_FORCED);
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) APP.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vWebView.getWindowToken(), 0);
    }

    /**
     * Logged-out users only get a toast. Otherwise the loading dialog and the attached ChatManager
     * are given to ChatOpenCallback before show() is called.
     */
    protected void openCustomService() {
        if (!UserManager.getInstance().isLogin()) {
            ToastUtils.show("请先登录再重试下哦");
        } else {
            Dialog loadingDialog = mMeiyaDialogHelper.createDialog("");

            ChatHelper.prepare(getActivity());

            final ChatManager manager = ChatManager.getInstance().attach(getActivity());

            manager.setOpenCallback(new ChatOpenCallback(this, loadingDialog, manager));

            manager.show();
        }
    }

    /**
     * No-op hook, called last in onViewCreated after the page load has started.
     */
    public void resetView() {

    }

    /**
     * No-op hooks that take WebViewClient page-start, page-finish and error arguments; subclasses
     * override them to update their views.
     */
    public void resetWhenPageStarted(WebView view, String url, Bitmap bitmap) {

    }

    public void resetWhenPageFinished(WebView view, String url) {

    }

    public void resetWhenReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }
}
