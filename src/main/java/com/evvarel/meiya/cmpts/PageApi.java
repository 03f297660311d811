package com.evvarel.meiya.cmpts;

import android.content.Context;

import com.evvarel.meiya.model.Banner;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.ui.good.detail.GoodDetailActivity;
import com.evvarel.meiya.ui.live.online.OnlineLiveActivity;
import com.evvarel.meiya.ui.post.PostDetailActivity;
import com.evvarel.meiya.ui.tutorial.detail.TutorialDetailActivity;
import com.evvarel.meiya.ui.web.MyWebActivity;

/**
 * Opens the detail screen of a feed item by its type: a good, a post, a tutorial or a live room.
 * Types without a screen of their own are not opened.
 */
public class PageApi {

    private final Context mContext;

    public PageApi(Context context) {
        mContext = context;
    }

    /** Opens the feed's screen; true when its type has one. */
    public boolean openFeed(Feed feed) {
        return openFeed(feed, mContext);
    }

    public boolean openFeed(Feed feed, Context context) {
        if (feed == null || feed.feedableType == null || feed.feedableId == null) {
            return false;
        }
        int id = feed.feedableId;
        switch (feed.feedableType) {
            case Feed.FEED_TYPE_GOOD:
                GoodDetailActivity.start((long) id);
                return true;
            case Feed.FEED_TYPE_POST:
                PostDetailActivity.start(context, (long) id);
                return true;
            case Feed.FEED_TYPE_TUTORIAL:
                TutorialDetailActivity.start(context, String.valueOf(id));
                return true;
            case Feed.FEED_TYPE_LIVEROOM:
                openLiveRoom(String.valueOf(id));
                return true;
            default:
                return false;
        }
    }

    /**
     * Opens what a banner points at: a good, post, tutorial or live room by its id, or a link's
     * web page.
     */
    public boolean openBanner(Banner banner) {
        if (banner == null || banner.slideableType == null) {
            return false;
        }
        int id = banner.getSlideableId();
        switch (banner.slideableType) {
            case Feed.FEED_TYPE_GOOD:
                GoodDetailActivity.start((long) id);
                return true;
            case Feed.FEED_TYPE_POST:
                PostDetailActivity.start(mContext, (long) id);
                return true;
            case Feed.FEED_TYPE_TUTORIAL:
                TutorialDetailActivity.start(mContext, String.valueOf(id));
                return true;
            case Feed.FEED_TYPE_LIVEROOM:
                openLiveRoom(String.valueOf(id));
                return true;
            case Feed.FEED_TYPE_LINK:
                if (banner.model != null && banner.model.url != null) {
                    MyWebActivity.start(mContext, banner.model.url, banner.title);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Opens the live room with this id. */
    public void openLiveRoom(String roomId) {
        try {
            OnlineLiveActivity.start(Integer.parseInt(roomId.trim()));
        } catch (NumberFormatException ignored) {
        }
    }
}
