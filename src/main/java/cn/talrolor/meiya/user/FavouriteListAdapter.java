/*
 * Renders favourite feed rows in a list and reuses each row's ViewHolder through the view tag.
 * getView looks up the Feed for the position and passes it, with the adapter's fixed list type, to
 * ViewHolder.bind. bind picks the icon from the feed's two type strings. It then fills the text
 * either from the feed's contextable (types 2 and 3) or from its model (type 1). Any other type
 * hides the row.
 */
package cn.talrolor.meiya.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Contextable;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.FeedModel;
import cn.talrolor.meiya.common.m.User;

public class FavouriteListAdapter extends CommonAdapter<Feed> {

    /**
     * Fixed at construction and passed to every bind call; it selects which source fills the row
     * (1, 2 or 3), and any other value hides rows.
     */
    private int listType;

    public FavouriteListAdapter(Context context, int type) {
        super(context);
        listType = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Feed item = getItem(position);
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle. Storing the holder in the tag
        // lets recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_favourite, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position, item, listType);
        return convertView;
    }

    /**
     * Caches the row's child views, which are found once per inflated row.
     */
    static class ViewHolder {

        View itemView;

        ImageView iconView;
        TextView nameView;
        TextView titleView;
        TextView timeView;

        TextView viewCountView;
        TextView commentCountView;

        public ViewHolder(View v) {
            itemView = v;
            iconView = (ImageView) itemView.findViewById(R.id.favorite_icon);
            nameView = (TextView) v.findViewById(R.id.favorite_user_name);
            titleView = (TextView) v.findViewById(R.id.favorite_title);
            timeView = (TextView) v.findViewById(R.id.favorite_time);
            viewCountView = (TextView) v.findViewById(R.id.favorite_view_count);
            commentCountView = (TextView) v.findViewById(R.id.favorite_comment_count);
        }

        public void bind(int position, Feed feed, int type) {
            if (feed != null) {

                // Both casts run before the type switch, so each branch only has to null-check its
                // own source.
                Contextable contextable = (Contextable) feed.getContextable();
                FeedModel feedModel = (FeedModel) feed.getModel();

                iconView.setVisibility(View.VISIBLE);
                // If either type field equals "Tutorial", the tutorial icon is used; e.g. a
                // contextableType of "Tutorial" gets it whatever the feedableType is.
                if ("Tutorial".equals(feed.contextableType) || "Tutorial".equals(feed.feedableType)) {
                    iconView.setImageResource(R.drawable.ic_icon_tutorials);
                } else {
                    iconView.setImageResource(R.drawable.ic_dynamic);
                }

                switch (type) {

                    case 2:
                    case 3:
                        if (contextable != null) {
                            titleView.setText(contextable.title());
                            // A non-zero deletion time marks the referenced content as removed.
                            // The row keeps the title, shows a removed-content notice in the name
                            // slot, clears the time and hides both counters, and the break leaves
                            // the switch at once.
                            if (contextable.deletedTime() != 0L) {
                                nameView.setText("原内容已被删除");
                                timeView.setText("");
                                viewCountView.setVisibility(View.INVISIBLE);
                                commentCountView.setVisibility(View.INVISIBLE);
                                break;
                            } else {
                                User contentUser = contextable.user();
                                // A missing author gives an empty name rather than null text.
                                nameView.setText(contentUser != null ? contentUser.username : "");
                                viewCountView.setText(contextable.viewCount());
                                commentCountView.setText(contextable.commentCount());
                                // createdTime is passed to the formatter as seconds.
                                String timeText = DateTimeUtil.formatTimeFromSeconds(contextable.createdTime());
                                timeView.setText(timeText);
                                // Counters are made visible again because a recycled row may have
                                // had them hidden by the deleted-content branch.
                                viewCountView.setVisibility(View.VISIBLE);
                                commentCountView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 1:
                        // Type 1 reads everything from the feed's model instead of its
                        // contextable; a null model leaves the views untouched.
                        if (feedModel != null) {

                            User contentUser = feedModel.user();
                            if (contentUser != null) {
                                nameView.setText(contentUser.username);
                            } else {
                                nameView.setText("");
                            }
                            String timeText = DateTimeUtil.formatTimeFromSeconds(feedModel.createdTime());
                            timeView.setText(timeText);
                            titleView.setText(feedModel.title());
                            viewCountView.setText(feedModel.viewCount());
                            commentCountView.setText(feedModel.commentCount());
                            viewCountView.setVisibility(View.VISIBLE);
                            commentCountView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        // Unknown list types collapse the row with GONE so it takes no space.
                        itemView.setVisibility(View.GONE);
                        break;
                }
            }
        }

    }
}
