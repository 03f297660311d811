/*
 * Builds share payloads from the app's content items and sends them to Sina Weibo, QZone and
 * WeChat, either through ShareSDK or through a direct Weibo API upload, then reports the results.
 * Each content item becomes a ShareObject stamped with the cached weiboName, which the
 * two-argument constructor may fetch from the profiles endpoint. buildShareText turns a
 * ShareObject into platform-specific text chosen by its numeric type. Outcomes reach listeners as
 * EventBus events: share success or error, server-report success or error, and profile loading
 * done. The trial given to createShareObject(Trial) is kept so that a later successful ShareSDK
 * callback can mark it as shared in preferences.
 */
package cn.talrolor.meiya.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.aa.util.VersionUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import cn.talrolor.meiya.common.m.Copy;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.Profiles;
import cn.talrolor.meiya.common.m.ShareCompleteRequest;
import cn.talrolor.meiya.common.m.ShareObject;
import cn.talrolor.meiya.common.m.Trial;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ShareProcess extends BaseProcess implements PlatformActionListener {
    /**
     * Holds the application context rather than the caller's context, so an Activity passed to a
     * constructor is not retained.
     */
    private Context context;

    public ShareProcess(Context context) {
        this.context = context.getApplicationContext();

        // Starts empty, not null, so loadWeiboName's length check and the setWeiboName calls work
        // before any profile has arrived.
        weiboName = "";
    }

    public ShareProcess(Context context, String userId) {
        this.context = context.getApplicationContext();

        weiboName = "";

        // Only a non-empty user id starts the profile fetch. The name arrives asynchronously, so
        // share objects created before GetProfilesEvent is posted carry an empty name.
        if (!TextUtil.isEmptyOrNull(userId))
            loadWeiboName(userId);
    }

    /**
     * Set only by createShareObject(Trial) and read by saveTrialShareState; the other
     * createShareObject overloads do not reset it.
     */
    private Trial trial;
    private String weiboName;
    /**
     * Fallback image used by getShareImageUrl when a share has no object or no image.
     */
    private static String defaultImageUrl = "http://cdn.app.example/ic_launcher.png";

    /**
     * Each overload converts through ShareObjectUtil and stamps the weiboName current at call
     * time. buildShareText later uses this value for the Weibo "@" credit, so a name loaded
     * afterwards does not reach objects that already exist.
     */
    public ShareObject createShareObject(Good good) {
        ShareObject shareObject = ShareObjectUtil.fromGood(good);

        shareObject.setWeiboName(weiboName);
        return shareObject;
    }

    public ShareObject createShareObject(Post post) {
        ShareObject shareObject = ShareObjectUtil.fromPost(post);

        shareObject.setWeiboName(weiboName);
        return shareObject;
    }

    public ShareObject createShareObject(Tutorial tutorial) {
        ShareObject shareObject = ShareObjectUtil.fromTutorial(tutorial);

        shareObject.setWeiboName(weiboName);
        return shareObject;
    }

    public ShareObject createShareObject(Copy copy) {
        ShareObject shareObject = ShareObjectUtil.fromCopy(copy);

        shareObject.setWeiboName(weiboName);
        return shareObject;
    }
 public ShareObject createShareObject(Trial trial) {
        ShareObject shareObject = ShareObjectUtil.fromTrial(trial);
     shareObject.setWeiboName(weiboName);
        // Remembered so that onComplete, through saveTrialShareState, can flag this trial as
        // shared.
        this.trial = trial;
        return shareObject;
    }


    /**
     * 分享到新浪微博
     *
     * @param shareObject
     */
    public void shareToSinaWeibo(ShareObject shareObject) {
        shareToPlatform(SinaWeibo.NAME, shareObject);
    }

    /**
     * 分享到QQ空间
     *
     * @param shareObject
     */
    public void shareToQZone(ShareObject shareObject) {
        // QZone skips OnekeyShare and shares directly through the QZone platform with this class
        // as listener.
        shareViaQZoneSdk(shareObject);
    }


    public void shareToWechat(final ShareObject shareObject) {
        // isWechatInstalled prompts the user when WeChat is absent, and in that case nothing is
        // shared.
        if (isWechatInstalled())
            shareToPlatform(cn.sharesdk.wechat.friends.Wechat.NAME, shareObject);
    }


    public void shareToWechatMoments(ShareObject shareObject) {
        if (isWechatInstalled())
            shareToPlatform(WechatMoments.NAME, shareObject);
    }


    /**
     * 分享到指定平台
     *
     * @param platformName {@link WechatMoments.NAME}
     *                     {@link QZone.NAME}
     *                     {@link SinaWeibo.NAME}
     * @param shareObject
     */
    public void shareToPlatform(String platformName, ShareObject shareObject) {
        // The SDK is initialised on every call before any share objects are built.
        ShareSDK.initSDK(context);

        OnekeyShare oks = new OnekeyShare();

        if (shareObject != null) {
            // For both WeChat targets, the built text becomes the title, the object URL is
            // attached as the link, and the body is a single tab character.
            if (platformName.equals(WechatMoments.NAME) || platformName.equals(cn.sharesdk.wechat.friends.Wechat.NAME)) {
                oks.setTitle(buildShareText(platformName, shareObject));
                oks.setTitleUrl(shareObject.getUrl()); // 标题的超链接
                oks.setUrl(shareObject.getUrl());
                oks.setText("\t");
            } else {
                oks.setText(buildShareText(platformName, shareObject));
            }

            // 设置分享回调
            oks.setCallback(this);
        } else {
            // With no object, a generic app title and the homepage link are shared, with the
            // default image.
            oks.setText("\t");
            oks.setTitle("悦妆-看视频学化妆");
            oks.setTitleUrl("http://www.app.example/"); // 标题的超链接
        }

        oks.setImageUrl(getShareImageUrl(shareObject));
        if (platformName != null)
            oks.setPlatform(platformName);

        if (platformName.equals(SinaWeibo.NAME)) {
            // Weibo shares are sent silently, without OnekeyShare's edit page; other platforms
            // show it.
            oks.setSilent(true);

        } else {
            oks.setSilent(false);
        }

        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Posts through SinaWeiboHelper's HTTP upload instead of a ShareSDK share. With a valid
     * authorisation, the token is copied into Weibo preferences and the upload starts at once.
     * Otherwise authorisation runs first, and its onComplete performs the same two steps.
     */
    public void shareViaSinaWeiboSdk(final ShareObject shareObject) {

        ShareSDK.initSDK(context);
        final String text;

        if (shareObject != null)
            text = buildShareText(SinaWeibo.NAME, shareObject);
        else
            text = "悦妆-看视频学化妆";

        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);

        if (sinaWeibo.isAuthValid()) {
            SinaWeiboHelper.saveTokenFromPlatform(sinaWeibo);
            uploadWeiboStatus(shareObject, text);

        } else {
            sinaWeibo.SSOSetting(false);
            sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // An authorisation failure only shows a toast; no ShareErrorEvent is posted,
                    // and a cancel does nothing.
                    ToastUtil.showToastNow("授权失败,请重试");
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    final String text;
                    if (shareObject != null)
                        text = buildShareText(SinaWeibo.NAME, shareObject);
                    else
                        text = "悦妆-看视频学化妆";

                    // The token must be saved before uploading, because uploadStatus reads it back
                    // from preferences through loadToken.
                    SinaWeiboHelper.saveTokenFromPlatform(platform);
                    uploadWeiboStatus(shareObject, text);

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            sinaWeibo.authorize();
        }
    }

    /**
     * Uploads the text and image URL with empty latitude and longitude, so neither is sent. The
     * listener posts ShareSuccessEvent or ShareErrorEvent for SinaWeibo.NAME. Unlike the ShareSDK
     * path, this path never calls saveTrialShareState.
     */
    public void uploadWeiboStatus(final ShareObject shareObject, String text) {

        SinaWeiboHelper sinaWeiboHelper = new SinaWeiboHelper();

        RequestListener listener = new RequestListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                ToastUtil.showToastNow("分享失败,请重试");
                Loger.info("原生分享失败", e.getMessage());

                ShareErrorEvent event = new ShareErrorEvent(SinaWeibo.NAME);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onComplete(String s) {


                ToastUtil.showToastNow("分享成功");
                ShareSuccessEvent event = new ShareSuccessEvent(SinaWeibo.NAME);
                EventBus.getDefault().post(event);
            }
        };

        sinaWeiboHelper.uploadStatus(text, getShareImageUrl(shareObject), "", "", listener);
    }

    /**
     * Mirrors the WeChat layout: the built text is the title, the URL is the title link, and the
     * body is a tab. Results arrive in this class's onComplete and onError.
     */
    public void shareViaQZoneSdk(final ShareObject shareObject) {

        ShareSDK.initSDK(context);
        QZone.ShareParams sp = new QZone.ShareParams();
        if (shareObject != null) {
            sp.setTitle(buildShareText(QZone.NAME, shareObject));
            sp.setTitleUrl(shareObject.getUrl()); // 标题的超链接

            sp.setText("\t");

        } else {
            sp.setText("\t");
            sp.setTitle("悦妆-看视频学化妆");
            sp.setTitleUrl("http://www.app.example/"); // 标题的超链接
        }

        sp.setImageUrl(getShareImageUrl(shareObject));

        Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(sp);
    }

    public String getShareImageUrl(ShareObject shareObject) {
        String imageUrl;
        // Both a null object and an empty image URL fall back to the default image; otherwise the
        // object's URL is passed through UrlUtil.cropUrl.
        if (shareObject == null || TextUtil.isEmptyOrNull(shareObject.getImageUrl())) {
            imageUrl = defaultImageUrl;
        } else {
            // 调整图片尺寸
            imageUrl = UrlUtil.cropUrl(shareObject.getImageUrl(), 0, 1080);
        }

        return imageUrl;
    }

    /**
     * Posted with the ShareSDK platform name, so subscribers can tell which target succeeded.
     */
    public static class ShareSuccessEvent {
        public String platformName;

        public ShareSuccessEvent(final String platformName) {
            this.platformName = platformName;
        }
    }

    public static class ShareErrorEvent {
        public String platformName;

        public ShareErrorEvent(final String platformName) {
            this.platformName = platformName;
        }
    }

    /**
     * Posted by sendShareComplete for the server report; they carry no payload.
     */
    public static class PostShareSuccessEvent {}

    public static class PostShareErrorEvent {}

    /**
     * Requires a non-null shareObject. WeChat, Moments and QZone share one set of rules and
     * SinaWeibo has another; any other platform gets an empty string. Example: type 0, author "A",
     * formatted title "T" gives "分享A的帖子T,你们快看看" for WeChat.
     */
    private String buildShareText(String platformName, ShareObject shareObject) {
        StringBuffer buffer = new StringBuffer();
        if (platformName.equals(WechatMoments.NAME) || platformName.equals(cn.sharesdk.wechat.friends.Wechat.NAME) || platformName.equals(QZone.NAME)) {

            // Type 3 uses the object's content, not its title; types 4, 5 and 6 use the title.
            if (shareObject.getType() == 3) {
                buffer.append("【免费试用】");
                buffer.append(shareObject.getContent());

            } else if (shareObject.getType() == 5) {
                buffer.append(shareObject.getTitle());
            } else if (shareObject.getType() == 6) {
                buffer.append(shareObject.getTitle() + ",快来看看");
            } else if (shareObject.getType() == 4) {
                if (shareObject.isSelf) {
                    buffer.append("分享我的 ");
                    buffer.append(shareObject.getTitle());
                    buffer.append(" 使用心得，来看看吧");
                } else {
                    buffer.append("分享个宝贝 ");
                    buffer.append(shareObject.getTitle());
                    buffer.append(" ，来看看吧");
                }
            } else {
                // Types 0, 1, 2 and any unlisted type start with "分享" plus the author; an unlisted
                // type gets no noun after the author.
                buffer.append("分享");
                buffer.append(shareObject.getAuthor());
                if (shareObject.getType() == 0) {
                    buffer.append("的帖子");

                } else if (shareObject.getType() == 1) {
                    buffer.append("的教程");
                } else if (shareObject.getType() == 2) {
                    buffer.append("画的妆");
                }

                // Type 2 stops after "画的妆", so its text carries no title.
                if (shareObject.getType() != 2) {
                    buffer.append(shareObject.getFormatTitle());
                    buffer.append(",你们快看看");
                }

            }

        } else if (platformName.equals(SinaWeibo.NAME)) {

            if (shareObject.getType() == 2) {
                // On Weibo, type 2 embeds the URL and its own "(分享自 #悦妆#)" tag, and skips the
                // shared tail below.
                buffer.append("分享").append(shareObject.getAuthor()).append("画的妆").append(shareObject.getUrl())
                        .append("\t").append("(分享自 #悦妆#)");

            } else if (shareObject.getType() == 5) {
                buffer.append(shareObject.getFormatTitle());
                buffer.append(shareObject.getLimitContent());
                buffer.append(shareObject.getUrl());
                buffer.append("(分享自 #悦妆#)");

            } else if (shareObject.getType() == 6) {

                // Type 6 ends at the URL, with no source tag.
                buffer.append(shareObject.getTitle());
                buffer.append(",快来看看");
                buffer.append(shareObject.getUrl());

            } else {
                if (shareObject.getType() == 3) {
                    buffer.delete(0, buffer.length());
                    buffer.append("【免费试用】");
                    buffer.append(shareObject.getContent());

                } else if (shareObject.getType() == 4) {
                    if (shareObject.isSelf) {
                        buffer.append("分享我的 ");
                        buffer.append(shareObject.getTitle());
                        buffer.append(" 使用心得，来看看吧");
                    } else {
                        buffer.append("分享个宝贝给你们看看 ");
                        buffer.append(shareObject.getTitle());
                    }
                } else {

                    // Types 0, 1, 2-excluded-above and others: formatted title, limited content,
                    // then a space before the URL.
                    buffer.append(shareObject.getFormatTitle()).append(shareObject.getLimitContent() + " ");
                }

                // Shared tail for types 3, 4 and the default case. An "@name" credit is added only
                // when a Weibo name is set and the content is not the user's own. Example: name
                // "W", not self, gives "url\t(来自@W\t#悦妆#)".
                buffer.append(shareObject.getUrl() + "\t").append("(来自");
                if (!TextUtils.isEmpty(shareObject.getWeiboName()) && !shareObject.isSelf)
                    buffer.append("@" + shareObject.getWeiboName());
                buffer.append("\t");
                buffer.append("#悦妆#)");
            }
        }
        return new String(buffer.substring(0, buffer.length()));

    }

    public boolean isWechatInstalled() {
        // Detection checks only whether the WeChat package is installed.
        boolean isWechatInstalled = VersionUtil.isPackageInstalled(context, "com.tencent.mm");
        if (!isWechatInstalled) {
            promptInstallWechat(context);
        }

        return isWechatInstalled;
    }

    public void promptInstallWechat(Context context) {
        // A dialog needs an Activity; any other context, including the application context held by
        // this class, gets a toast instead.
        if (context instanceof Activity)
            DialogUtil.showWeChatInstallPrompt(context);
        else
            ToastUtil.showToastNow("您还未安装微信客户端哦");
    }

    /**
     * Receives results of OnekeyShare shares that have an object and of QZone shares. Success
     * posts the platform name and then flags the remembered trial, if any.
     */
    @Override
    public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
        Loger.info("Callback", "分享成功");
        ToastUtil.showToastNow("分享成功");

        ShareSuccessEvent event = new ShareSuccessEvent(platform.getName());
        EventBus.getDefault().post(event);
        // 保存试用分享状态
        saveTrialShareState();
    }

    public void onError(final Platform platform, int i, Throwable throwable) {
        // Failure posts ShareErrorEvent but leaves the trial flag untouched.
        ToastUtil.showToast("分享失败,请重试");

        ShareErrorEvent event = new ShareErrorEvent(platform.getName());
        EventBus.getDefault().post(event);
    }

    public void onCancel(final Platform platform, int i) {
        // 取消操作
    }

    /**
     * Maps the content's class to a type name and id, and the ShareSDK platform name to a source
     * constant, then reports to the server. An unknown object is sent as type "0", id "0", and an
     * unknown platform as SOURCE_INNER. Example: a Post with id 12 on WechatMoments.NAME gives
     * ("Post", "12", SOURCE_WX_MOMENT).
     */
    public void reportShare(Object shareable, String platform) {
        ShareCompleteRequest request = null;

        if (shareable instanceof Post)
            request = buildShareRequest("Post", "" + ((Post) shareable).id);

        else if (shareable instanceof Tutorial)
            request = buildShareRequest("Tutorial", "" + ((Tutorial) shareable).id);

        else if (shareable instanceof Trial)
            request = buildShareRequest("Trial", "" + ((Trial) shareable).id);

        else if (shareable instanceof Copy)
            request = buildShareRequest("Copy", "" + ((Copy) shareable).id);

        else if (shareable instanceof Good)
            request = buildShareRequest("Good", "" + ((Good) shareable).id);

        else
            request = buildShareRequest("0", "0");

        // Wechat here is the friends platform imported above, distinct from WechatMoments.
        if (Wechat.NAME.equals(platform))
            request.source = ShareCompleteRequest.SOURCE_WX;

        else if (QZone.NAME.equals(platform))
            request.source = ShareCompleteRequest.SOURCE_QZONE;

        else if (SinaWeibo.NAME.equals(platform))
            request.source = ShareCompleteRequest.SOURCE_WEIBO;

        else if (WechatMoments.NAME.equals(platform))
            request.source = ShareCompleteRequest.SOURCE_WX_MOMENT;

        else
            request.source = ShareCompleteRequest.SOURCE_INNER;

        sendShareComplete(request);
    }

    public ShareCompleteRequest buildShareRequest(final String shareableType, final String shareableId) {

        ShareCompleteRequest request = new ShareCompleteRequest();
        request.shareableType = shareableType;
        request.shareableId = shareableId;
        // UserId is set only when a user id exists; a non-numeric id makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(AppHelper.getUserId()))
            request.UserId = Integer.parseInt(AppHelper.getUserId());

        return request;
    }

    public void sendShareComplete(ShareCompleteRequest request) {
        // By default the report always goes to the network, bypassing the cache.
        sendShareComplete(request, HttpRequest.CacheMode.request_noCache);
    }

    public void sendShareComplete(final ShareCompleteRequest request, final HttpRequest.CacheMode cacheMode) {
        Type mType = new TypeToken<HttpResponse<Object>>() {}.getType();

        HttpRequest.Builder b = new HttpRequest.Builder(Global.Url.sharesUrl);
        b.setBody(request);
        b.setResponseType(mType);
        b.setExtra(ShareProcess.class);
        b.setCacheMode(cacheMode);

        // Any response, whatever its content, counts as success and is logged as JSON; only an
        // HttpException posts PostShareErrorEvent.
        sendPost(b.build(), new ResponseCallBack<Object>() {

            public void onResponse(HttpResponse<Object> response) {
                PostShareSuccessEvent event = new PostShareSuccessEvent();
                EventBus.getDefault().post(event);
                Loger.info("分享提交服务器", "" + new Gson().toJson(response));
            }

            public void onException(HttpException e) {

                PostShareErrorEvent event = new PostShareErrorEvent();
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Empty body: the user id travels in the URL path, not in the request.
     */
    class ProfilesRequest {
    }

    public void loadWeiboName(String userId) {
        // Fetches only while no name is cached. Repeated calls made before the first response
        // arrives each start another request.
        if (weiboName.length() == 0)
            fetchProfiles(userId);
    }

    public void fetchProfiles(String userId) {
        ProfilesRequest request = new ProfilesRequest();
        requestProfiles(request, HttpRequest.CacheMode.request_noCache, userId);
    }

    public void requestProfiles(ProfilesRequest request, final HttpRequest.CacheMode cacheMode, String userId) {
        Type mType = new TypeToken<HttpResponse<Profiles>>() {}.getType();

        // The user id is appended as a path segment, for example profilesUrl + "/7" for id 7.
        HttpRequest.Builder b = new HttpRequest.Builder(Global.Url.profilesUrl + "/" + userId);

        b.setBody(request);
        b.setResponseType(mType);
        b.setExtra(ShareProcess.class);
        b.setCacheMode(cacheMode);

        sendGet(b.build(), new ResponseCallBack<Profiles>() {
            public void onResponse(HttpResponse<Profiles> response) {
                Profiles data = response.data;

                // An empty response leaves any earlier name in place.
                if (data != null) {
                    if (!TextUtil.isEmptyOrNull(data.weiboName))
                        weiboName = data.weiboName;
                }

                // GetProfilesEvent is posted on both success and failure, so it signals only that
                // loading has finished.
                GetProfilesEvent event = new GetProfilesEvent();
                EventBus.getDefault().post(event);
            }

            public void onException(HttpException e) {
                GetProfilesEvent event = new GetProfilesEvent();
                EventBus.getDefault().post(event);
            }
        });
    }

    public static class GetProfilesEvent {}

    /**
     * Needs both the platform's own validity check and a valid authorisation to report true.
     */
    public static boolean isWeiboAuthorized(final Context context) {

        ShareSDK.initSDK(context);
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        return sinaWeibo.isValid() && sinaWeibo.isAuthValid();
    }

    /**
     * With an existing authorisation, the callback runs immediately on the calling thread.
     * Otherwise every listener outcome is re-posted to the main looper before touching toasts or
     * the callback.
     */
    public void authorizeWeibo(final ViewCallback callback) {

        ShareSDK.initSDK(context);

        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (sinaWeibo.isAuthValid()) {
            SinaWeiboHelper.saveTokenFromPlatform(sinaWeibo);
            callback.updateField(sinaWeibo.getName(), sinaWeibo);

        } else {
            sinaWeibo.SSOSetting(false);
            sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(final Platform platform, int i, Throwable throwable) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtil.showToastNow("授权失败,请重试");
                            // Error and cancel both call callback.showToast with the platform
                            // name; only error also shows a failure toast.
                            callback.showToast(platform.getName());
                        }
                    });
                }

                @Override
                public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // As in the share path, the token is copied into Weibo preferences
                            // before the callback sees the platform.
                            SinaWeiboHelper.saveTokenFromPlatform(platform);
                            callback.updateField(platform.getName(), platform);
                            ToastUtil.showToastNow("授权成功.");
                        }
                    });
                }

                @Override
                public void onCancel(final Platform platform, int i) {

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.showToast(platform.getName());
                        }
                    });
                }
            });
            sinaWeibo.authorize();
        }

    }

    /**
     * 保存试用的分享标签状态
     */
    public void saveTrialShareState() {
        if (trial != null) {
            SharedPreferences share = context.getSharedPreferences("trials_tag", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            editor.putBoolean(trial.id + "trials_share", true);
            editor.commit();
        }
    }

    /**
     * @param request  分享请求体
     * @param callback 返回解析出的对象
     */
    public void queryShareCompletes(ShareCompleteRequest request, final ResponseCallBack<List<ShareCompleteRequest>> callback) {
        // Uses the same URL as sendShareComplete, but as a read (GET) with a list response and the
        // builder's default cache mode.
        Type mType = new TypeToken<HttpResponse<List<ShareCompleteRequest>>>() {}.getType();

        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.sharesUrl);

        builder.setBody(request);
        builder.setResponseType(mType);
        builder.setExtra(ShareProcess.class);

        // Results go straight to the caller's callback; unlike sendShareComplete, no events are
        // posted.
        sendGet(builder.build(), callback);
    }
}
