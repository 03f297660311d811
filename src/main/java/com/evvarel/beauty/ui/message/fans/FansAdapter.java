/*
 * Binds a list of User objects into rows of the item_fans layout. Each row gets an avatar drawn
 * with the shared image loader, a display name, a biography that is hidden when empty, and a
 * follow control wired to its own FollowPresenter. A tap anywhere on the row opens that user's
 * personal page. The list is held by reference, so the owner's later changes to it show up once
 * the adapter is notified.
 */
package com.evvarel.beauty.ui.message.fans;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.common.follow.FollowPresenter;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.meiya.R;

import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<FansItemViewHolder> {
    /**
     * Kept as given by the caller; a null list is allowed and counts as zero items in
     * getItemCount.
     */
    private List<User> users;
    private FrescoImageLoader imageLoader;

    public FansAdapter(List<User> users, FrescoImageLoader imageLoader) {
        this.users = users;
        this.imageLoader = imageLoader;
    }

    @Override
    public FansItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FansItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(FansItemViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's user.
        final User user = users.get(position);
        //加载用户头像
        //用户名称
        holder.ivFansUserAvatar.loadAvatar(user, imageLoader);
        holder.tvFansUserName.setText(User.getUserName(user));
        // The biography view is set back to GONE in the else branch because a recycled holder may
        // still be VISIBLE from an earlier row with a biography.
        if (user!=null&& !TextUtils.isEmpty(user.biography)){
            holder.tvFansUserBiography.setVisibility(View.VISIBLE);
            holder.tvFansUserBiography.setText(user.biography);
        }else {
            holder.tvFansUserBiography.setVisibility(View.GONE);
        }
        // A fresh FollowPresenter is built on every bind around the holder's follow view and
        // handed this row's followId and id, so reused holders get the current user.
        FollowPresenter followPresenter = new FollowPresenter(holder.followViewFans);
        followPresenter.followUser(user.followId,user.id);
        followPresenter.setPersonPageEnabled(true);//开启个人主页
        //单击进入用户个人主页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PersonPageActivity.start(v.getContext(),user.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }
}
