/*
 * Holds process-wide settings: a release-mode flag, the external storage directory, string status
 * codes and the endpoint URLs. The fields in Url are not constants; initUrls builds them from
 * three hosts: the API base, the file host and the web host. Each host is taken from the
 * api.server.url system property if set, otherwise from the debug or production pair chosen by
 * urlDebug; for the web host only, a non-empty overrideHost comes first. The static block runs
 * initUrls once, when Url is first used.
 */
package cn.talrolor.meiya.aa.global;

import android.os.Environment;
import android.text.TextUtils;

import com.evvarel.meiya.BuildConfig;

import java.io.File;
import java.lang.reflect.Field;

public class Global {

    /**
     * Defaults to true until LogIniter.configure overwrites it from the debug logging setting.
     */
    public static boolean releaseMode=true;

    public static class FileOrDir {
        public static String appPackage = "com.evvarel.meiya";
        /**
         * Computed once, when FileOrDir is first used: the storage root path, a separator, then
         * the package name.
         */
        public static String externalDir = Environment.getExternalStorageDirectory() + File.separator + appPackage;
    }

    public static class Error {
        public static String httpErrorCode = "httpError";
    }

    /**
     * All codes are strings, so compare them with equals rather than ==.
     */
    public static class Code {
        public static String codeOne = "1";
        public static String codeTwo = "2";
        public static String codeThree = "3";
        public static String codeFour = "4";
        public static String codeFive = "5";
        public static String codeSix = "6";
        public static String codeSeven = "7";
        public static String codeMinus405 = "-405";
        public static String codeMinus100 = "-100";
        public static String codeMinus401 = "-401";
        public static String codeMinus402 = "-402";
        // Client-side codes for failures that never got a server answer.
        public static String PARAM_NULL = "-1001";
        public static String DATA_NULL = "-1002";
        public static String NETWORK_ERROR = "-1003";
        /**
         * Alias holding the same string as NETWORK_ERROR.
         */
        public static String networkError = NETWORK_ERROR;
        public static String JSON_ERROR = "-1004";
        public static String canceled = "-1005";
        // Server codes: the content is gone; the message is meant for the user.
        public static String CONTENT_DELETED = "-404";
        public static String SHOW_MESSAGE = "-400";
    }

    public static class Url {

        /**
         * Stays false unless BuildConfig defines URL_DEBUG, in which case the static block below
         * copies its value.
         */
        public static boolean urlDebug = false;
        /**
         * When non-empty it wins over every other source, but only for webHost; apiBase and
         * qiniuHost ignore it.
         */
        public static String overrideHost = null;

        static {
            // Reading the field by reflection lets a build whose BuildConfig lacks URL_DEBUG still
            // compile; getField then throws and the empty catch leaves urlDebug false.
            try{
                final Field field = BuildConfig.class.getField("URL_DEBUG");
                urlDebug = field.getBoolean(null);
            }catch(final Exception e){
            }
            // Must come after the urlDebug lookup, because every build method branches on it.
            initUrls();
        }

        /** The API replacement's address (system property api.server.url), or null to use the hosts below. */
        public static String serverOverride() {
            // The property is read on each call, so setting it after class load only affects later
            // initUrls runs.
            String url = System.getProperty("api.server.url");
            return TextUtils.isEmpty(url) ? null : url.replaceAll("/+$", "");
        }

        private static String buildApiBase() {
            // apiBase ends with a slash, so the endpoint paths in initUrls are appended without a
            // leading one.
            if (serverOverride() != null) return serverOverride() + "/v1/";
            return urlDebug ? "http://api.app-dev.example/v1/" : "http://api.app.example/v1/";
        }

        private static String buildQiniuHost() {
            // Unlike apiBase, qiniuHost has no trailing slash.
            if (serverOverride() != null) return serverOverride() + "/files";
            return urlDebug ? "http://cdn.app-dev.example" : "http://cdn.app.example";
        }

        private static String buildWebHost() {
            // Precedence is overrideHost, then the system property, then the debug or production
            // host.
            if (!TextUtils.isEmpty(overrideHost)) return overrideHost;
            if (serverOverride() != null) return serverOverride() + "/web";
            return urlDebug ? "http://www.app-dev.example" : "http://www.app.example";
        }

