/*
 * Adapts a list of Talent items into list rows and reuses each row's TalentListViewHolder through
 * the row view's tag. When a row is first inflated, it sets up the holder's horizontal
 * RecyclerView and passes the follow listener to the holder. On every call it rebinds the item and
 * installs a new click listener, which opens that talent's user page or shows a toast when the
 * user is null.
 */
package com.evvarel.meiya.ui.talents;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Talent;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.OnFollowButtonClickExtListener;

public class TalentListAdapter extends SafeCommonAdapter<Talent> {



    private LayoutInflater mLayoutInflater;
    private OnFollowButtonClickExtListener mOnFollowButtonClickExtListener;
    /**
     * Used by the click listener and by each new layout manager; it is the same context that is
     * handed to super.
     */
    Context mContext;

    /**
     * Overwritten each time a row is inflated, so it refers only to the latest row's layout
     * manager.
     */
    LinearLayoutManager mLinearLayoutManager;

    public TalentListAdapter(Context context, OnFollowButtonClickExtListener followButtonClickExtListener) {
        super(context);
        mOnFollowButtonClickExtListener = followButtonClickExtListener;
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;

    }
    /**
     * A non-static inner class, so onClick can reach the adapter's mContext.
     */
    class TalentClickListener implements View.OnClickListener {
        private Talent mEntity;

        public TalentClickListener(Talent entity) {
            this.mEntity = entity;

        }
        @Override
        public void onClick(View v) {
            // Without a user object the profile is not opened; a toast is shown instead.
            if (mEntity.user != null) {
                UserInfoFragment.startAsActivity(mContext, mEntity.userId);
            } else {
                ToastUtils.show("帐号已删除");
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Talent item = getItem(position);
        TalentListViewHolder viewHolder = null;
        // Only new rows get the RecyclerView setup and the listener wiring; recycled rows already
        // carry them in the holder stored as the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_talent, parent, false);
            viewHolder = new TalentListViewHolder(convertView);
            initRecycle(viewHolder.rlvFeedImage);
            viewHolder.setOnFollowClickListener(this.mOnFollowButtonClickExtListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TalentListViewHolder) convertView.getTag();
        }
        viewHolder.bind(item,mContext);

        // Replaced on every call, so a recycled row never opens the user of the item it showed
        // before.
        convertView.setOnClickListener(new TalentClickListener(item));

        return convertView;
    }

    private void initRecycle(RecyclerView recyclerView) {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Not fixed, because each bind gives the list a different feed adapter.
        recyclerView.setHasFixedSize(false);
    }



}
