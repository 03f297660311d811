/*
 * Renders home list rows of three kinds: big-picture feed posts, link feeds shown as banners, and
 * a row of recommended users. getView asks getItemViewType for the row's kind and hands off to the
 * matching builder. Each builder inflates a layout and stores its view holder in the view's tag
 * the first time, then reuses that holder when the list passes back a recycled view. It then casts
 * the item to the type its kind implies and has the holder bind it. The follow listener given to
 * setListener is handed to the user row at each bind.
 */
package cn.talrolor.meiya.main.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.PixelUtil;
import cn.talrolor.meiya.aa.widget.OnFollowButtonClickExtListener;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.main.v.TalentListActivity;

import com.evvarel.logger.Logger;

import java.util.ArrayList;

public class HomeListAdapter extends CommonAdapter<Object> {

    public static final Logger logger = APP.loggerFactory.getLogger("HomeListAdapter");
    private LayoutInflater inflater;

    int imageHeight;
    int screenWidth;
    OnFollowButtonClickExtListener listener;

    public HomeListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(this.context);
        // imageHeight and screenWidth are read once here and passed to every holder created later.
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.big_pic_feed_height);  //获取大图高度
        screenWidth = PixelUtil.getScreenWidth();
    }

    public void setListener(OnFollowButtonClickExtListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The list recycles views only within the same view type, so a non-null convertView here
        // already carries the holder class that the chosen builder casts its tag to.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) { // 帖子数据类型，大图贴
            return getBigPicView(position, convertView, parent);
        } else if (itemViewType == 2) { // 帖子数据类型，banner广告
            return getBannerView(position, convertView, parent);
        } else { // 达人推荐
            return getRecommendUsersView(position, convertView, parent);
        }
    }

    View getBannerView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BannerViewHolder vh;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_home_feed_banner, parent, false);
            vh = new BannerViewHolder(view, screenWidth);
            view.setTag(vh);
        } else {
            vh = (BannerViewHolder) view.getTag();
        }

        Feed feed = (Feed) getItem(position);
        vh.bindFeed(feed);
        return view;
    }

    View getBigPicView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BigPicFeedViewHolder vh;

        if (view == null) {
            view = inflater.inflate(R.layout.adapter_home_feed_big_pic, parent, false);
            vh = new BigPicFeedViewHolder(view, screenWidth, imageHeight);
            view.setTag(vh);
        } else {
            vh = (BigPicFeedViewHolder) view.getTag();
        }

        Feed feed = (Feed) getItem(position);
        vh.bindFeed(feed);

        return view;
    }

    View getRecommendUsersView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        RecommendUserViewHolder vh;

        if (view == null) {
            view = inflater.inflate(R.layout.adapter_home_talent, parent, false);
            vh = new RecommendUserViewHolder(view);
            // The click listener is attached only when the view is first inflated, because a
            // recycled view keeps it; it opens TalentListActivity.
            vh.talentsMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, TalentListActivity.class));
                }
            });
            view.setTag(vh);
        } else {
            vh = (RecommendUserViewHolder) view.getTag();
        }
        ArrayList<User> users = (ArrayList<User>) getItem(position);
        // listener is read at bind time, so a listener set later reaches a row only when that row
        // is bound again.
        vh.bindUsers(users, listener);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 2, because the list sizes its
        // recycling pools from it.
        return 3;  // 达人，banner广告位，图文
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        // A HomeList talent row comes back as an ArrayList of users, which is how this test
        // recognises it.
        if (item instanceof ArrayList) { // 达人
            return 1;
        }

        if (item instanceof Feed) {
            int type = ((Feed) item).isLink() ? 2 : 0;
            return type;
        }

        // Any item that is neither a list nor a Feed also gets type 1 and so goes to the user row
        // builder.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Always reports the adapter as non-empty, even when it holds no items.
        return false;
    }
}
