/*
 * Supplies list rows for a user's info screen, choosing one of two row layouts per item. Post
 * feeds get a PostFeedViewHolder, using a thumbnail size computed once in the constructor. Other
 * feeds get a BigPicFeedViewHolder sized from the screen width and spacing. Recycled rows reuse
 * the holder stored in the view's tag and only bind the new feed.
 */
package cn.talrolor.meiya.user.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.aa.util.PixelUtil;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.main.home.BigPicFeedViewHolder;

public class UserInfoFeedListAdapter extends CommonAdapter<Feed>{
    int spacing;
    int screenWidth;
    int imageSize = 0;
    int userId = 0;

    LayoutInflater inflater;

    public UserInfoFeedListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(this.context);
        spacing = context.getResources().getDimensionPixelSize(2131230768);
        screenWidth = PixelUtil.getScreenWidth();
        int padding = this.context.getResources().getDimensionPixelSize(2131230802);
        // Three thumbnails share the screen width minus four paddings. For a 1080-pixel screen and
        // 30-pixel padding, (1080 - 120) / 3 gives 320. Integer division drops any remainder.
        imageSize = (screenWidth - padding * 4) / 3;
    }

    @Override
    public boolean isEmpty() {
        // As a result, a ListView never shows its empty view for this adapter, even when there are
        // no items.
        return false; // never reported as empty
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values that getItemViewType returns, 0 and 1, so the list recycles a row
        // only into a view of the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Feed feed = getItem(position);
        return feed.isPost()?1:0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)){
            case 0: return getBigPicView(position, convertView, parent);
            default:
                return getPostView(position, convertView, parent);
        }
    }

    private View getPostView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(2130903153, parent, false);
            PostFeedViewHolder holder = new PostFeedViewHolder(convertView, imageSize);
            // A holder gets the user id only when its view is created. setUserId must therefore be
            // called before rows are first built, and recycled views keep the id they started
            // with.
            holder.setUserId(userId);
            convertView.setTag(holder);
        }
        PostFeedViewHolder holder = (PostFeedViewHolder) convertView.getTag();
        Feed feed = getItem(position);
        holder.bind(feed);
        return convertView;
    }

    private View getBigPicView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(2130903152, parent, false);
            BigPicFeedViewHolder holder = new BigPicFeedViewHolder(convertView, screenWidth, spacing);
            holder.setCurrentUserId(userId);
            convertView.setTag(holder);
        }
        Feed feed = getItem(position);
        BigPicFeedViewHolder holder = (BigPicFeedViewHolder) convertView.getTag();
        holder.bindFeed(feed);

        return convertView;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
