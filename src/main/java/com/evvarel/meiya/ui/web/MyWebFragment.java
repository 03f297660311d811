/*
 * Exposes native features to the page shown by BaseWebFragment through a JavaScript bridge.
 * registerHandlers binds each bridge name the page may call to a handler object built with this
 * fragment. registerHandler wraps every such handler in LogoutCallback before handing it to
 * mBridge. The WVJBResponseCallback fields hold the page's pending answers for actions that finish
 * later, and the overridden result methods use them to reply once sharing, recipient choice,
 * uploads or payment complete. The static factories pass the URL, title and show-title flag as
 * fragment arguments.
 */
package com.evvarel.meiya.ui.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import cn.talrolor.meiya.common.m.OpenToken;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBHandler;
import cn.talrolor.meiya.web.WebViewJavascriptBridge.WVJBResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebFragment extends BaseWebFragment {
    public static final String TAG = "MyWebFragment";
    /**
     * Each of these callbacks answers the page for one deferred action and is read by one of the
     * result methods below.
     */
    protected WVJBResponseCallback mShareCallBack;
    WVJBResponseCallback mRecipientsCallback = null;
    WVJBResponseCallback mUploadImageCallback = null;
    protected WVJBResponseCallback mUploadVideoCallback = null;
    protected WVJBResponseCallback mPayMentCallback = null;

    /**
     * The title key is omitted when the title is null or empty, so readers see it as absent rather
     * than empty. The URL and show_title are always written.
     */
    public static Bundle createArgs(String webUrl, String title, boolean isShowTitle) {
        Bundle args = new Bundle();
        args.putString("web_url", webUrl);
        if (!TextUtils.isEmpty(title)) {
            args.putString("title", title);
        }
        args.putBoolean("show_title", isShowTitle);
        return args;
    }

    public static MyWebFragment newInstance(String webUrl, String webTitle) {
        return newInstance(webUrl, webTitle, true);
    }

    public static MyWebFragment newInstance(String webUrl, String webTitle, boolean isShowTitle) {
        MyWebFragment fragment = new MyWebFragment();
        fragment.setArguments(createArgs(webUrl, webTitle, isShowTitle));
        return fragment;
    }

    public static MyWebFragment newInstance(String webUrl) {
        // With no title, show_title is false here, unlike the two-argument overload, which passes
        // true.
        return newInstance(webUrl, null, false);
    }

    @Override
    protected void registerHandlers() {
        // Each setup method registers one bridge name with one handler. That name is the exact
        // string the page's JavaScript uses to call the feature.
        setupGetQueryString();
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
        setupGetApiHeader();
        setupGetApiSignature();
        setupDailyReminderLocalNotification();
        setupGetReminderLocalNotification();
        setupWebViewPullToRefresh();
        setupGetRecipients();
        setupCloseWebViewAction();
        setupUpdateMyCoin();
        setupQueryIp();
        setupCheckUserAttendances();
        setupMyDialog();
        setupFavourite();
        setupCancelFavourite();
        setupSetWebviewTitle();
        setupAlarm();
        setupUploadImage();
        setuploadVideos();
        setupCancelUploadVideo();
        setupShowSoftKeyBoard();
        setupReUploadVideo();
        setupLuanchTime();
        setupCreatePayment();
        setupContactCustomService();
        setupGetNetWorkState();
        setupCopyToPasteboard();
        setupLeftBaritem();
        setupRightBaritem();
        setupGetDeviceId();
        setupDiagnoseSystem();
    }


    protected void registerHandler(String handlerName, WVJBHandler handler) {
        // Every registration, including the text-form overload below, passes through here, so each
        // handler sits behind a LogoutCallback built with this fragment and the handler's name.
        mBridge.registerHandler(handlerName, new LogoutCallback(this, handlerName, handler));
    }

    /** The same for a handler in the JsBridge form: the page's data as text, the answer as text. */
    protected void registerHandler(String handlerName, final com.github.lzyzsd.jsbridge.BridgeHandler handler) {
        // The handler is adapted into a WVJBHandler and registered through the method above, so it
        // gets the same wrapper. Non-null data becomes text via String.valueOf, null stays null,
        // and an answer is passed on only when the page supplied a callback.
        registerHandler(handlerName, new WVJBHandler() {
            @Override
            public void handle(Object data, final WVJBResponseCallback callback) {
                handler.handler(data == null ? null : String.valueOf(data), new com.github.lzyzsd.jsbridge.CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        if (callback != null) {
                            callback.call(answer);
                        }
                    }
                });
            }
        });
    }

    private void setupMyDialog() {
        registerHandler("my_dialog", new MyDialogHandler(this));
    }

    private void setupCheckUserAttendances() {
        registerHandler("check_user_attendances",
                new CheckUserAttendancesHandler(this));
    }

    private void setupQueryIp() {
        registerHandler("query_ip", new QueryIpHandler(this));
    }

    private void setupUpdateMyCoin() {
        registerHandler("update_my_coin", new UpdateMyCoinHandler(this));
    }

    private void setupGetRecipients() {
        registerHandler("get_recipients", new GetRecipientsHandler(this));
    }

    private void setupWebViewPullToRefresh() {
        registerHandler("webview_pull_to_refresh", new WebViewPullToRefreshHandler(this));
    }

    public void setupCloseWebViewAction() {
        registerHandler("close_webview_action", new CloseWebViewActionHandler(this));
    }

    private void setupGetReminderLocalNotification() {
        registerHandler("get_reminder_local_notification", new GetReminderLocalNotificationHandler(this));
    }

    private void setupDailyReminderLocalNotification() {
        registerHandler("daily_reminder_local_notification", new ListLoadCallback(this));
    }

    private void setupCheckRecipient() {
        registerHandler("check_recipient", new RepublishClickListener(this));
    }

    private void setupAlertDialog() {
        // The page calls this one as myAlert, the only camel-case name here, and must send that
        // exact string.
        registerHandler("myAlert", new DeleteFailedClickListener(this));
    }

    private void setupToastDialog() {
        registerHandler("my_toast", new DeletePendingClickListener(this));
    }

    private void setupNaviWebViewAction() {
        registerHandler("navi_webview_action", new PublishingChangeCallback(this));
    }

    private void setupRequestLogin() {
        registerHandler("request_login", new RequestLoginHandler(this));
    }

    private void setupGetApiHeader() {
        registerHandler("get_api_header", new GetApiHeaderHandler(this));
    }

    private void setupCheckUpdate() {
        registerHandler("check_version_upgrade", new CheckUpdateHandler(this));
    }

    private void setupGetApiSignature() {
        registerHandler("get_api_signature", new GetApiSignatureHandler(this));
    }

    private void setupShare() {
        registerHandler("share_action", new ShareActionHandler(this));
    }

    @Override
    protected void sendShareResultToH5Page(boolean result) {
        // The page receives {"status": result}. If no share callback is stored, the result is
        // dropped. A JSONException is only printed, so the page then gets no answer.
        try {
            JSONObject shareBack = new JSONObject();
            shareBack.put("status", result);
            if (mShareCallBack != null) {
                mShareCallBack.callback(shareBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupShareChannelAction() {
        registerHandler("share_channel_action", new ShareChannelActionHandler(this));
    }

    private void setupGetVersion() {
        registerHandler("get_version", new GetVersionHandler(this));
    }

    private void setupGetApiToken() {
        registerHandler("get_api_token", new GetApiTokenHandler(this));
    }

    @Override
    protected void recipientsCallback(int recipientPosition) {
        if (mRecipientsCallback != null) {
            // The page gets status as the text "true" only when recipientPosition is -1, and
            // "false" for any other position, such as 0 or 3.
            JSONObject jsonObject = singleEntryJSONObject("status", (recipientPosition == -1) + "");
            mRecipientsCallback.callback(jsonObject);
        }
    }

    private void setupRouteAction() {
        registerHandler("navi_page_action", new RouteActionHandler(this));
    }

    private void setupGetOpenToken() {
        registerHandler("get_login_token", new GetLoginTokenHandler(this));
    }

    final void getOpenToken(final ResponseCallBack<OpenToken> callback) {
        // The request runs asynchronously. ApiCallback hands the outcome to the given callback
        // later, not on return, so callers must answer the page from inside that callback.
        RestClient.getInstance().getApiService().createOpenToken().enqueue(new ApiCallback<>(callback));
    }

    private void setupFollow() {
        registerHandler("follow", new FollowHandler(this));
    }

    private void setupGetUserId() {
        registerHandler("get_user_id", new GetUserIdHandler(this));
    }

    private void setupGetQueryString() {
        registerHandler("get_query_string", new GetQueryStringHandler(this));
    }

    private void setupFavourite() {
        registerHandler("collect", new FavouriteHandler(this));
    }

    private void setupCancelFavourite() {
        registerHandler("cancel_collect", new CancelFavouriteHandler(this));
    }

    private void setupSetWebviewTitle() {
        registerHandler("set_webview_title", new SetWebviewTitleHandler(this));
    }

    private void setupAlarm() {
        registerHandler("local_notification", new AlarmHandler(this));
    }

    @Override
    public void updateH5ImageUploadCompleted(String state) {
        // The upload state text goes unchanged to the page through the stored image-upload
        // callback.
        mUploadImageCallback.callback(state);
    }

    private void setupUploadImage() {
        registerHandler("upload_image", new UploadImageHandler(this));
    }

    @Override
    protected void uploadVideoCallback(JSONObject object) {
        // The upload result object is passed unchanged to the page's video-upload callback.
        mUploadVideoCallback.callback(object);
    }

    private void setuploadVideos() {
        registerHandler("upload_video", new UploadVideoHandler(this));
    }

    private void setupCancelUploadVideo() {
        registerHandler("cancel_upload_video", new CancelUploadVideoHandler(this));
    }

    private void setupReUploadVideo() {
        registerHandler("reupload_video", new ReUploadVideoHandler(this));
    }

    private void setupGetNetWorkState() {
        registerHandler("get_network_state", new GetNetworkStateHandler(this));
    }

    private void setupCopyToPasteboard() {
        registerHandler("copy_to_pasteboard", new CopyToPasteboardHandler(this));
    }

    private void setupLeftBaritem() {
        registerHandler("setup_left_baritem", new LeftBaritemHandler(this));
    }

    private void setupRightBaritem() {
        registerHandler("setup_right_baritem", new RightBaritemHandler(this));
    }

    private void setupShowSoftKeyBoard() {
        registerHandler("android_keyboard_active", new KeyboardActiveHandler(this));
    }

    private void setupLuanchTime() {
        // The bridge name is spelled luanch_times, and the page must use it exactly as written.
        registerHandler("luanch_times", new LuanchTimeHandler(this));
    }

    @Override
    protected WVJBResponseCallback getPayMentCallback() {
        // Gives BaseWebFragment access to the payment callback held in this subclass.
        return mPayMentCallback;
    }

    private void setupCreatePayment() {
        registerHandler("create_payment", new CreatePaymentHandler(this));
    }

    private void setupContactCustomService() {
        registerHandler("contact_custom_service", new ContactCustomServiceHandler(this));
    }

    private void setupDiagnoseSystem() {
        // The bridge name is show_diagosis_system, spelled as the page must send it.
        registerHandler("show_diagosis_system", new DiagnoseSystemHandler(this));
    }

    private void setupGetDeviceId() {
        registerHandler("get_device_id", new GetDeviceIdHandler(this));
    }

}
