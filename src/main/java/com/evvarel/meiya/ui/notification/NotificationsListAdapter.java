/*
 * Turns Notification items into rows of a list, inflating the row layout only when no recycled
 * view is given and otherwise reusing the NotificationViewHolder kept in the view's tag. One
 * FrescoImageLoader, made with the adapter, is passed to every bind call, so all rows share it.
 */
package com.evvarel.meiya.ui.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Notification;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;

/**
 * 通知列表的适配器
 */
public class NotificationsListAdapter extends SafeCommonAdapter<Notification> {

    /**
     * Created once in the constructor and handed to each row's bind, so rows do not make their own
     * loaders.
     */
    private FrescoImageLoader mFrescoImageLoader;

    public NotificationsListAdapter(Context context) {
        super(context);
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder mCommentViewHolder;
        // Only a fresh row gets a new holder; the tag set here is what the else branch casts back,
        // so a recycled view must carry this holder type.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_notifications, null);
            mCommentViewHolder = new NotificationViewHolder(mContext, convertView);
            convertView.setTag(mCommentViewHolder);
        } else {
            mCommentViewHolder = (NotificationViewHolder) convertView.getTag();
        }

        Notification notification = getItem(position);
        mCommentViewHolder.bind(mFrescoImageLoader, notification);
        return convertView;
    }


}
