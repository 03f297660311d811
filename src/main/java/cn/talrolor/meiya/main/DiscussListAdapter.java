/*
 * Adapter that renders Comment items as discussion rows, reusing inflated rows through a
 * ViewHolder kept in the view tag. Each bind fills avatar, name, time and text. A comment that
 * replies to another user shows the quoted comment in a separate block that opens the comment
 * detail page when clicked. When no quoted comment is present, it instead shows a formatted reply
 * line with the replied user's name in grey. Every row also forwards its raw touch events through
 * the default EventBus as a ListItemTouchEvent, so a subscriber can react to touches on the list.
 */
package cn.talrolor.meiya.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import cn.talrolor.meiya.posts.v.CommentDetailActivity;

import de.greenrobot.event.EventBus;

/**
 * 评论列表
 */
@SuppressLint({"ClickableViewAccessibility"})
public class DiscussListAdapter extends CommonAdapter<Comment> {

    public DiscussListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Comment comment = getItem(i);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_discuss_list, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.bind(i, comment);
        // 触摸操作
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //通过eventBus将触摸事件传递给父级View
                EventBus.getDefault().post(new ListItemTouchEvent(v, event));
                // Returning false leaves the event unconsumed, so the row's normal click and
                // scroll handling still runs after the post; the listener is replaced on every
                // getView, also for recycled rows.
                return false;
            }
        });
        return view;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even with no items, so an AdapterView never switches to its
        // empty view because of this adapter.
        return false;
    }

    //	 通过eventBus将触摸事件传递给父级View
    public static class ListItemTouchEvent {
        /**
         * The row view that was touched and the event as received; both are handed to subscribers
         * as they are.
         */
        public View         view;
        public MotionEvent  event;

        public ListItemTouchEvent(View view, MotionEvent event) {
            this.view = view;
            this.event = event;
        }
    }

    static class ViewHolder {
        UserAvatarImageView avatar; //用户头像
        UserNameTextView    userName;//用户名
        TextView            time;   //评论时间
        EmojiconTextView    content;//评论内容
        View                replyLayout;
        EmojiconTextView    replyContent;//评论的评论

        public ViewHolder(View view) {
            avatar = (UserAvatarImageView) view.findViewById(R.id.item_discuss_avatar);
            userName = (UserNameTextView) view.findViewById(R.id.item_discuss_username);
            time = (TextView) view.findViewById(R.id.item_discuss_time);
            content = (EmojiconTextView) view.findViewById(R.id.item_discuss_content);
            replyLayout = view.findViewById(R.id.item_discuss_reply);
            replyContent = (EmojiconTextView) view.findViewById(R.id.item_discuss_reply_content);
        }

        public void bind(int i, final Comment comment) {
            // A null comment leaves every view as it was last bound.
            if (comment != null) {
                avatar.setUser(comment.user);    //头像
                userName.bindUserShowingBadge(comment.user, false); //用户名
                // A formatting failure is only printed, and the time text keeps its previous
                // value.
                try {
                    String timeStr = DateTimeUtil.formatTimeFromSeconds(comment.createdTime); // 评论时间
                    time.setText(timeStr);
                }catch (Exception e){
                    e.printStackTrace();
                }

                //评论内容
                try {
                    String commentStr = TextUtil.nullToEmpty(comment.content);
                    // Reply handling needs both a non-zero replyToUserId and a non-null
                    // replyToUser; otherwise the plain content is shown.
                    if (comment.replyToUserId != 0 && comment.replyToUser != null) {

                        String replyToUserName = TextUtil.nullToEmpty(comment.replyToUser.username); //回复用户名
                        if (comment.replyToComment != null) {
                            String replyToCommentStr = TextUtil.nullToEmpty(comment.replyToComment.content);
                            // For a replied user named Ann and a quoted comment "hi", the block
                            // reads "Ann:" followed by a tab and "hi".
                            String replyStr = new StringBuffer().append(replyToUserName).append(":\t").append(replyToCommentStr).toString();
                                // 有一条回复
                            content.setText(commentStr);
                            replyLayout.setVisibility(View.VISIBLE);
                            replyContent.setText(replyStr);
                            replyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 打开评论回复详细页
                                    CommentDetailActivity.startFromComment(comment);
                                }
                            });

                        } else {
                            // 无回复
                            String replyText = APP.getInstance().getString(R.string.reply_comment_f,
                                    replyToUserName,
                                    commentStr);
                            SpannableStringBuilder sb = new SpannableStringBuilder(replyText);
                            int color = 0xff999999;
                            if (replyToUserName.length() > 0) {
                                // The grey span starts at offset 3 of the formatted text and
                                // covers the name's length, so a three-letter name colors offsets
                                // 3 to 5; an empty name adds no span.
                                sb.setSpan(new ForegroundColorSpan(color),3,3+replyToUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            content.setText(sb);
                            // Hiding the block here and below matters because a recycled row may
                            // still show a previous comment's reply block.
                            replyLayout.setVisibility(View.GONE);
                        }
                    } else {
                        content.setText(commentStr);
                        replyLayout.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    // Any exception while building the text is only printed, which can leave the
                    // content and reply views partly updated.
                    e.printStackTrace();
                }
            }
        }
    }
}
