/*
 * Sends the user from a feed entry or a banner to the matching screen, starting from the activity
 * given at construction. open chooses the target from the feed's type checks. openBanner compares
 * the banner's slideableType string against fixed names and otherwise falls back to openWebUrl,
 * which opens a web page built from the not-found URL with the type and id as query parameters.
 * Every branch returns after starting one screen, so each call opens at most one.
 */
package cn.talrolor.meiya.common;

import android.app.Activity;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.global.AppInfo;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.common.m.Banner;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.FeedModel;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Link;
import cn.talrolor.meiya.posts.v.GoodDetailActivity;
import cn.talrolor.meiya.posts.v.PostDetailActivity;
import cn.talrolor.meiya.posts.v.TopicablesActivity;
import cn.talrolor.meiya.tutorial.TutorialDetailActivity;
import cn.talrolor.meiya.user.info.UserInfoFragment;
import cn.talrolor.meiya.web.MyWebActivity;

import com.evvarel.logger.Logger;

import in.syvatia.widget.R;

/*
 * 页面跳转接口
 */
public class PageApi {
    public static final Logger logger = APP.loggerFactory.getLogger("PageApi");
    protected Activity activity;

    public PageApi(Activity activity) {
        this.activity = activity;
    }

    public void open(Feed feed) {
        if (null == feed) {
            logger.error("open: feed == null.");
            return;
        }

        // Casts the model to FeedModel. A null feed or a null model is logged and nothing opens.
        FeedModel model = (FeedModel) feed.getModel();
        if (null == model) {
            logger.error("open: Empty Model.");
            return;
        }

        // Checks run in the order tutorial, post, good, link, and the first match wins. A feed
        // that matches none of them opens nothing.
        if (feed.isTutorial()) {
            // The tutorial screen takes its id as a string, so the numeric id is joined with "".
            TutorialDetailActivity.start(activity, model.id() + "");
            return;
        }

        if (feed.isPost()) {
            PostDetailActivity.startById(activity, model.id());
            return;
        }

        if (feed.isGood()) {
            GoodDetailActivity.start((Good) model);
            return;
        }

        if (feed.isLink()) {
            Link link = (Link) feed.getModel();
            MyWebActivity.start(activity, link.url);
            return;
        }
    }

    /**
     * 具体的跳转逻辑判断
     */
    public void openBanner(Banner banner) {
        // A null banner does nothing.
        if (banner != null) {
            // Tutorial
            if ("Tutorial".equals(banner.slideableType)) {
                TutorialDetailActivity.start(activity, banner.slideableId + "");
                // Only the tutorial branch sets a slide-in-from-right transition.
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            }

            // Link
            if ("Link".equals(banner.slideableType)) {
                // A Link banner with no model returns without opening anything.
                if (banner.model != null) {
                    MyWebActivity.start(activity, banner.model.url);
                }
                return;
            }

            // Post
            if ("Post".equals(banner.slideableType)) {
                // 帖子详情
                PostDetailActivity.startById(activity, banner.getSlideableId());
                return;
            }
            // User
            if ("User".equals(banner.slideableType)) {
                // 用户详情
                UserInfoFragment.startAsActivity(activity, banner.getSlideableId());
                return;
            }
            // Topic
            if ("Topic".equals(banner.slideableType)) {
                // 话题列表/详情
                TopicablesActivity.startById(banner.getSlideableId());

                return;
            }
            // Good
            if ("Good".equals(banner.slideableType)) {
                // 好物详情
                GoodDetailActivity.startById(banner.getSlideableId());

                return;
            }
            // 默认
            openWebUrl(banner.slideableType, banner.getSlideableId());
        }
    }

    public void openWebUrl(String className, int id) {
        // Example: version "1.2.0", class "Video" and id 7 give notFoundPageUrl +
        // "?os=android&version=1.2.0&class=Video&id=7&disable_share=1". The values are inserted
        // into the query as they are.
        MyWebActivity.start(activity,
                Global.Url.notFoundPageUrl + String.format(
                        "?os=android&version=%s&class=%s&id=%d&disable_share=1",
                        AppInfo.getInstance(activity).getVersion(), className, id));
    }

}
