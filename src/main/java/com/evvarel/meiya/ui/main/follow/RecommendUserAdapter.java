/*
 * Adapter for recommended-user rows, each with a name, an avatar, an optional biography and a
 * follow checkbox. Ticked users live in a SparseIntArray that maps each user id to itself and is
 * kept apart from the row views. This lets getView restore each checkbox when a recycled row shows
 * another user. getCheckedIds joins the ticked ids into the comma-separated string the fragment
 * sends when following, and initCheckedTalentArray ticks every user currently in the adapter.
 */
package com.evvarel.meiya.ui.main.follow;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.UserAvatarWithVIconView;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserAdapter extends SafeCommonAdapter<User> {

    private List<User> mFollowRecommendUsers = new ArrayList<>();

    /**
     * SparseIntArray.get returns 0 for an absent key, so a tick is detected by a value above 0;
     * this holds only for positive user ids.
     */
    SparseIntArray mRecommendCheckedIds = new SparseIntArray();

    Context mContext;

    public RecommendUserAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are looked up once per inflated row and cached in the holder stored as the
            // view's tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_user, null);
            RecommendViewHolder holder = new RecommendViewHolder(this);
            holder.desc = (TextView) convertView.findViewById(R.id.tvUserDesc);
            holder.name = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.avatar = (UserAvatarWithVIconView) convertView.findViewById(R.id.uavAvatar);
            holder.follow = (CheckBox) convertView.findViewById(R.id.rbFollow);
            holder.top = (RelativeLayout) convertView.findViewById(R.id.layoutTop);
            holder.itemClick = convertView.findViewById(R.id.layoutItemClick);
            convertView.setTag(holder);
        }

        // Read from the tag in both cases, whether the row was just inflated or recycled.
        RecommendViewHolder holder = (RecommendViewHolder) convertView.getTag();
        final User item = getItem(position);
        holder.name.setText(item.username);
        holder.avatar.bindUser(item);
        if (!StringUtils.isEmpty(item.biography)) {
            holder.desc.setText(item.biography);
            holder.desc.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setVisibility(View.GONE);
        }
        final RelativeLayout viewChecked = holder.top;

        // Replaced before setChecked below, so the checkbox change fires this row's listener and
        // not the one left from the previous user of a recycled view, which would add or remove
        // the wrong id.
        holder.follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                int userId = item.id;
                if (!isChecked) {
                    viewChecked.setBackgroundResource(R.drawable.content_bg_gray_boarder);
                    Logger2.debug("recommendids", "delete id" + userId);
                    mRecommendCheckedIds.delete(userId);
                } else {
                    mRecommendCheckedIds.put(userId, userId);
                    viewChecked.setBackgroundResource(R.drawable.content_bg_boarder);
                }
            }
        });

        // Example: if user 7 was ticked, the map holds 7 to 7, get(7) returns 7 and the box is
        // ticked; an absent id returns 0 and the box is cleared.
        if (mRecommendCheckedIds.get(item.id) > 0)
            holder.follow.setChecked(true);
        else
            holder.follow.setChecked(false);

        holder.itemClick.setOnClickListener(new RecommendItemClickListener(this, item));

        return convertView;
    }

    // 初始化推荐达人数组
    public void initCheckedTalentArray() {
        // Cleared first so that ids of users no longer listed do not remain; afterwards every
        // current item is ticked.
        mRecommendCheckedIds.clear();
        mFollowRecommendUsers = getItems();
        for (User user : mFollowRecommendUsers) {
            mRecommendCheckedIds.put(user.id, user.id);
        }
        Logger2.debug("recommendids", "delete id count" + mRecommendCheckedIds.size() + "");
    }

    // 推荐达人id
    public String getCheckedIds() {
        StringBuilder sb = new StringBuilder();
        // SparseIntArray keeps its keys in ascending order, so ids ticked as 12 then 7 come out as
        // "7,12"; an empty map gives "".
        for (int i = 0; i < mRecommendCheckedIds.size(); i++) {
            sb.append(mRecommendCheckedIds.valueAt(i));
            if (i != mRecommendCheckedIds.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @Override
    public int getCount() {
        int superCount = super.getCount();
        return superCount;
    }

    // 获取达人选择的数量
    public int getCheckedCount() {
        // The field is initialised on declaration, so in practice this returns the map's size.
        return mRecommendCheckedIds == null ? 0 : mRecommendCheckedIds.size();
    }

}
