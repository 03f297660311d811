/*
 * Reuses the comment list as a thread view with two row types. Position 0 is a header showing the
 * top comment with its floor, time and a replies block. Every later position is a compact reply
 * line built as HTML. The base class's ViewHolder is not used here: both binders look up their
 * views with findViewById on every call.
 */
package cn.talrolor.meiya.posts;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.m.Comment;

public class CommentDetailChildAdapter extends CommentDetailAdapter {
    private Context childContext;

    public CommentDetailChildAdapter(Context context) {
        super(context);
        childContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declaring two view types makes ListView recycle header and reply rows separately, so a
        // non-null convertView already has the layout its type needs.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(childContext).inflate(R.layout.article_detail_header, parent, false);
            }
            bindHeader(position, convertView);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(childContext).inflate(R.layout.comment_child_detail_item, parent, false);
            }
            bindChild(position, convertView);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }


    private void bindHeader(int position, View view) {
        UserAvatarImageView authorAvatar = (UserAvatarImageView) view.findViewById(R.id.avatar);
        UserNameTextView authorName = (UserNameTextView) view.findViewById(R.id.name);
        TextView tags = (TextView) view.findViewById(R.id.tags);
        TextView articleTime = (TextView) view.findViewById(R.id.time);
        EmojiconTextView articlecontent = (EmojiconTextView) view.findViewById(R.id.content);
        View commentView = view.findViewById(R.id.comments);
        // The tags view is always hidden in this header.
        tags.setVisibility(View.GONE);

        Comment item = getItem(position);
        if (item == null) return;

        authorAvatar.setUser(item.user);
        authorName.bindUserShowingBadge(item.user, false);
        articlecontent.setText(item.content);

        // The header line is the floor, then the floor label, then a tab, then the relative time.
        // createdTime is in seconds, and multiplying by 1000L gives milliseconds in long
        // arithmetic. When floor is null the time view is left unchanged.
        String sFormat = childContext.getResources().getString(R.string.action_comment_floor) + "\t";
        if (null != item.floor) {
            articleTime.setText(item.floor + sFormat + DateTimeUtil.formatRelativeTime(item.createdTime * 1000L));
        }
        // 有回复的显示
        if (item.children != null && item.children.size() > 0) {
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }
    }

    private void bindChild(int position, View view) {
        EmojiconTextView value = (EmojiconTextView) view.findViewById(R.id.value);
        // Rows whose layout has no value view are skipped.
        if (null == value) return;

        Comment item = getItem(position);
        StringBuilder builder = new StringBuilder();
        if (item != null) {
            // The time is wrapped in a gray font tag and appended at the end of the line.
            String timeDisplay = "<font color='#999999'>" + DateTimeUtil.formatRelativeTime(item.createdTime * 1000L) + "</font>";
            if (null != item.user) {
                builder.append("<font color='#999999'>" + htmlText(item.user.username));
            } else {
                // A fixed placeholder text stands in for the name when the comment has no user.
                builder.append("账号已删除");
            }

            // The reply target is named only when replyToUser is present.
            if (null != item.replyToUser) {
                //如果是二级以上的评论需要加回复的人
                if (!item.parentId.toString().equals("0") && !item.replyToCommentId.toString().equals(item.parentId.toString())) {
                    // The reply target is named only for nested replies, that is, when parentId is
                    // not "0" and differs from replyToCommentId. Both ids are compared as strings.
                    builder.append(" 回复 " + htmlText(item.replyToUser.username));
                }
            }

            // The font tag is closed only after the colon, so the name, the reply target and the
            // colon all render gray #999999.
            builder.append(":").append("\t");
            builder.append("</font>");
            // The content uses a darker gray, #666666, and is followed by two spaces and then the
            // time.
            builder.append("<font color='#666666'>" + htmlText(item.content) + "</font>").append("  ").append(timeDisplay);
            value.setText(Html.fromHtml(builder.toString()));
        }
    }

    /**
     * String.valueOf turns null into "null". htmlEncode escapes characters such as <, >, & and
     * quotes, so user text is shown literally instead of being parsed as tags by Html.fromHtml.
     */
    private static String htmlText(Object text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }
}
