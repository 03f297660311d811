package cn.talrolor.meiya.aa.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.feedback.FeedbackActivity;
import cn.talrolor.meiya.good.cover.CoverActivity;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import cn.talrolor.meiya.main.v.CosmeticsStepActivity;
import cn.talrolor.meiya.main.v.CosmeticsStyleActivity;
import cn.talrolor.meiya.main.v.TalentInfoActivity;
import cn.talrolor.meiya.main.v.TutorialListActivity;
import cn.talrolor.meiya.posts.v.GoodDetailActivity;
import cn.talrolor.meiya.posts.v.PostDetailActivity;
import cn.talrolor.meiya.posts.v.TopicablesActivity;
import cn.talrolor.meiya.posts.v.TrialsActivity;
import cn.talrolor.meiya.tutorial.TutorialDetailActivity;
import cn.talrolor.meiya.user.info.UserInfoFragment;
import cn.talrolor.meiya.user.v.AboutActivity;
import cn.talrolor.meiya.web.MyWebActivity;

import com.evvarel.logger.Logger;
import com.usepropeller.routable.Router;

import java.util.Map;

public class AppRouter {
    public static final Logger logger = APP.loggerFactory.getLogger("AppRouter");

    /**
     * 静态单类
     */
    private static AppRouter instance = null;

    /**
     * 上下文
     */
    protected Context context;
    Router router = Router.sharedRouter();

    public static AppRouter getInstance() {
        if (instance == null) {
            instance = new AppRouter(APP.getInstance());
        }
        return instance;
    }

    /**
     * The router gets the context as passed; getInstance passes the app instance.
     */
    protected AppRouter(Context context) {
        this.context = context.getApplicationContext();
        router.setContext(context);
    }

    public void registerRoutes() {
        // ":tab" is a path parameter; the redirects below send "home", "messages" and "me" here
        // with tabs 0, 2 and 3.
        addActivityRoute("main/:tab", MainTabActivity.class);

        addActivityRoute("talents/:id", TalentInfoActivity.class);
        addActivityRoute("posts/:id", PostDetailActivity.class);
        addActivityRoute("tutorials/:id", TutorialDetailActivity.class);
        addActivityRoute("trials/:id", TrialsActivity.class);

        //美业课堂
        addActivityRoute("baseTutorial", CosmeticsStepActivity.class);
        addActivityRoute("cosmeticTutorial", CosmeticsStyleActivity.class);

        addActivityRoute("opinion", FeedbackActivity.class);
        addActivityRoute("aboutUs", AboutActivity.class);

        // The placeholder name comes from the activity's own constant, so both sides use the same
        // parameter key.
        addActivityRoute("topics/:" + TopicablesActivity.EXTRA_TOPIC_ID, TopicablesActivity.class);
        addActivityRoute("good-create", CoverActivity.class);

        addRedirect("home", "main/0");
        addRedirect("messages", "main/2");
        addRedirect("me", "main/3");
        addActivityRoute("tutorial_category/:id", TutorialListActivity.class);
        addActivityRoute("goods/:GOOD_DETAIL_ID", GoodDetailActivity.class);
        addFragmentRoute("users/:user_id", UserInfoFragment.class);

        // Example: "discover/1" opens "main/1?discover_tab=1", so the main screen gets tab 1 plus
        // the discover tab as a query value. "groups" reaches this route through the redirect
        // below, in two hops.
        addRoute("discover/:discover_tab", new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> parameters) {
                router.open("main/1?discover_tab=" + parameters.get("discover_tab"));
            }
        });
        addRedirect("groups", "discover/1");
    }

    /**
     * The target path is fixed at registration; parameters of the matched link are dropped.
     */
    void addRedirect(String mapping, final String to) {
        addRoute(mapping, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> parameters) {
                router.open(to);
            }
        });
    }

    void addRoute(String mapping, Router.RouterCallback callback) {
        router.map(mapping, callback);
    }

    void addActivityRoute(String mapping, Class<? extends Activity> activity) {
        router.map(mapping, activity);
    }

    /**
     * Each path parameter becomes a String argument with the same name, e.g. "users/7" gives
     * user_id="7". NEW_TASK is required because the stored context is the application context, and
     * Android requires that flag to start an activity from outside an Activity.
     */
    void addFragmentRoute(String mapping, final Class<? extends Fragment> cls) {
        addRoute(mapping, new Router.RouterCallback() {
            @Override
            public void run(Map<String, String> parameters) {
                Bundle b = new Bundle();
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    b.putString(entry.getKey(), entry.getValue());
                }
                Intent intent = SingleFragmentActivity.createStartIntent(context, cls, b);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 跳转控制
     *
     * @param url 注意:<br>
     *            在这里存在如下约定:<br>
     *            外部链接使用MyWebActivity打开<br>
     *            内部功能使用meiya://+具体功能的协议链接,所有协议都在AppRouter类中注册<br>
     */
    public boolean open(String url) {
        // Any string without the prefix, even an in-app path like "posts/3", goes to the web
        // screen and returns true; only in-app routing can return false.
        if (url.startsWith("meiya://")) {
            return openInApp(url);

        } else {
            MyWebActivity.start(context, url);
        }
        return true;
    }

    public boolean openInApp(String url) {
        if (url.startsWith("meiya://")) {
            url = url.substring("meiya://".length());
        }
        try {
            router.open(url);
            return true;
        } catch (Exception ex) {
            logger.errorWithThrowable("open: ", ex);
            return false;
        }
    }

    /**
     * 跳转控制
     *
     * @param url     内部功能的协议链接, meiya://前缀可有可无<br>
     * @param context
     */
    public boolean openWithContext(String url, Context context) {
        // Same prefix handling and error result as openInApp, but the given context is handed to
        // the router for this call only.
        if (url.startsWith("meiya://")) {
            url = url.substring("meiya://".length());
        }
        try {
            router.open(url, context);
            return true;
        } catch (Exception ex) {
            logger.errorWithThrowable("open: ", ex);
            return false;
        }
    }

    /**
     * Failures are only logged, so the caller cannot tell whether anything opened.
     */
    public void openExternal(String url) {
        try {
            router.openExternal(url);
        } catch (Exception ex) {
            logger.errorWithThrowable("openExternal: ", ex);
        }
    }
}
