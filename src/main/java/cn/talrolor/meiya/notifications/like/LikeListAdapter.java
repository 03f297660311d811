/*
 * Turns each Like into a row showing the liker's name and avatar, a line naming what was liked, a
 * relative time and a cover thumbnail. getView reuses recycled rows through a ViewHolder kept in
 * the view's tag, and bind refills the row's views for the current Like. Tapping the cover opens
 * the liked good, tutorial or post through NotificationsHelper; for deleted content it shows a
 * toast instead.
 */
package cn.talrolor.meiya.notifications.like;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Like;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.notifications.NotificationsHelper;

/**
 * get the view of ListView
 */
public class LikeListAdapter extends CommonAdapter<Like> {

    private Context context;

    public LikeListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled one is given; the holder looks up its child
        // views once and is stored as the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.like_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position, getItem(position));
        return convertView;
    }

    class ViewHolder {
        // 用户头像
        private UserAvatarImageView avatarView;
        // nickname
        private UserNameTextView nameView;
        // details: 喜欢了妆品/教程/帖子
        private TextView actionView;
        // 时间，如：1小时前
        private TextView timeView;
        private ImageView coverView;

        public ViewHolder(View v) {
            avatarView = (UserAvatarImageView) v.findViewById(R.id.avatarView);
            nameView = (UserNameTextView) v.findViewById(R.id.nameView);
            actionView = (TextView) v.findViewById(R.id.actionView);
            timeView = (TextView) v.findViewById(R.id.timeView);
            coverView = (ImageView) v.findViewById(R.id.coverView);
        }


        public void bind(int position, final Like like) {
            if (like != null) {
                nameView.bindUser(like.user);
                avatarView.setUser(like.user);

                // The action text depends on the liked type; if none of the three checks match,
                // the text is left as it was.
                if (like.isGood()) {
                    actionView.setText("喜欢你发表的妆品");
                } else if (like.isTutorial()) {
                    actionView.setText("喜欢你发表的教程");
                } else if (like.isPost()) {
                    actionView.setText("喜欢你发表的帖子");
                }


                // createdTime is treated as seconds; multiplying by 1000L gives milliseconds as a
                // long, so 1700 becomes 1700000.
                timeView.setText(DateTimeUtil.formatRelativeTime(like.createdTime * 1000L));

                // Deleted content gets a fixed placeholder image instead of a network thumbnail.
                if (like.isDeleted()) {                 // 帖子、教程、妆品被删除
                    ImageLoadManager.getInstance().showResource(R.drawable.loading_icon, coverView); // 显示默认图片
                } else {
                    ImageLoadManager.getInstance().displayThumbnail(like.getCoverImageUrl(), coverView); // 加载图片
                }

                // A fresh listener is set on each bind, so a recycled row acts on its current Like
                // and not the one it showed before.
                coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (like.isDeleted()) {         // 帖子、教程、妆品被删除
                            ToastUtil.showToast(context, context.getResources().getString(R.string.common_nofunc_deleted_hint));
                        } else {
                            // likeableId is narrowed to int before it is passed on.
                            NotificationsHelper.openContext(context, like.likeableType, (int) like.likeableId);
                        }
                    }
                });
            }
        }
    }
}
