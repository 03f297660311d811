/*
 * Web page fragment that lets page JavaScript reach native features (image and video upload,
 * payment, sharing, login, toolbar buttons, keyboard) and sends results back to the page through
 * stored callbacks. registerHandlers installs a WebViewBridge host and then each named handler.
 * Every named handler goes through a wrapper that does nothing while isEnableJSBridgeHandler is
 * false. Each request stores its callback in a field, and the answer comes later from an event, an
 * activity result or an upload-complete override. initEvent runs from init and subscribes an event
 * manager, and onDestroyView unsubscribes it.
 */
package com.evvarel.beauty.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.component.event.TextSubEventManager;
import com.evvarel.beauty.component.event2.DismissEvent;
import com.evvarel.beauty.component.event2.NamedFlagEvent;
import com.evvarel.beauty.component.event2.RefreshEvent;
import com.evvarel.beauty.component.event2.ReloadEvent;
import com.evvarel.beauty.component.pingplusplus.PingPayManager;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.component.share.model.ShareWebParam;
import com.evvarel.beauty.ui.pickphoto.selector.ImageSelector;
import com.evvarel.beauty.ui.react.WebViewBridge;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.beauty.ui.web.WebViewJavascriptBridge.MessageHandler;
import com.evvarel.beauty.ui.web.WebViewJavascriptBridge.ResponseCallback;
import com.evvarel.meiya.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebFragment extends BaseWebFragment {

    public static final String TAG = "MyWebFragment";

    /**
     * Set by the upload_video handler and answered in uploadVideoCallback. It stays null until the
     * page first asks for a video.
     */
    protected ResponseCallback mUploadVideoCallback = null;
    /**
     * Stored once create_payment has started a payment, and handed out through getPayMentCallback.
     */
    protected ResponseCallback mPayMentCallback = null;

    private WebViewBridge mMyBridge;
    private TextSubEventManager mWebEventManager;
    /**
     * Answered from onTextSub with the share outcome. Each shareChannel call replaces it.
     */
    private WebViewBridge.ResponseCallback mShareBridgeCallBack;
    /**
     * A single pending slot shared by login and startActivityForResult, so a newer request
     * overwrites an older unanswered one. Whichever path answers it clears it, so the page gets at
     * most one reply per request.
     */
    private WebViewBridge.ResponseCallback mCurrentBridgeCallBack;
    private ResponseCallback mUploadImageCallback = null;

    /**
     * Set only by login. While it is false, a dismiss reloads the page instead of answering, and a
     * session event does nothing.
     */
    private boolean mCanCallBack = true;
    /**
     * Used when the right bar item has no title and its tap falls back to the share dialog.
     * shareChannel replaces it.
     */
    private ShareWebParam mShareWebParam = new ShareWebParam();


    /**
     * The title key is left out when the title is empty. For example, createArgs("u", "", false)
     * holds only web_url and show_title.
     */
    public static Bundle createArgs(String webUrl, String title, boolean showTitle) {
        Bundle args = new Bundle();
        args.putString("web_url", webUrl);
        if (!TextUtils.isEmpty(title)) {
            args.putString("title", title);
        }

        args.putBoolean("show_title", showTitle);
        return args;
    }

    public static MyWebFragment newInstance(String sourceUrl, String title) {
        return newInstance(sourceUrl, title, true);
    }

    public static MyWebFragment newInstance(String url, String title, boolean showTitle) {
        MyWebFragment fragment = new MyWebFragment();
        fragment.setArguments(createArgs(url, title, showTitle));
        return fragment;
    }

    /**
     * A bare URL gives a fragment with no title, and the title is hidden.
     */
    public static MyWebFragment newInstance(String url){
        return newInstance(url,null,false);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The event subscriptions are made after the base init has run.
        initEvent();
    }

    private void initEvent() {
        mWebEventManager = new TextSubEventManager() {
            @Override
            protected void onTextSub(NamedFlagEvent event) {
                try {
                    // status is a JSON boolean here, so a true flag gives {"status":true}. The
                    // other replies in this class send the strings "true" and "false".
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", event.isFlag());
                    if (mShareBridgeCallBack != null) {
                        mShareBridgeCallBack.onResult(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDismiss(DismissEvent dismissEvent) {
                // With a callback pending and mCanCallBack true, the page gets status "true" and
                // the slot is cleared. With mCanCallBack false, the callback stays pending and the
                // web view reloads instead.
                if (mCurrentBridgeCallBack != null) {
                    if (mCanCallBack) {
                        mCurrentBridgeCallBack.onResult(singleEntryJSONObject("status", "true"));
                        mCurrentBridgeCallBack = null;
                    } else {
                        mWebviewSupport.reload();
                    }
                }
            }

            @Override
            public void onRefresh(RefreshEvent refreshEvent) {
            }

            @Override
            public void onSession(ReloadEvent reloadEvent) {
                // This sends status "false" only when replies are allowed. Otherwise the pending
                // callback is left as it is.
                if (mCurrentBridgeCallBack != null && mCanCallBack) {
                    mCurrentBridgeCallBack.onResult(singleEntryJSONObject("status", "false"));
                    mCurrentBridgeCallBack = null;
                }
            }
        };
        mWebEventManager.registerEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the fragment's views are torn down. It needs initEvent to have
        // run, or mWebEventManager is null.
        mWebEventManager.unsubscribeAll();
    }

    @Override
    protected void registerHandlers() {
        // The host lets the bridge call back into this fragment for the activity, the URL,
        // navigation, the title, sharing and login.
        mMyBridge = new WebViewBridge(new WebViewBridge.BridgeHost() {


            @Override
            public Activity getActivity() {
                return MyWebFragment.this.getActivity();
            }

            @Override
            public String getQueryString() {
                // Returns the whole source URL, not only its query part.
                return mSourceUrl;
            }

            @Override
            public void share(Object data) {
                // Data that is not a JSONObject is ignored. Missing keys become empty strings
                // through optString.
                if (data instanceof JSONObject) {
                    JSONObject jsonObject = ((JSONObject) data);
                    ShareWebParam shareWebParam = new ShareWebParam();
                    ShareWebParam.WebShareContent webShareContent = new ShareWebParam.WebShareContent();
                    webShareContent.title = jsonObject.optString("title");
                    webShareContent.content = jsonObject.optString("content");
                    webShareContent.image_url = jsonObject.optString("image_url");
                    webShareContent.url = jsonObject.optString("url");
                    shareWebParam.default_share = webShareContent;
                    showShareDialog(shareWebParam);
                }
            }

            @Override
            public void shareChannel(ShareWebParam shareWebParam, WebViewBridge.ResponseCallback callback) {
                // The callback is stored so that onTextSub can report the share result. The
                // parameters are kept as the default share for the right bar item.
                mShareBridgeCallBack = callback;
                mShareWebParam = shareWebParam;
                showShareDialog(mShareWebParam);
            }

            @Override
            public void refresh() {
                reload();
            }

            @Override
            public void closePage() {
                // The soft keyboard is hidden before the activity finishes, so it doesn't stay on
                // screen after the page closes.
                hideKeyBoardWhenFinish();
                getActivity().finish();
            }

            @Override
            public void setTitle(String title) {
                if (getToolBar() != null) {
                    getToolBar().setTitleText(title);
                }
            }

            @Override
            public void startActivityForResult(Intent intent, int reqCode, WebViewBridge.ResponseCallback callback) {
                // The result comes back through recipientsCallback, which answers this stored
                // callback.
                mCurrentBridgeCallBack = callback;
                MyWebFragment.this.startActivityForResult(intent, reqCode);
            }

            @Override
            public void reload() {
                // WebView methods must be called on the UI thread, so the reload is posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebviewSupport.reload();
                    }
                });

            }

            @Override
            public void login(WebViewBridge.ResponseCallback callback, boolean canCallBack) {
                mCurrentBridgeCallBack = callback;
                // This flag decides whether onDismiss and onSession answer the callback once login
                // finishes.
                mCanCallBack = canCallBack;
                LoginActivity.start(getActivity());
            }

        });

        // The gate uses the same flag as the wrapper in registerHandler, so host calls and named
        // handlers are switched on and off together.
        mMyBridge.setGate(new WebViewBridge.BridgeGate() {
            @Override
            public boolean canHandle() {
                return isEnableJSBridgeHandler;
            }
        });

        // Attaches the host bridge to mBridge, the bridge that carries page messages.
        mBridge.addMyBridge(mMyBridge);

        setupUploadImage();
        setuploadVideos();
        setupCancelUploadVideo();
        setupShowSoftKeyBoard();
        setupReUploadVideo();
        setupLeftBaritem();
        setupRightBaritem();
        setupCreatePayment();
    }

    protected void registerHandler(final String name, final MessageHandler handler) {
        // The flag is checked on every call, not once at registration, so changing it later takes
        // effect at once. While it is off, the page's callback is never answered.
        mBridge.registerHandler(name, new MessageHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                if (!isEnableJSBridgeHandler) {
                    Logger.debug(TAG, "不允许执行" + name);
                    return;
                }
                Logger.debug(TAG, "handle" + name);
                handler.handle(data, callback);
            }
        });
    }

    @Override
    protected void recipientsCallback(int resultCode) {
        // With no pending callback the result is dropped. RESULT_OK gives {"status":"true"}, and
        // any other code gives {"status":"false"}.
        if (mCurrentBridgeCallBack == null) {
            return;
        }
        mCurrentBridgeCallBack.onResult(singleEntryJSONObject("status", (resultCode == Activity.RESULT_OK) + ""));
        mCurrentBridgeCallBack = null;
    }

    @Override
    public void updateH5ImageUploadCompleted(String url) {
        // Sends the uploaded URL to the callback stored by the latest upload_image request, so
        // that request must have come first.
        mUploadImageCallback.respond(url);
    }

    private void setupUploadImage() {
        registerHandler("upload_image", new MessageHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                Logger.debug(TAG, "upload_image: " + data);

                // Only the latest callback is kept, and each request gets a new selector.
                mUploadImageCallback = callback;
                mImageSelector = new ImageSelector(MyWebFragment.this);
                mImageSelector.openSelector();
            }
        });
    }

    @Override
    protected void uploadVideoCallback(JSONObject jsonObject) {
        // Answers the callback stored by the latest upload_video request.
        mUploadVideoCallback.respond(jsonObject);
    }

    private void setuploadVideos() {
        registerHandler("upload_video", new MessageHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                mUploadVideoCallback = callback;
                mWebJsController.openVideoSelector(MyWebFragment.this);
            }
        });
    }

    //取消上传视频事件
    private void setupCancelUploadVideo() {
        registerHandler("cancel_upload_video", new MessageHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                // Cancels every upload in the default manager. The page's callback is not
                // answered.
                FileUploadManager.getDefaultInstance().cancelUploads();
                ToastUtils.showToast("已取消上传");
            }
        });
    }

    //重新上传视频
    private void setupReUploadVideo() {
        registerHandler("reupload_video", new MessageHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                // Retries with the path kept in mUploadVideoPath.
                uploadVideo(mUploadVideoPath);
            }
        });
    }

    //设置Toolbar左侧按钮
    private void setupLeftBaritem() {
        registerHandler("setup_left_baritem", new MessageHandler() {
            @Override
            public void handle(Object data, final ResponseCallback callback) {
                // The data is cast to JSONObject. With a title, the close label is hidden, the
                // left text is set and the back icon is replaced by a transparent drawable.
                // Without a title, the text is cleared and the back icon comes back.
                JSONObject jsonObject = (JSONObject) data;
                String leftTitle = "";
                if (jsonObject != null && jsonObject.has("title")) {
                    try {
                        leftTitle = jsonObject.getString("title");
                        if (leftTitle != null && getActivity() != null) {
                            mTvWebClose.setVisibility(View.GONE);
                            getToolBar().setLeftText(leftTitle);
                            getToolBar().setLeftDrawable(getResources().getDrawable(R.drawable.transparent));
                        }
                    } catch (JSONException e) {

                    }
                } else {
                    getToolBar().setLeftText("");
                    getToolBar().setLeftDrawable(getResources().getDrawable(R.mipmap.bg_back));
                }

                // The listener replaces any earlier one and sends back the title that was
                // captured. For example, with {"title":"Done"} a tap responds {"title":"Done"},
                // and without a title it responds {"title":""}. The listener is set even when the
                // activity is gone and the text was not applied.
                final String finalLeftTitle = leftTitle;
                getToolBar().getLeftTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (callback != null) {
                            callback.respond(singleEntryJSONObject("title", finalLeftTitle));
                        }
                    }
                });
            }
        });
    }

    //设置Toolbar rightButtom
    private void setupRightBaritem() {
        registerHandler("setup_right_baritem", new MessageHandler() {
            @Override
            public void handle(Object data, final ResponseCallback callback) {
                // The data is cast to JSONObject. With a title, the right text is set and a
                // transparent drawable is used. Without one, the text is cleared and the share
                // menu is set up.
                JSONObject jsonObject = (JSONObject) data;
                String rightTitle = "";
                if (jsonObject != null && jsonObject.has("title")) {
                    try {
                        rightTitle = jsonObject.getString("title");
                        if (rightTitle != null && getActivity() != null) {
                            getToolBar().setRightText(rightTitle);
                            getToolBar().setRightDrawable(getResources().getDrawable(R.drawable.transparent));
                        }
                    } catch (JSONException e) {

                    }
                } else {
                    getToolBar().setRightText("");
                    initShareMenu();
                }
                final String finalRightTitle = rightTitle;
                getToolBar().getRightTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // With an empty title, a tap opens the share dialog with mShareWebParam
                        // and still responds {"title":""} to the page.
                        if (TextUtils.isEmpty(finalRightTitle)) {
                            showShareDialog(mShareWebParam);
                        }
                        if (callback != null) {
                            callback.respond(singleEntryJSONObject("title", finalRightTitle));
                        }
                    }
                });
            }
        });
    }

    //弹出Keyboard
    private void setupShowSoftKeyBoard() {
        registerHandler("android_keyboard_active", new MessageHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                // The page asks for this because the soft keyboard does not come up on its own for
                // web inputs here, so it is forced open.
                showSoftKeyBoardForced();
            }
        });
    }

    @Override
    protected ResponseCallback getPayMentCallback() {
        return mPayMentCallback;
    }

    //支付事件
    private void setupCreatePayment() {
        registerHandler("create_payment", new MessageHandler() {
            @Override
            public void handle(Object data, ResponseCallback callback) {
                Logger.debug(TAG, "create_payment: " + data);
                // A new manager starts each payment. The callback is stored after payFromJson
                // returns, and getPayMentCallback hands it out later.
                PingPayManager payManager = new PingPayManager();
                payManager.payFromJson(MyWebFragment.this, data);
                mPayMentCallback = callback;
            }
        });
    }


    private void showShareDialog(ShareWebParam shareWebContentParam) {
        // Each call builds a new dialog on mActivity.
        ShareDialog dialog = new ShareDialog(mActivity);
        dialog.showWeb(shareWebContentParam);
    }
}
