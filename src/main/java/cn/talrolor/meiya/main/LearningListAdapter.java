/*
 * Adapter for Copy items in the learn-makeup list. Each row shows the first two images as
 * thumbnails, the message, the author and the time. It also shows a comment button, a delete
 * button visible only to the author, and up to three inline comments, plus a "more" row when
 * further comments exist. The inline comments use the same HTML line format as
 * LearningDetailAdapter. Comment actions go to the OnClickCommentListener set through
 * setCommentListener, and deletion is posted as a ClickDeleteBtnEvent on the default EventBus.
 * Clicking the row or the "more" row opens LearningDetailActivity.
 */
package cn.talrolor.meiya.main;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Copy;
import cn.talrolor.meiya.image.loader.DefaultImageLoadingListener;
import cn.talrolor.meiya.image.loader.ImageManager;
import cn.talrolor.meiya.main.v.LearningDetailActivity;

import de.greenrobot.event.EventBus;

public class LearningListAdapter extends CommonAdapter<Copy> {

    /**
     * Read on every getView, so a listener set later applies to rows bound after that; a null
     * listener makes comment clicks do nothing.
     */
    private OnClickCommentListener commentListener;

    public LearningListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Copy copy = getItem(i);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_learn_makeup, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.bind(i, copy, commentListener);