        /**
         * The hosts are assigned first because every URL after them is concatenated from apiBase
         * or webHost at this moment. After changing urlDebug, overrideHost or the property, call
         * this again, or the derived fields keep the old hosts.
         */
        public static void initUrls() {
            qiniuHost = buildQiniuHost();
            webHost = buildWebHost();
            apiBase = buildApiBase();
            talentsUrl = apiBase + "talents";
            // Braced segments such as {id} stay literal in the string; nothing in this class
            // substitutes them.
            talentUrl = apiBase + "talents/{id}";
            feedsUrl = apiBase + "feeds";
            slidesUrl = apiBase + "slides";
            tutorialsUrl = apiBase + "tutorials";
            tutorialCategoriesUrl = apiBase + "tutorials/categories";
            tutorialUrl = apiBase + "tutorials/{id}";
            tutorialCopiesUrl = apiBase + "tutorials/{id}/copies";
            copyUrl = apiBase + "copies/{cid}";
            tutorialCopyUrl = apiBase + "tutorials/{tid}/copies/{cid}";

            usersUrl = apiBase + "users";
            userUrl = apiBase + "users/{id}";
            userStatusesUrl = apiBase + "users/{id}/statuses";

            latestVersionUrl = apiBase + "versions/latest";
            tokensUrl = apiBase + "tokens";
            tokenUrl = apiBase + "tokens/{id}";
            qiniuUploadTokenUrl = apiBase + "qiniu-up-tokens/android";
            openTokensUrl = apiBase + "open-tokens";
            // Same shape as tokenUrl, with the id fixed to 0.
            guestTokenUrl = apiBase + "tokens/0";
            alphasUrl = apiBase + "alphas";
            configurationsUrl = apiBase + "configurations";

            postApplicationsUrl = apiBase + "post-applications";
            postUrl = apiBase + "posts/{id}";
            trialUrl = apiBase + "trials/{id}";
            trialApplicationsUrl = apiBase + "trials/{id}/applications";

            postsUrl = apiBase + "posts";
            // Holds the same string as postUrl. Likewise goodsListUrl matches goodsUrl,
            // userInfoUrl matches userUrl and favoritesUrl matches userFavoritesUrl, so editing
            // one path leaves its twin unchanged.
            postDetailUrl = apiBase + "posts/{id}";
            commentsUrl = apiBase + "comments";
            commentUrl = apiBase + "comments/{id}";
            devicesUrl = apiBase + "devices";
            deviceUrl = apiBase + "devices/{id}";
            brandsUrl = apiBase + "brands";
            productsUrl = apiBase + "products";

            notificationsUrl = apiBase + "notifications";
            userFavoritesUrl = apiBase + "users/{id}/favorites";

            // A webHost built from the property or from the fixed hosts has no trailing slash, so
            // each page path starts with one.
            tosPageUrl = webHost + "/page/tos.html";
            privacyPageUrl = webHost + "/page/privacy.html";
            smsHelpPageUrl = webHost + "/page/sms-help.html";
            // Some page URLs already carry a query string, so further parameters need & rather
            // than ?.
            talentsPageUrl = webHost + "/talents/m/index.html?disable_share=1";
            searchPageUrl = webHost + "/app/search.html?disable_share=1";
            notFoundPageUrl = webHost + "/page/app/404.html";

            learnPageUrl = webHost + "/embed/learn.html?disable_share=1&enable_refresh=1";
            topicPageUrl = webHost + "/app/topic.html?disable_share=1";
            brandPageUrl = webHost + "/app/brand.html?disable_share=1";
            // From here on the fields go back to API endpoints on apiBase.
            sharesUrl = apiBase + "shares";
            profilesUrl = apiBase + "profiles";
            feedbacksUrl = apiBase + "feedbacks";

            verifySmsUrl = apiBase + "verify-sms";

            reportsUrl = apiBase + "reports";

            followsUrl = apiBase + "follows";
            followUrl = apiBase + "follows/{star_id}";

            topicsUrl = apiBase + "topics";
            topicUrl = apiBase + "topics/{id}";

            goodsUrl = apiBase + "goods";
            goodUrl = apiBase + "goods/{id}";

            goodsListUrl = apiBase + "goods";

            userInfoUrl = apiBase + "users/{id}";
            favoritesUrl = apiBase + "users/{id}/favorites";

            recipientsUrl = apiBase + "recipients";
            recipientUrl = apiBase + "recipients/{id}";

            topicablesUrl = apiBase + "topicables";

            userConfigurationsUrl = apiBase + "user-configurations";
            userConfigurationUrl = apiBase + "user-configurations/{id}";
            statsUrl = apiBase + "stats";
            appDataUrl = apiBase + "app-data/0";

            likesUrl = apiBase + "likes";
            likeUrl = apiBase + "likes/{id}";
            forbiddenWordsUrl = apiBase + "forbidden-words";
        }

        /**
         * These declarations must stay without initializers: they come after the static block in
         * the source, so something like = null would run after initUrls and erase its values.
         */
        public static String configurationsUrl;
        public static String alphasUrl;
        public static String guestTokenUrl;
        public static String openTokensUrl;
        public static String tokensUrl;
        public static String tokenUrl;
        public static String userUrl;
        public static String usersUrl;
        public static String userStatusesUrl;
        public static String feedsUrl;
        public static String learnPageUrl;
        public static String topicPageUrl;
        public static String brandPageUrl;
        public static String slidesUrl;
        public static String tutorialsUrl;
        public static String tutorialCategoriesUrl;
        public static String tutorialUrl;
        public static String qiniuUploadTokenUrl;
        public static String tutorialCopiesUrl;
        public static String talentUrl;
        public static String qiniuHost;
        public static String webHost;
        public static String apiBase;
        public static String talentsUrl;
        public static String copyUrl;
        public static String tutorialCopyUrl;
        public static String latestVersionUrl;
        public static String likesUrl;
        public static String likeUrl;
        public static String favoritesUrl;
        public static String notificationsUrl;
        public static String userFavoritesUrl;
        public static String tosPageUrl;
        public static String privacyPageUrl;
        public static String smsHelpPageUrl;
        public static String talentsPageUrl;
        public static String searchPageUrl;
        public static String sharesUrl;
        public static String notFoundPageUrl;
        public static String profilesUrl;
        public static String feedbacksUrl;
        public static String verifySmsUrl;
        public static String reportsUrl;
        public static String followsUrl;
        public static String followUrl;
        public static String topicsUrl;
        public static String topicUrl;
        public static String brandsUrl;
        public static String goodsUrl;
        public static String goodUrl;
        public static String goodsListUrl;
        public static String userInfoUrl;
        public static String recipientsUrl;
        public static String recipientUrl;
        public static String topicablesUrl;
        public static String productsUrl;
        public static String postsUrl;
        public static String postDetailUrl;
        public static String commentsUrl;
        public static String commentUrl;
        public static String postApplicationsUrl;
        public static String postUrl;
        public static String trialUrl;
        public static String trialApplicationsUrl;
        public static String devicesUrl;
        public static String deviceUrl;
        public static String userConfigurationsUrl;
        public static String userConfigurationUrl;
        public static String statsUrl;
        public static String appDataUrl;
        public static String forbiddenWordsUrl;
    }
}
