package com.evvarel.beauty.component.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.NoDisplayActivity;
import com.evvarel.beauty.ui.answer.detail.AnswerDetailActivity;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.channel.list.ChannelListActivity;
import com.evvarel.beauty.ui.discover.DiscoverFragment;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.beauty.ui.home.HomeFragment;
import com.evvarel.beauty.ui.main.MainActivity;
import com.evvarel.beauty.ui.me.MeInfoFragment;
import com.evvarel.beauty.ui.me.feedback.FeedbackActivity;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.beauty.ui.me.settings.about.AboutActivity;
import com.evvarel.beauty.ui.me.settings.recipient.RecipientsActivity;
import com.evvarel.beauty.ui.message.MessageActivity;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.question.list.QuestionListActivity;
import com.evvarel.beauty.ui.topic.TopicActivity;
import com.evvarel.beauty.ui.trials.TrialDetailActivity;
import com.evvarel.beauty.ui.tutorial.TutorialActivity;
import com.evvarel.beauty.ui.web.SingleWebActivity;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;

public class AppRouter {

  /**
   * Initialized before the constructor body, so router.init can run there; the same MyRouter
   * instance backs every route and navigate call.
   */
  MyRouter router = MyRouter.getInstance();

  private static AppRouter instance;
  protected Context appContext;

  protected AppRouter(Context context) {
    appContext = context.getApplicationContext();
    router.init(context);
  }

  /**
   * Created lazily with the application instance; the constructor does not call registerRoutes, so
   * routes exist only after that is called.
   */
  public static AppRouter getInstance() {
    if (instance == null) {
      instance = new AppRouter(MyApplication.getInstance());
    }
    return instance;
  }

  public void registerRoutes() {
    addActivityRoute("main/:tab", MainActivity.class);
    // Names after a colon are read back by that name from the request params. Here tutorials/15
    // navigates to nodisplaytutorials/15; a missing or non-numeric id becomes 0, while
    // getTargetClass still reports TutorialActivity.
    addRoute("tutorials/:tutorials_id", new MyRouter.RouteHandler() {
      @Override
      public void handle(MyRouter.RouteRequest request) {
        RouteParams params = new RouteParams(request.getParams());
        long id = params.getLong("tutorials_id", 0);
        router.navigate("nodisplaytutorials/" + id);
      }

      @Override
      public Class<?> getTargetClass() {
        return TutorialActivity.class;
      }
    });
    addActivityRoute("nodisplaytutorials/:tutorials_id", NoDisplayActivity.class);

    addActivityRoute("trials/:trail_id", TrialDetailActivity.class);

    addActivityRoute("opinion", FeedbackActivity.class);
    addActivityRoute("aboutUs", AboutActivity.class);

    // Each redirect navigates to a MainActivity tab path, e.g. community goes to main/1, while the
    // reported target class is the tab's fragment.
    addRedirectRoute("home", "main/0", HomeFragment.class);
    addRedirectRoute("community", "main/1", DiscoverFragment.class);
    addRedirectRoute("me", "main/2", MeInfoFragment.class);

    addActivityRoute("messages/:message_tab", MessageActivity.class);
    addActivityRoute("users/:extra_userId", PersonPageActivity.class);
    addActivityRoute("recipients", RecipientsActivity.class);

    addActivityRoute("channels/:channel_id", ChannelDetailActivity.class);
    addActivityRoute("courselist", ChannelListActivity.class);
    // Rewrites the id into the detail route with a preview flag: channelsPreview/7 becomes
    // channels/7?channel_preview=1.
    addRoute("channelsPreview/:channel_id", new MyRouter.RouteHandler() {
      @Override
      public void handle(MyRouter.RouteRequest request) {
        RouteParams params = new RouteParams(request.getParams());
        long id = params.getLong("channel_id", 0);
        router.navigate("channels/" + id + "?channel_preview=1");
      }

      @Override
      public Class<?> getTargetClass() {
        return ChannelDetailActivity.class;
      }
    });

    addActivityRoute("answers/:answerId", AnswerDetailActivity.class);
    addActivityRoute("questions/:questionId", QuestionDetailActivity.class);
    addActivityRoute("questionlist", QuestionListActivity.class);

    addActivityRoute("goods/:GOOD_DETAIL_ID", GoodDetailActivity.class);
    addActivityRoute("topics/:topic_id", TopicActivity.class);
    addRoute("features/:id", new MyRouter.RouteHandler() {
      @Override
      public void handle(MyRouter.RouteRequest request) {
        RouteParams params = new RouteParams(request.getParams());
        long id = params.getLong("id", 0);
        // Feature pages open through ContentRouter with the application context, not the caller's.
        ContentRouter.openFeature(appContext, id);
      }

      @Override
      public Class<?> getTargetClass() {
        return WebActivity.class;
      }
    });
  }