        return view;
    }

    /**
     * Non-static because creating the inner ClickDeleteBtnEvent needs an enclosing adapter
     * instance; it caches the row's child views, looked up once at inflation.
     */
    class ViewHolder {
        ImageView image1;
        ImageView image2;
        TextView message;
        UserAvatarImageView avatar;
        UserNameTextView userName;
        TextView createdTime;
        TextView commentButton;
        TextView deleteButton;
        LinearLayout commentsLayout;
        ViewGroup container;

        public ViewHolder(View view) {
            image1 = (ImageView) view.findViewById(R.id.item_learn_makeup_img1);
            image2 = (ImageView) view.findViewById(R.id.item_learn_makeup_img2);
            message = (TextView) view.findViewById(R.id.item_learn_makeup_message);
            avatar = (UserAvatarImageView) view.findViewById(R.id.item_learn_makeup_avatar);
            userName = (UserNameTextView) view.findViewById(R.id.item_learn_makeup_username);
            createdTime = (TextView) view.findViewById(R.id.item_learn_makeup_time);
            commentButton = (TextView) view.findViewById(R.id.item_learn_makeup_comment_btn);
            deleteButton = (TextView) view.findViewById(R.id.item_learn_makeup_delete_btn);
            commentsLayout = (LinearLayout) view.findViewById(R.id.item_learn_makeup_comments);
            container = (ViewGroup) view.findViewById(R.id.item_learn_makeup);
        }

        public void bind(final int position, final Copy copy, final OnClickCommentListener listener) {
            String url1 = "";
            String url2 = "";

            // With fewer than two images, or none, the exception is only printed and the missing
            // URL stays empty; for example, one image sets url1 and leaves url2 as an empty
            // string.
            try{
                url1 = copy.images.get(0).url;
                url2 = copy.images.get(1).url;
            }catch (Exception e){
                e.printStackTrace();
            }
            ImageManager.display(UrlUtil.defaultThumbnailUrl(url1), image1, R.drawable.loading_default, new DefaultImageLoadingListener());
            ImageManager.display(UrlUtil.defaultThumbnailUrl(url2), image2, R.drawable.loading_default, new DefaultImageLoadingListener());

            message.setText(TextUtil.nullToEmpty(copy.message));
            avatar.setUser(copy.user);
            userName.bindUser(copy.user);
            // The post time is formatted from copy.createdTime as is, unlike the inline comments
            // below, which pass the value multiplied by 1000 to relative formatting.
            String time = DateTimeUtil.formatTimeFromSeconds(copy.createdTime);
            createdTime.setText(time);
            // 评论
            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onCommentButtonClick(position,copy);
                    }
                }
            });

            // 是否是自己发布的
            String userId = AppHelper.getUserId();
            // Ownership is a string comparison of the logged-in user id against copy.userId, so
            // "42" matches a userId of 42; only the owner's rows get a delete listener.
            if(!userId.equals("" + copy.userId)){
                deleteButton.setVisibility(View.GONE);
            }else{
                // 删除
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing is deleted here; the event carries the Copy to whichever
                        // subscriber handles it.
                        EventBus.getDefault().post(new ClickDeleteBtnEvent<Copy>(copy));
                    }
                });
            }
            // 打开子评论详情
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    // 跳到详情页
                    openDetail(copy);

                }
            });
            // Recycled rows still hold the previous item's comment views, so they are cleared
            // before new ones are added.
            commentsLayout.removeAllViews();
            int size = copy.comments.size();
            // At most the first three entries are examined; a null comment or one without a user
            // is skipped but still uses a slot, so [null, A, B, C] shows only A and B.
            for(int i=0; i< 3; i++){
                if(i >= size) break;
                final Comment comment = copy.comments.get(i);
                if(comment == null || comment.user == null) continue;
                // 该布局的根视图即为评论文本
                View layout = LayoutInflater.from(APP.getInstance()).inflate(2130903179, commentsLayout, false);
                TextView tv = (TextView) layout.findViewById(R.id.item_learning_detail_txt);
                // The line uses the same format as the detail list: black name, optional grey 回复
                // and replied name, grey content and light grey relative time, with names and
                // content HTML-escaped.
                String time1 = DateTimeUtil.formatRelativeTime(comment.createdTime * 1000);
                String col1 = "#000000";
                String col2 = "#666666";
                String col3 = "#999999";
                StringBuffer text = new StringBuffer();
                text.append("<font color='").append(col1).append("'>");
                text.append(TextUtils.htmlEncode(String.valueOf(comment.user.username)));
                text.append("</font>");
                if(comment.replyToUser != null && !TextUtil.isEmptyOrNull(comment.replyToUser.username)){
                    text.append("&nbsp&nbsp");
                    text.append("<font color='").append(col2).append("'>");
                    text.append("回复");
                    text.append("</font>");
                    text.append("&nbsp&nbsp");
                    text.append("<font color='").append(col1).append("'>");
                    text.append(TextUtils.htmlEncode(String.valueOf(comment.replyToUser.username)));
                    text.append("</font>");
                }
                text.append("&nbsp:&nbsp&nbsp");
                text.append("<font color='").append(col2).append("'>");
                text.append(TextUtils.htmlEncode(String.valueOf(comment.content)));
                text.append("</font>");
                text.append("&nbsp&nbsp");
                text.append("<font color='").append(col3).append("'>");
                text.append(time1);
                text.append("</font>");
                Spanned spanned = Html.fromHtml(text.toString());
                tv.setText(spanned);
                commentsLayout.addView(tv);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking a comment calls onSelfCommentClick when the comment author's id
                        // equals the current user id, and onCommentClick otherwise; the listener
                        // is the one passed to bind.
                        if(listener != null){
                            String userId = AppHelper.getUserId();
                            // 是否自己
                            if(userId.equals("" + comment.user.id)){
                                listener.onSelfCommentClick(position,view,copy,comment);
                            }else{
                                listener.onCommentClick(position, view,copy,comment);
                            }

                        }
                    }
                });
            }
            // The block is hidden when no comment produced a row, for example with an empty list
            // or only user-less entries.
            commentsLayout.setVisibility(commentsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            // The "more" row appears only when there are over three comments and all three slots
            // produced rows; for 5 comments it reads 更多2条评论, counting from the total list size.
            if(size > 3 && commentsLayout.getChildCount() >= 3) {// 最多显示三条评论
                TextView tv = (TextView) LayoutInflater.from(APP.getInstance()).inflate(2130903179, commentsLayout, false);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 跳到详情页
                        openDetail(copy);
                    }
                });
                tv.setFocusable(true);
                tv.setBackgroundColor(APP.getInstance().getResources().getColor(R.color.white_dddddd));
                tv.setTextColor(APP.getInstance().getResources().getColor(R.color.textcolor_666666));
                // Width wraps the text and height matches the comments container.
                tv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle, 0);
                tv.setCompoundDrawablePadding(10);
                tv.setText("更多" + (size - 3) + "条评论");
                commentsLayout.addView(tv);
            }

        }

        private void openDetail(Copy copy){
            Intent intent = new Intent(
                    APP.getInstance(), LearningDetailActivity.class);
            // The activity is started from the application context, not from an Activity, which
            // Android only allows with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both ids travel as strings: the copy id under extra_copy_id and the tutorial id
            // under id.
            intent.putExtra("extra_copy_id", ""+copy.id);
            intent.putExtra("id",""+copy.tutorialId);
            APP.getInstance().startActivity(intent);
        }
    }

    public void setCommentListener(OnClickCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public interface OnClickCommentListener {
        // 给别人评论
        void onCommentClick(int position, View view, Copy copy, Comment comment);
        // 点击评论按钮
        void onCommentButtonClick(int position, Copy copy);
        // 查看自己的评论
        void onSelfCommentClick(int position, View view, Copy copy, Comment comment);
    }

    /**
     * This class is inner, not static, so each instance needs an adapter; ViewHolder, itself
     * inner, supplies one implicitly. data holds the Copy whose delete button was tapped.
     */
    public class ClickDeleteBtnEvent<T> {
        public T data;

        public ClickDeleteBtnEvent(T data) {
            this.data = data;
        }
    }
}
