/*
 * Renders a list of comments; each row gets a ViewHolder that is created once and reused through
 * the view tag. bind fills in the avatar, name and time, then shows the content in one of three
 * ways: plain text; the text with the replied-to comment quoted in a separate reply area; or an
 * inline reply line whose replied-to username is colored gray. Any error while building the
 * content falls back to the plain text.
 */
package cn.talrolor.meiya.posts;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Comment;

public class CommentDetailAdapter extends CommonAdapter<Comment> {
    public CommentDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row's layout params from
            // the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_detail_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position, comment);
        return convertView;
    }

    static class ViewHolder {
        UserAvatarImageView avatar;
        UserNameTextView userName;
        TextView time;
        EmojiconTextView content;
        View replyLayout;
        EmojiconTextView replyContent;

        public ViewHolder(View view) {
            avatar = (UserAvatarImageView) view.findViewById(R.id.avatar);
            userName = (UserNameTextView) view.findViewById(R.id.user_name);
            time = (TextView) view.findViewById(R.id.time);
            content = (EmojiconTextView) view.findViewById(R.id.content);
            replyLayout = view.findViewById(R.id.reply_layout);
            replyContent = (EmojiconTextView) view.findViewById(R.id.reply_content);
        }

        public void bind(final int position, final Comment comment) {
            // A null comment returns early, so a recycled row keeps whatever it showed before.
            if (comment == null) return;

            avatar.setUser(comment.user);
            userName.bindUserShowingBadge(comment.user, false);
            // If time formatting throws, the stack trace is printed and the time view keeps its
            // previous text.
            try {
                String timeStr = DateTimeUtil.formatTimeFromSeconds(comment.createdTime);
                time.setText(timeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String commentItem = TextUtil.nullToEmpty(comment.content);
                // The reply layouts are used only when both a nonzero replyToUserId and a loaded
                // replyToUser are present. Otherwise the row falls through to plain content.
                if (comment.replyToUserId != 0 && comment.replyToUser != null) {
                    String replyUserName = comment.replyToUser.username;
                    if (comment.replyToComment != null) {
                        String replyToComment = TextUtil.nullToEmpty(comment.replyToComment.content);
                        // The quoted line reads "username:" then a tab, then the replied-to
                        // content, with null content shown as empty.
                        String commentReply = new StringBuffer().append(replyUserName).append(":\t").append(replyToComment).toString();

                        content.setText(commentItem);
                        replyLayout.setVisibility(View.VISIBLE);
                        replyContent.setText(commentReply);
                        replyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else {
                        // The span covers characters 3 to 3 + name length, so it colors exactly
                        // the name only if the formatted resource text places the name at offset
                        // 3. For example, the name "amy" gets span 3..6. If the span runs past the
                        // end of the text, setSpan throws and the catch below falls back to plain
                        // content.
                        String commentReply = APP.getInstance().getString(R.string.text_comment_reply, replyUserName, commentItem);
                        SpannableStringBuilder builder = new SpannableStringBuilder(commentReply);
                        // 0xff999999 is an opaque gray.
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(0xff999999);
                        builder.setSpan(redSpan, 3, 3 + replyUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content.setText(builder);
                        replyLayout.setVisibility(View.GONE);
                    }
                } else {
                    content.setText(commentItem);
                    replyLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any failure while binding content falls back to the plain content with the reply
                // area hidden.
                e.printStackTrace();
                content.setText(TextUtil.nullToEmpty(comment.content));
                replyLayout.setVisibility(View.GONE);
            }
        }
    }
}
