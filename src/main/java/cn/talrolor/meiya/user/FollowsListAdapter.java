/*
 * Lists follow relations, either the users someone follows or their fans, with a follow button on
 * each row. The constructor's type chooses the row layout: 2 gets the followed layout and anything
 * else the fans layout. It also chooses the binder: 1 binds the star side of each Follow and
 * anything else the fan side. Each row's holder owns a click delegate that carries the button, the
 * adapter-wide extra listener and the bound user's id, so a button click acts for whichever user
 * the row currently shows.
 */
package cn.talrolor.meiya.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.widget.FollowButton;
import cn.talrolor.meiya.aa.widget.OnClickFollowListenerDelegate;
import cn.talrolor.meiya.aa.widget.OnFollowButtonClickExtListener;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Follow;
import cn.talrolor.meiya.image.loader.ImageManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FollowsListAdapter extends CommonAdapter<Follow> {

    /**
     * Read by getView and by the inner ViewHolder, so it has to stay fixed after construction.
     */
    private int type;

    private static DisplayImageOptions avatarOptions =
            ImageManager.createOptions(R.drawable.ic_avatar_default);

    /**
     * Shared by every row's click delegate and set once at construction.
     */
    OnFollowButtonClickExtListener followClickListener;

    public FollowsListAdapter(Context context, int type, OnFollowButtonClickExtListener followClickListener) {
        super(context);
        this.type = type;
        this.followClickListener = followClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Follow item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            View resultView;
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout depends only on type, which does not change, so recycled views always
            // match the layout the holder expects.
            if (type == 2) {
                resultView = inflater.inflate(R.layout.list_item_followed_list, viewGroup, false);
            } else {
                resultView = inflater.inflate(R.layout.list_item_fans_list, viewGroup, false);
            }
            holder = new ViewHolder(resultView);
            resultView.setTag(holder);
            convertView = resultView;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Type 1 shows the star of each Follow; type 2 and every other value show the fan.
        if (type == 1) {
            holder.bindStar(position, item);
        } else {
            holder.bindFan(position, item);
        }
        return convertView;
    }

    /**
     * Non-static so it can read the adapter's type and followClickListener.
     */
    class ViewHolder {

        private UserAvatarImageView avatarView;
        private UserNameTextView nameView;
        private TextView statsView;
        private TextView timeView;
        private FollowButton followButton;
        /**
         * One delegate per row. The constructor wires it to the button once, and each bind only
         * swaps the user id.
         */
        OnClickFollowListenerDelegate clickDelegate = new OnClickFollowListenerDelegate();

        public ViewHolder(View v) {
            avatarView = (UserAvatarImageView)v.findViewById(R.id.follows_face);
            nameView = (UserNameTextView)v.findViewById(R.id.follows_user_name);
            statsView = (TextView)v.findViewById(R.id.follows_stats);
            timeView = (TextView)v.findViewById(R.id.follows_time);
            followButton = (FollowButton)v.findViewById(R.id.follows_status);
            followButton.setOnClickListener(clickDelegate);
            clickDelegate.setFollowButton(followButton);
            clickDelegate.setExtListener(followClickListener);
        }

        public void bindFan(int position, Follow follow) {
            if (follow.fan != null) {
                nameView.bindUser(follow.fan);
                avatarView.setUser(follow.fan);
                // Type 2 rows show when the follow happened. createdTime is in seconds and is
                // scaled to milliseconds, e.g. 1500 becomes 1500000. The null check sends layouts
                // without a time view down the stats path.
                if (type == 2 && timeView != null) {
                    timeView.setText(DateTimeUtil.formatRelativeTime(follow.createdTime * 1000L));
                } else {
                    // Fills the stars string resource with the fan's star count and fan count,
                    // both as strings.
                    String status = APP.getInstance().getString(R.string.stars, follow.fan.star_count + "", follow.fan.fanCount + "");
                    statsView.setText(status);
                }
                followButton.setFollowState(follow.fan.followed);
                // Setting the id on every bind stops a recycled row's button from acting on the
                // user it showed before.
                clickDelegate.setUserId(follow.fan.id);
            }
        }

        public void bindStar(int position, Follow follow) {
            // Views are only rebound when the star side is present.
            if (follow.star != null) {
                nameView.bindUser(follow.star);
                avatarView.setUser(follow.star);
                String status = APP.getInstance().getString(R.string.stars, follow.star.star_count + "", follow.star.fanCount + "");
                statsView.setText(status);
                followButton.setFollowState(follow.star.followed);
                clickDelegate.setUserId(follow.star.id);
            }
        }
    }

}
