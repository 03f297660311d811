/*
 * Hosts a web page in a WebView and connects it to native features through a JavaScript bridge:
 * pull-to-refresh, a title bar, file and image picking, video upload with progress reporting,
 * full-screen video and payment results. Arguments set the starting URL, and each page load
 * re-parses the current URL so that its query flags (values of "1" or "0") switch features on and
 * off. Page callbacks track whether the bridge script has been injected. Lifecycle hooks use that
 * flag before sending events such as page appear, page close and network loss to the page.
 * Activity results from pickers, uploads and payment all come back through onActivityResult and
 * are routed by request code. Subclasses customise behaviour through the empty hook methods.
 */
package com.evvarel.beauty.ui.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.baselibrary.view.ptr.MyPtrHeader;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.util.BitmapUtils;
import com.evvarel.beauty.common.util.DialogUtils;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.component.pingplusplus.PingPayManager;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.CacheManager;
import com.evvarel.beauty.data.model.VideoInfo;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.ui.pickphoto.selector.ImageSelector;
import com.evvarel.beauty.ui.web.selector.VideoSelectorFragment;
import com.evvarel.beauty.ui.web.callback.NoOpResultCallback;
import com.evvarel.meiya.ui.web.SupportWebView;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.R;
import com.pingplusplus.android.Pingpp;
import com.qiniu.android.storage.UpProgressHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebFragment extends BaseFragment {

    /**
     * Query-parameter names read from the current page URL; most flags are on only when their
     * value is exactly "1".
     */
    public static final String URL_PARAM_DISABLE_SHARE = "disable_share";
    public static final String URL_PARAM_ENABLE_REFRESH = "enable_refresh";
    public static final String URL_PARAM_ENABLE_NAVIGATION_BAR ="enable_navigation_bar";
    public static final String URL_PARAM_ENABLE_FILE_UPLOAD = "enable_file_upload";
    public static final String URL_PARAM_VIDEO_FULL_SCREEN = "video_full_screen";
    public static final String URL_PARAM_ENABLE_CLOSED = "enable_closed";
    public static final String URL_PARAM_ENABLE_CUSTOM_SERVICE = "enable_custom_service";
    public static final String URL_PARAM_SEARCH_RESULT_TYPE= "type";
    public static final String URL_PARAM_GO_TO_VIDEO_PAGE= "enable_makeup";
    public static final String RESPONSE_TYPE_RELOAD="reload";
    public static final String RESPONSE_TYPE_CALLBACK = "callback";


    public static final String ARG_WEB_URL = "web_url";
    public static final String ARG_TITLE = "title";
    public static final String ARG_SHOW_TITLE = "show_title";
    private static final String TAG = "BaseWebFragment";
    /**
     * Request code for the multi-file chooser; it must differ from FILECHOOSER_RESULTCODE so
     * onActivityResult can tell the two chooser paths apart.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final int FILECHOOSER_RESULTCODE = 2;

    @BindView(R.id.pfl_web)
    PtrClassicFrameLayout ptrLayout;
    @BindView(R.id.tool_bar_web)public MyToolBar mToolBarWeb;
    @BindView(R.id.tv_web_close) public TextView mTvWebClose;
    @BindView(R.id.webview_support)SupportWebView mWebviewSupport;
    @BindView(R.id.fl_web_container)FrameLayout mFlWebContainer;
    @BindView(R.id.rl_web_content)RelativeLayout mRlWebContent;

    protected String mUploadVideoPath;
    /**
     * Last upload percentage actually sent to the page, used to throttle progress events; reset to
     * 0 whenever a new video is picked.
     */
    int currentProgress=0;
    protected ImageSelector mImageSelector;
    /**
     * Set per page load by initEnableJSBridgeHandlerByUrl and reset to false at the start of every
     * load.
     */
    boolean isEnableJSBridgeHandler=false;

    DialogUtils mDialogUtil;
    WebViewJavascriptBridge mBridge;
    WebFragmentJsController mWebJsController;

    String mArgUrl;
    String mArgTitle;
    /**
     * URL exactly as passed in the arguments, kept apart from mArgUrl, which may be rewritten by
     * setUrl.
     */
    protected String mSourceUrl;
    boolean isArgShowTitle;
    Uri mUri;
    BaseWebChromeClient mWebChromeClient;
    private VideoInfo mUploadVideoInfo;
    /**
     * False from onPageStarted until onPageFinished injects the bridge script; bridge calls are
     * only sent when it is true.
     */
    private boolean isBridgeLoaded=false;

    protected AccountManager mAccountManager;
    protected DialogFactory mMeiyaDialogHelper;

    public WebViewJavascriptBridge getBridge() {
        return mBridge;
    }

    public void goBack() {
        if (mWebviewSupport != null) {
            mWebviewSupport.goBack();
        }
    }

    public boolean canGoBack() {
        return mWebviewSupport != null && mWebviewSupport.canGoBack();
    }

    VideoWebChromeClient mMyVideoWebChromeClient;
    /**
     * Non-null exactly while a full-screen video view is shown in mFlWebContainer; isCustomView
     * relies on this.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_web;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters: setListeners and init() use the bound WebView, and initPtr must run after
        // init() because its refresh flag is read from mUri, which initArgs sets.
        mMeiyaDialogHelper=new DialogFactory(getActivity());
        mAccountManager = AccountManager.getInstance();
        setListeners();
        init();
        initPtr();
        resetView();
        // Only a warning toast; the page load started in init() goes ahead either way.
        if(!NetworkUtils.isConnected(getActivity())){
            ToastUtils.showToast("网络连接异常,请重试");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebviewSupport.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with setupReceiver in onResume, so the receiver is registered only while the
        // fragment is resumed.
        if (mNetStateReceiver != null) {
            getActivity().unregisterReceiver(mNetStateReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any picture or video uploads still running so their callbacks do not touch this
        // fragment's views after they are gone.
        FileUploadManager.getDefaultInstance().cancelUploads();
        try {
            if (mWebviewSupport != null) {
                // Child views are removed before destroy, and the field is nulled so goBack and
                // canGoBack become no-ops afterwards.
                mWebviewSupport.removeAllViews();
                mWebviewSupport.destroy();
                mWebviewSupport = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPageFinished checks mActivity, so clearing it here makes late page callbacks do
        // nothing.
        mActivity = null;
    }

    void setUrl(String url) {
        String resultUrl = null;
        if (url.startsWith("local://")) {
            try {
                URI uri = new URI(url);
                String path = uri.getSchemeSpecificPart();
                if (path.startsWith("//")) {
                    path = path.substring(2);
                }
                resultUrl = H5PackageManager.getInstance().resolvePageUrl(path);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        mArgUrl = !TextUtils.isEmpty(resultUrl) ? resultUrl : url;
        mUri = Uri.parse(mArgUrl);
    }

    private void initPtr(){
        // Captured once, so a refresh flag in later page URLs does not change pull-to-refresh for
        // this fragment.
        final boolean enableRefresh = isEnableRefresh();
        ptrLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull is allowed only when the flag is on and the WebView is scrolled to the very
                // top, so a downward drag elsewhere still scrolls the page.
                return enableRefresh && mWebviewSupport.getScrollY() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                BaseWebFragment.this.onRefreshBegin();
            }
        });

        final MyPtrHeader header=new MyPtrHeader(getActivity());
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        // Keeps horizontal swipes inside the page from starting a pull.
        ptrLayout.disableWhenHorizontalMove(true);
    }

    /**
     * Default refresh reloads the page; onPageFinished calls refreshComplete to dismiss the
     * header.
     */
    protected void onRefreshBegin() {
        mWebviewSupport.reload();
    }

    private void init() {
        initArgs();

        mDialogUtil = new DialogUtils();
        mWebJsController = new WebFragmentJsController();

        initJSBridge();
        Logger.debug(TAG, "loadUrl: " + mArgUrl);
        // Remote WebView debugging is turned on only on KitKat or later and only when the app is
        // built debuggable.
        boolean b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (b) {
            WebView.setWebContentsDebuggingEnabled(b);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebviewSupport.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }

        WebSettings webSettings = mWebviewSupport.getSettings();
        // DOM storage and the app's own user agent are set before loadUrl so the first request
        // already uses them.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString(MyApplication.getInstance().getUserAgent());

        mWebviewSupport.setWebViewClient(new BaseWebViewClient());

        // Only one chrome client is chosen: file upload takes priority over full-screen video, and
        // the base client is the fallback.
        if (isEnableFileUpload()) {
            mWebChromeClient = new MyWebChromeClient();
            mWebviewSupport.setWebChromeClient(mWebChromeClient);
        } else if (isSupportVideoFullScreen()) {
            mMyVideoWebChromeClient = new VideoWebChromeClient();
            mWebChromeClient = mMyVideoWebChromeClient;
            mWebviewSupport.setWebChromeClient(mMyVideoWebChromeClient);
        } else {
            mWebChromeClient = new BaseWebChromeClient();
            mWebviewSupport.setWebChromeClient(new BaseWebChromeClient());
        }

        mWebviewSupport.loadUrl(mArgUrl);

        // The argument decides visibility first; further down, the navigation-bar URL flag can
        // still hide the toolbar.
        mToolBarWeb.setVisibility(isArgShowTitle?View.VISIBLE:View.GONE);
        mToolBarWeb.setTitleText(mArgTitle);
        mToolBarWeb.setupTitleBar();
        mToolBarWeb.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {

            }

            @Override
            public void onBackClick(View view) {
                hideKeyBoardWhenFinish();
                getActivity().onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                // The right button does not share natively; it asks the page through the bridge to
                // open its share channels.
                getBridge().callHandler("call_share_channel_action");
            }
        });

        // The share button is set up only for pages that are neither customer-service pages nor
        // video pages, and initShareMenu then also honours disable_share.
        if (!isEnableCustomService()&&!isGotoVideoPage()) {
            initShareMenu();
        }

        if (isEnableNavigationBar()) {
            mToolBarWeb.setVisibility(View.GONE);
        }
    }

    protected void initShareMenu() {
        if(!isDisableShare()){
            mToolBarWeb.setRightDrawable(getResources().getDrawable(
                    R.mipmap.bg_more));
        }
    }

    /**
     * getArguments must be non-null here, and ARG_SHOW_TITLE defaults to true when missing.
     */
    private void initArgs(){
        final Bundle bundle = this.getArguments();
        mSourceUrl=bundle.getString(ARG_WEB_URL);
        setUrl(mSourceUrl);
        mArgTitle=bundle.getString(ARG_TITLE);
        isArgShowTitle=bundle.getBoolean(ARG_SHOW_TITLE, true);
    }

    private void initJSBridge() {
        // Subclasses add their bridge handlers in registerHandlers, which runs right after the
        // bridge is created and before the page loads.
        mBridge = new WebViewJavascriptBridge(getActivity(), mWebviewSupport, new JsBridgeMessageHandler());
        registerHandlers();
    }

    protected void registerHandlers(){

    }

    /**
     * Downloads are not handled in the WebView: the URL is handed to another app with ACTION_VIEW,
     * and a toast is shown if no app can take it or the parse fails.
     */
    private void setListeners(){
        //加载外部程序
        mWebviewSupport.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Logger.debug(TAG, "url=" + url);
                Logger.debug(TAG, "userAgent=" + userAgent);
                Logger.debug(TAG, "contentDisposition=" + contentDisposition);
                Logger.debug(TAG, "mimetype=" + mimetype);
                Logger.debug(TAG, "contentLength=" + contentLength);
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.errorWithThrowable(TAG, "onDownloadStart: ", e);
                    ToastUtils.showToast("无法下载。");
                }
            }
        });
    }

    /**
     * Reacts only to connectivity broadcasts and only to a lost connection, telling the page
     * through the "network_error" bridge handler; regaining a network sends nothing.
     */
    private BroadcastReceiver mNetStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();

                if (networkInfo == null || !networkInfo.isAvailable()) {
                    getBridge().callHandler("network_error");
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Tells the page it is visible again, but only once the bridge script from the current
        // load is in place.
        if(isBridgeLoaded) {
            getBridge().callHandler("webview_will_appear");
        }
        setupReceiver();
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size; the view must already be laid
     * out, since Bitmap.createBitmap rejects a width or height of 0.
     */
    public Drawable createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return new BitmapDrawable(bitmap);
    }

    public void webViewWillClose() {
        if(isBridgeLoaded)
            getBridge().callHandler("webview_will_close");
    }

    boolean isDisableShare(){
        return "1".equals(getQueryParameterSafe(mUri, URL_PARAM_DISABLE_SHARE));
    }

    boolean isEnableRefresh(){
        return "1".equals(getQueryParameterSafe(mUri, URL_PARAM_ENABLE_REFRESH));
    }

    boolean isEnableNavigationBar(){
        return "1".equals(getQueryParameterSafe(mUri, URL_PARAM_ENABLE_NAVIGATION_BAR));
    }

    /**
     * Unlike the other flags, this one defaults to true: a missing or empty value shows the close
     * button, and otherwise only "1" does.
     */
    boolean isEnableClosed() {
        if (TextUtils.isEmpty(getQueryParameterSafe(mUri, URL_PARAM_ENABLE_CLOSED)))
            return true;
        else return "1".equals(getQueryParameterSafe(mUri, URL_PARAM_ENABLE_CLOSED));
    }

    /**
     * Off unless the value is exactly "1".
     */
    boolean isEnableFileUpload() {
        String queryParameterSafe = getQueryParameterSafe(mUri, URL_PARAM_ENABLE_FILE_UPLOAD);
        return TextUtils.isEmpty(queryParameterSafe) ? false : "1".equals(queryParameterSafe);
    }

    /**
     * True when the parameter is missing or empty, or when it equals "0"; any other value, such as
     * "1", gives false.
     */
    boolean isSupportVideoFullScreen() {
        String queryParameterSafe = getQueryParameterSafe(mUri, URL_PARAM_VIDEO_FULL_SCREEN);
        return TextUtils.isEmpty(queryParameterSafe) ? true : "0".equals(queryParameterSafe);
    }

    boolean isEnableCustomService() {
        return "1".equals(getQueryParameterSafe(mUri, URL_PARAM_ENABLE_CUSTOM_SERVICE));
    }

    /**
     * Returns "" for opaque URIs and when parsing throws, and null when a hierarchical URI lacks
     * the key; callers use "1".equals or TextUtils.isEmpty, which cope with both.
     */
    private String getQueryParameterSafe(Uri mUri,String key){
        String result="";
        try{
            if(!mUri.isOpaque()) result = mUri.getQueryParameter(key);
        }catch(Exception e){
        }
        return result;
    }

    public void showCloseBtn() {
        if (mTvWebClose == null) return;
        if (isEnableClosed())
            mTvWebClose.setVisibility(View.VISIBLE);
        else
            mTvWebClose.setVisibility(View.GONE);
    }

    public MyToolBar getToolBar(){
        return mToolBarWeb;
    }

    private boolean isGotoVideoPage() {
        return "1".equals(getQueryParameterSafe(mUri, URL_PARAM_GO_TO_VIDEO_PAGE));
    }

    public void updateH5ImageUploadCompleted(String imgUrl) {

    }

    /**
     * Builds a one-key object; if put fails, the error is logged and an empty object is returned
     * rather than null.
     */
    JSONObject singleEntryJSONObject(String key,String value) {
        JSONObject result = new JSONObject();
        try {
            result.put(key, value);
        } catch (JSONException e) {
            Logger.errorWithThrowable(TAG, "singleEntryJSONObject: ", e);
        }
        return result;
    }

    JSONObject singleEntryJSONObject(String key,long value) {
        JSONObject result = new JSONObject();
        try {
            result.put(key, value);
        } catch (JSONException e) {
            Logger.errorWithThrowable(TAG, "singleEntryJSONObject: ", e);
        }
        return result;
    }

    /**
     * The close button finishes the whole activity, not just this page's history, and hides the
     * keyboard first.
     */
    @OnClick(R.id.tv_web_close)
    public void onClick() {
        hideKeyBoardWhenFinish();
        getActivity().finish();
    }

    private class BaseWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Refreshes mUri as soon as navigation starts, so flag checks made during this load
            // see the new page's query.
            setUrl(url);
            // The toolbar is touched only when the new URL mentions the navigation-bar parameter;
            // otherwise it keeps its previous visibility.
            if (url.contains(URL_PARAM_ENABLE_NAVIGATION_BAR)) {
                mToolBarWeb.setVisibility(isEnableNavigationBar() ? View.GONE : View.VISIBLE);
            }
            initEnableJSBridgeHandlerByUrl(url);
            isBridgeLoaded = false;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Ignores loads that finish after onDestroy cleared mActivity or while the activity is
            // closing.
            if (mActivity != null && !mActivity.isFinishing()) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    if (!view.getTitle().startsWith("http") && !TextUtils.isEmpty(url) && !url.contains(view.getTitle()))
                        mToolBarWeb.setTitleText(view.getTitle());
                }
                setUrl(url);
                Logger.debug(TAG, "onPageFinished");
                // Injects the bridge script on every finished load because each new page starts
                // without it; isBridgeLoaded then lets lifecycle events reach the page.
                mBridge.loadWebViewJavascriptBridgeJs();
                isBridgeLoaded=true;
                ptrLayout.refreshComplete();
                resetWhenPageFinished(view,url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.error(TAG, "onReceivedError: " + errorCode + ", " + description + ", " + failingUrl);

            resetWhenReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            // URLs starting with "intent" are consumed without loading anything or starting an
            // activity; all others use the default, which lets the WebView load them itself.
            if (url.startsWith("intent")) {
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || request == null || request.getUrl() == null || request.getUrl().getScheme() == null) {

            } else if (request.getUrl().getScheme().trim().equals("intent")) {

            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load of any page with a certificate error instead of
            // continuing past it.
            handler.cancel();
        }
    }

    /**
     * Empty hooks for subclasses: resetView runs at the end of init(Bundle), and the others run
     * from the matching page callbacks.
     */
    public void resetView(){

    }

    public void resetWhenPageStarted(WebView view, String url, Bitmap favicon){

    }

    public void resetWhenPageFinished(WebView view, String url){

    }

    public void resetWhenReceivedError(WebView view, int errorCode, String description, String failingUrl){

    }

    protected void recipientsCallback(int requestCode) {
        // override
    }

    private void initEnableJSBridgeHandlerByUrl(String url) {
        isEnableJSBridgeHandler = false;
        if (url.startsWith("file://")) {
            isEnableJSBridgeHandler = true;
            return;
        }

        try {
            URI jsBridgeUri = new URI(url);
            String host = jsBridgeUri.getHost();
            String scheme = jsBridgeUri.getScheme();

            if (host != null && (isHostOrSubdomain(host, "appsite.example") || isHostOrSubdomain(host, "appsite-cn.example"))) {
                isEnableJSBridgeHandler = true;
            }

            if (!TextUtils.isEmpty(scheme) && (scheme.startsWith("meiya") || scheme.startsWith("local"))) {
                isEnableJSBridgeHandler = true;
            }
        } catch (URISyntaxException e) {
        }
    }

    /**
     * Case-insensitive match that needs a dot before the domain. With domain "shop.d", "M.Shop.D"
     * and "m.shop.d" match, while "myshop.d" does not.
     */
    private static boolean isHostOrSubdomain(String host, String domain) {
        String h = host.toLowerCase(java.util.Locale.US);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    /**
     * Camera output location as a "file:" URI string, used by onActivityResult when the chooser
     * returns no data.
     */
    private String mCameraPhotoPath;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    public boolean isCustomView() {
        return mCustomView != null;
    }

    /**
     * Only acts when init chose the video chrome client; mMyVideoWebChromeClient stays null in the
     * other branches.
     */
    public void hideCustomView() {
        if (mMyVideoWebChromeClient != null) {
            mMyVideoWebChromeClient.onHideCustomView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaves full-screen video when the fragment stops, so the WebView is visible again on
        // return.
        if (isCustomView())
            hideCustomView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG, "onActivityResult ");
        // Each block below checks its own request code, so one result reaches at most the block
        // whose code matches.
        if (resultCode == Activity.RESULT_OK && requestCode == 10018) {
            recipientsCallback(resultCode);
        }

        // Legacy single-file path: the callback is always answered, with null on cancel, and then
        // cleared so the next chooser request can be stored.
        if ((requestCode == FILECHOOSER_RESULTCODE) && (mUploadMessage != null)) {
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (result != null) {
                String path = UriPathResolver.resolvePath(getActivity(), result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.fromFile(new File(path));
                }
            }
            Logger.debug(TAG, "onActivityResult: " + result);
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                String dataString = null;
                if (data != null) {
                    dataString = data.getDataString();
                }

                // The camera writes to EXTRA_OUTPUT and often returns no data, so the saved photo
                // path stands in for it.
                if (dataString == null && mCameraPhotoPath != null) {
                    dataString = mCameraPhotoPath;
                }

                if (dataString == null) {
                    Logger.error(TAG, "onActivityResult: Failed to get path.");
                } else {
                    Uri result = Uri.parse(dataString);
                    String path = UriPathResolver.resolvePath(getActivity(), result);
                    if (!TextUtils.isEmpty(path)) {
                        result = Uri.fromFile(new File(path));
                    }

                    Logger.debug(TAG, "onActivityResult: " + result);
                    results = new Uri[]{result};
                }
            }
            // Called even when results is null, which signals a cancel, so the WebView is not left
            // waiting on the pending chooser.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }

        if (requestCode == ImageSelector.REQUEST_CODE_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                mWebJsController.handlePickedImage(mImageSelector, data, new NoOpResultCallback() {
                            @Override
                            public void onSuccess(String s, Object context) {
                                Logger.debug(TAG, "onActivityResult - upload completed : " + s);
                                updateH5ImageUploadCompleted(s);
                                ToastUtils.showToast("图片上传成功");
                            }

                            @Override
                            public void onError(String error) {
                                // Only the "MSG_UPLOAD_ERROR" code is reported to the page; other
                                // error strings are ignored.
                                if (error.equals("MSG_UPLOAD_ERROR")) {
                                    updateH5ImageUploadCompleted(error);
                                    ToastUtils.showToast("图片上传失败,请重试哦");
                                }
                            }
                        }
                );
            } else {
                // A cancelled pick is reported to the page as an empty string.
                updateH5ImageUploadCompleted("");
            }
        }

        if (requestCode == VideoSelectorFragment.REQUEST_CODE_SELECT_VIDEO) {
            // Resets throttling so the first progress events of the new upload get through.
            currentProgress=0;
            if (data != null) {
                mUploadVideoInfo = data.getParcelableExtra("selected_videos_info");

                // A thumbnail bitmap is used only when there is no thumbnail path; it is saved to
                // a file first and then uploaded, in parallel with the video upload started below.
                if (TextUtils.isEmpty(mUploadVideoInfo.thumbPath) && mUploadVideoInfo.thumbBitmap != null)
                    uploadVideoThumb(mUploadVideoInfo.thumbBitmap);
                else
                    uploadVideoThumb(mUploadVideoInfo.thumbPath);

                mUploadVideoPath = data.getStringExtra("selected_videos");
                uploadVideo(mUploadVideoPath);
            }
        }

        if (requestCode ==  Pingpp.REQUEST_CODE_PAYMENT) {
            // Payment results are passed to the payment manager with the callback from
            // getPayMentCallback, which is null unless a subclass overrides it.
            new PingPayManager().handleResult(requestCode, resultCode, data, getPayMentCallback());
        }
    }

    protected WebViewJavascriptBridge.ResponseCallback getPayMentCallback() {
        return null;
    }

    /**
     * A Bitmap is written to a temp PNG named by the current time in milliseconds on a background
     * thread, then uploaded if the save did not fail; a String is uploaded directly; anything
     * else, including null, is ignored.
     */
    private void uploadVideoThumb(final Object thumb) {
        if (Bitmap.class.isInstance(thumb)) {
            Task.call(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return saveThumbToFile();
                }

                public String saveThumbToFile() throws Exception {
                    String path = CacheManager.getInstance().getTempDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
                    BitmapUtils.saveBitmap((Bitmap) thumb, "" + path);
                    Logger.debug("uploadVideoThumb-path", "" + path);
                    return path;
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<String, Object>() {
                @Override
                public Object then(Task<String> task) throws Exception {
                    return handleThumbSaved(task);
                }

                public Task<Object> handleThumbSaved(Task<String> task) throws Exception {
                    if (!task.isFaulted()) uploadVideoThumb2Server(task.getResult());
                    return null;
                }
            });
        } else if (String.class.isInstance(thumb)) {
            uploadVideoThumb2Server((String) thumb);
        }
    }

    /**
     * Skips paths that do not exist. On success the thumbnail URL is stored in mUploadVideoInfo,
     * where onProgress picks it up as "thumb"; upload errors are ignored.
     */
    private void uploadVideoThumb2Server(String path) {
        if ((new File(path).exists())) {
            FileUploadManager.getDefaultInstance().uploadNamed(path, FileUploadManager.jpgNameStrategy, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {

                }
            })
                    .subscribe(new ApiSubscriber<String>() {
                        @Override
                        public void onSuccess(String url) {
                            mUploadVideoInfo.thumbUrl = url;
                        }

                        @Override
                        public void onApiError(ApiException error) {

                        }
                    });
        }
    }

    protected void uploadVideoCallback(JSONObject json){

    }

    /**
     * One JSON object is shared by all callbacks of this upload, so later progress values
     * overwrite earlier ones and success sets progress to 100 and adds the full video info.
     */
    protected void uploadVideo(String path) {
        final JSONObject json = new JSONObject();
        mWebJsController.uploadPath(path, new NoOpResultCallback() {
                    @Override
                    public void onSuccess(String s, Object context) {
                        try {
                            mUploadVideoInfo.videoUrl = s;
                            json.put("progress", 100);
                            json.put("video", JsonUtils.toJsonObject(mUploadVideoInfo));
                            getBridge().callHandler("upload_video", json);
                            Logger.debug(TAG, "onActivityResult - upload url : " + s);
                            Logger.debug(TAG, "onActivityResult - upload json : " + json.toString());
                        } catch (Exception e) {
                            Logger.debug(TAG, "onActivityResult - upload Exception : " + e.getMessage());
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        try {
                            json.put("progress", progress);
                            json.put("thumb", mUploadVideoInfo.thumbUrl);
                            // The subclass hook gets every progress tick, while the page gets only
                            // the throttled ones below.
                            uploadVideoCallback(json);
                            // Below 6% a jump of more than 1 point is needed, and after that more
                            // than 3. For example, from 0, a progress of 2 is sent, 3 is skipped
                            // and 4 is sent; once at 6, the next one sent is 10 or more.
                            if ((currentProgress < 6 && progress - currentProgress > 1) || (progress - currentProgress > 3)) {
                                Logger.debug(TAG, "onActivityResult - upload onProgress : " + progress);
                                Logger.debug(TAG, "onActivityResult - upload Json : " + json.toString());
                                getBridge().callHandler("upload_video", json);
                                currentProgress = progress;
                            }
                        } catch (Exception e) {
                            Logger.debug(TAG, "onActivityResult - upload onProgress Exception : " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.debug(TAG, "onActivityResult - upload failed Exception : " + error);
                    }
                }
        );
    }

    class JsBridgeMessageHandler implements WebViewJavascriptBridge.MessageHandler {

        @Override
        public void handle(Object data, WebViewJavascriptBridge.ResponseCallback responseCallback) {
            Logger.debug(TAG, "handle js message:" + data);
            // Logs the message and, if the page expects an answer, replies with a fixed greeting.
            if(responseCallback != null) {
                responseCallback.respond("hi, from android");
            }
        }
    }

    public class MyWebChromeClient extends VideoWebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Logger.debug(TAG, "onShowFileChooser: after 5.0");

            // Any earlier pending callback is answered with null first, so it is not left open
            // when a new request replaces it.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                File photoFile = ImageSelector.createImageFile();
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                // Records the camera's output file as a "file:" URI so onActivityResult can use it
                // when the camera returns no data.
                mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            // The camera intent is offered as an extra choice beside the image picker in one
            // chooser.
            Intent[] intentArray = new Intent[]{takePictureIntent};

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            return true;
        }

        /**
         * Legacy single-file entry points; all three store the callback and open an image picker
         * answered under FILECHOOSER_RESULTCODE.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Logger.debug(TAG, "openFileChooser: For Android 3.0+");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择图片"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            Logger.debug(TAG, "openFileChooser: For Android 3.0+");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择图片"), FILECHOOSER_RESULTCODE);

        }

        //For Android 4.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Logger.debug(TAG, "openFileChooser: For Android 4.1");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择图片"), FILECHOOSER_RESULTCODE);
        }
    }

    public class VideoWebChromeClient extends BaseWebChromeClient {
        private View mVideoProgressView;

        public VideoWebChromeClient() {
            super();
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        /**
         * Only one full-screen view at a time: a second request is dismissed at once through its
         * own callback. Otherwise the WebView and refresh layout are hidden and the video view
         * goes into the container.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mWebviewSupport.setVisibility(View.GONE);
            ptrLayout.setVisibility(View.GONE);
            mFlWebContainer.setVisibility(View.VISIBLE);
            mFlWebContainer.addView(view);
            mCustomViewCallback = callback;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated lazily, once per client, and reused on later calls.
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                mVideoProgressView = inflater.inflate(R.layout.dialog_loading, null);
            }
            return mVideoProgressView;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Restores the normal layout, removes the video view, tells the WebView it is hidden
            // and clears mCustomView; with no custom view shown, only the super call runs.
            if (mCustomView != null) {
                mWebviewSupport.setVisibility(View.VISIBLE);
                ptrLayout.setVisibility(View.VISIBLE);
                mFlWebContainer.setVisibility(View.GONE);
                mCustomView.setVisibility(View.GONE);
                mFlWebContainer.removeView(mCustomView);
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
            }
        }
    }

    public class BaseWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Logger.debug(TAG, cm.message() + " line:" + cm.lineNumber() + ", source " + cm.sourceId());
            // Returning true marks the message as handled after it is sent to the app logger.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Cancelling lets the page script continue at once, and returning true suppresses the
            // WebView's own dialog; the alert text is shown as a toast instead.
            result.cancel();
            ToastUtils.showToast(message);
            return true;
        }
    }

    /**
     * Registered on every onResume and undone in onPause, keeping the two balanced.
     */
    private void setupReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetStateReceiver, filter);
    }

    public void hideKeyBoardWhenFinish() {
        // The keyboard is hidden only while the activity is not already finishing, through both
        // the helper and the WebView's window token.
        if (!getActivity().isFinishing()) {
            KeyboardUtils.hideKeyboardForActivity(getActivity());
            hideSoftKeyBoard();
        }
    }
    protected void showSoftKeyBoardForced() {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
        // hideSoftKeyBoard.
        imm.showSoftInput(mWebviewSupport, InputMethodManager.SHOW_FORCED);
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mWebviewSupport.getWindowToken(), 0);
    }
}
