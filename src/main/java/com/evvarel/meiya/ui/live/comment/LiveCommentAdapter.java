/*
 * A RecyclerView adapter that renders live-room messages as an avatar plus one line of text: the
 * coloured display name, three spaces, then the content. The adapter owns the message list, the
 * colour array from resources and one shared image loader. Each ViewHolder reaches the loader and
 * colours through its adapter reference. Binding picks the background from the message type and
 * the display name from admin, own-message and length rules.
 */
package com.evvarel.meiya.ui.live.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.LiveComment;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.view.EmojiconTextView;

import java.util.List;

/**
 * 直播界面信息列表 adapter
 */
public class LiveCommentAdapter extends RecyclerView.Adapter<LiveCommentAdapter.ViewHolder> {
    /**
     * Held by reference and read on every bind and count. setLiveComments only swaps the
     * reference.
     */
    private List<LiveComment> mLiveComments;

    // Ui颜色配置
    int[] mUsernameColors;

    FrescoImageLoader mImageLoader;

    public LiveCommentAdapter(Context context, List<LiveComment> liveComments) {
        this.mLiveComments = liveComments;
        // Loaded once per adapter and shared by all holders through getUsernameColor.
        mUsernameColors = context.getResources().getIntArray(R.array.username_colors);
        mImageLoader = new FrescoImageLoader();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_livecomment, parent, false);
        ViewHolder holder = new ViewHolder(this, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setLiveComment(mLiveComments.get(position));
    }

    @Override
    public int getItemCount() {
        return mLiveComments.size();
    }

    public void setLiveComments(List<LiveComment> liveComments) {
        this.mLiveComments = liveComments;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private EmojiconTextView tvLiveComment;
        private FrescoWrapContentImageView userAvatar;

        final LiveCommentAdapter adapter;

        private final String spaceStr = "   ";
        /**
         * Limit in StringUtils.getLength units, applied only to names that are not type 2.
         */
        private final int MAX_USER_NAME = 10;

        /**
         * 为Android4.3的背景bug做记录
         */
        int bottom;
        /**
         * Together with bottom, these hold the text view's padding across a background change on
         * API 18 only.
         */
        int top;
        int right;
        int left;

        public ViewHolder(LiveCommentAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            tvLiveComment = (EmojiconTextView) itemView.findViewById(R.id.tvLiveComment);
            userAvatar = (FrescoWrapContentImageView) itemView.findViewById(R.id.userAvatar);
        }

        public void setLiveComment(LiveComment liveComment) {
            // Returning early skips every view update, so a recycled holder keeps showing the
            // previous item's avatar and text.
            if (liveComment == null || liveComment.user == null) {
                return;
            }
            adapter.mImageLoader.displayImage(liveComment.user.avatarUrl, userAvatar);
            setCommentBackground(liveComment.type);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            String finalUserName;

            // The checks run in order: the admin label first, then "我" for a type-2 message from
            // the logged-in user's id, then the real username.
            if (liveComment.user != null && liveComment.user.isLiveAdmin()) {
                finalUserName = "星光直播管理员";
            } else if (liveComment.type == 2 && liveComment.user != null && liveComment.user.id == UserManager.getInstance().getUserId()) {
                finalUserName = "我";
            } else {
                String userName = liveComment.user == null ? "用户不存在" : liveComment.user.username;
                int len = StringUtils.getLength(userName);

                // Example: a name of length 12 with type 0 is cut to 10 and gets "..." appended.
                // The same name with type 2 is shown in full.
                if (len > MAX_USER_NAME && liveComment.type != 2) {
                    finalUserName = StringUtils.truncate(userName, MAX_USER_NAME) + "...";
                } else {
                    finalUserName = userName;
                }
            }
            SpannableString ssUserName = new SpannableString(finalUserName);
            // The span covers only the name. SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended
            // after it uncoloured.
            ssUserName.setSpan(new ForegroundColorSpan(getUsernameColor(liveComment.user_id)), 0, ssUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(ssUserName);
            stringBuilder.append(spaceStr);
            stringBuilder.append(liveComment.content);
            tvLiveComment.setText(stringBuilder);
        }

        private int getUsernameColor(int userId) {
            // Ignores userId and always returns element 10, so the username_colors array needs at
            // least 11 entries or this throws ArrayIndexOutOfBoundsException.
            return adapter.mUsernameColors[10];
        }

        /**
         * 根据类型来决定弹幕的背景图
         *
         * @param type 弹幕类型
         */
        private void setCommentBackground(int type) {
            // Padding is captured before the background changes and reapplied afterwards, so the
            // new background cannot change the text inset on this version.
            if (isBugVersion()) {
                // 如果是android 4.3系统,做记录
                bottom = tvLiveComment.getPaddingBottom();
                top = tvLiveComment.getPaddingTop();
                right = tvLiveComment.getPaddingRight();
                left = tvLiveComment.getPaddingLeft();
            }
            // Types 0 and 3 get the drawable and types 1 and 2 become transparent. Other types
            // keep whatever background the recycled view already had.
            if (0 == type ||
                    3 == type) {
                // 设置资源背景
                tvLiveComment.setBackgroundResource(R.drawable.live_comment_item_bg);
            } else if (1 == type ||
                    2 == type) {
                // 修改背景全透明
                tvLiveComment.setBackgroundColor(Color.TRANSPARENT);
            }
            if (isBugVersion()) {
                // 如果是android 4.3系统,再设置回去
                tvLiveComment.setPadding(left, top, right, bottom);
            }
        }

        /**
         * 是否是android 4.3的bug版本
         *
         * @return true--是,false--不是
         */
        private boolean isBugVersion() {
            // JELLY_BEAN_MR2 is API 18, Android 4.3.
            return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;
        }
    }
}