  private void addRoute(String path, MyRouter.RouteHandler handler) {
    router.registerRoute(path, handler);
  }

  private void addActivityRoute(String path, Class<? extends Activity> target) {
    router.registerRoute(path, target);
  }

  private void addRedirectRoute(String path, final String target, final Class<?> activityClass) {
    addRoute(path, new MyRouter.RouteHandler() {
      @Override
      public void handle(MyRouter.RouteRequest request) {
        // Navigates without a context, unlike openRoute.
        router.navigate(target);
      }

      @Override
      public Class<?> getTargetClass() {
        return activityClass;
      }
    });
  }

  public void openHttpExternal(String url) {
    try {
      // Any exception from the router is logged and swallowed, so callers get no sign of failure.
      router.open(url);
    } catch (Exception e) {
      Logger.errorWithThrowable("AppRouter", "openHttpUseExternalBrowser: ", e);
    }
  }

  public boolean openUri(String uri) {
    return open(uri, appContext);
  }

  public boolean open(String uri, Context context) {
    boolean result = false;
    if (uri.startsWith("meiya://")) {
      result = openRoute(uri, context);
    } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
      result = openWeb(uri, context);
    } else if (uri.startsWith("local://")) {
      result = openLocal(uri, context);
    }
    return result;
  }

  public boolean openInApp(String uri) {
    return openRoute(uri, appContext);
  }

  public boolean openRoute(String uri, Context context) {
    String path = uri;
    if (uri.startsWith("meiya://")) {
      path = uri.substring(8);
    }
    boolean result = true;
    try {
      router.navigate(path, context);
    } catch (Exception e) {
      Logger.errorWithThrowable("AppRouter", "open: ", e);
      result = false;
    }
    return result;
  }

  public boolean openWeb(String uri, Context context) {
    // The check looks for weibo.com anywhere in the string, query included; both branches report
    // success.
    if (uri.contains("weibo.com")) {
      SingleWebActivity.start(context, uri);
    } else {
      WebActivity.start(context, uri);
    }
    return true;
  }

  public boolean openLocal(String uri, Context context) {
    boolean result = false;
    if (!TextUtils.isEmpty(uri) && uri.startsWith("local://")) {
      RouteUri routeUri = new RouteUri(uri);
      String pageUrl = H5PackageManager.getInstance().resolvePageUrl(routeUri.getPath());
      if (!TextUtils.isEmpty(pageUrl)) {
        if (!TextUtils.isEmpty(routeUri.getQuery())) {
          pageUrl += "?" + routeUri.getQuery();
        }
        if (!TextUtils.isEmpty(routeUri.getFragment())) {
          pageUrl += "#" + routeUri.getFragment();
        }
        result = openWeb(pageUrl, context);
      }
    }
    return result;
  }

  public void openOthers(Context context) {
    openWebPage(context, "Others", 0);
  }

  public void openWebPage(Context context, String pageName, long id) {
    // Opens the error page built for the given page name and id and records a page-404 click in
    // the stats.
    String url = H5PackageManager.getInstance().getErrorPageUrl(pageName, id);
    WebActivity.start(context, url);
    StatsTracker.getInstance().trackPage404Click();
  }

  public boolean openOrFallback(String uri, Context context) {
    // An empty uri shows a toast and returns false. A uri that open cannot handle opens the Others
    // error page with id 0 and also returns false.
    boolean handled = true;
    if (TextUtils.isEmpty(uri)) {
      handled = false;
      ToastUtils.showToast("链接地址为空.");
    } else {
      handled = open(uri, context);
      if (!handled) {
        openOthers(context);
      }
    }
    return handled;
  }
}
