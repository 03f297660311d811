/*
 * Turns system notification items into rows, recycling views through a SysOperationViewHolder
 * stored in each row's tag. Every bind call gets the row position, the shared FrescoImageLoader
 * made in the constructor, and the item at that position.
 */
package com.evvarel.meiya.ui.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.base.ImageDisplayHelper;
import com.evvarel.meiya.model.Notification;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;

/**
 * 系统通知列表的适配器
 */
public class SysOperationNotificationsListAdapter extends SafeCommonAdapter<Notification> {
    /**
     * Static, so it is computed once when the class is first loaded, from the screen size read at
     * that moment; it pairs the full screen size with that size after divideWidth(3) and
     * divideHeight(1).
     */
    public static final ImageDisplayHelper VIEW_RECT_PREVIEW = ImageDisplayHelper.create(ScreenUtils.getScreenSize(), ScreenUtils.getScreenSize().divideWidth(3).divideHeight(1));
    private FrescoImageLoader mFrescoImageLoader;

    public SysOperationNotificationsListAdapter(Context context) {
        super(context);
        mFrescoImageLoader = new FrescoImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SysOperationViewHolder mCommentViewHolder;
        // A new row is inflated from the operate layout and tagged with its holder; a recycled row
        // reuses the holder from its tag, so it must have come from this adapter.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_notifications_operate, null);
            mCommentViewHolder = new SysOperationViewHolder(mContext, convertView);
            convertView.setTag(mCommentViewHolder);
        } else {
            mCommentViewHolder = (SysOperationViewHolder) convertView.getTag();
        }

        Notification notification = getItem(position);
        // Unlike the plain notification adapter, the row position is passed to bind along with the
        // loader and the item.
        mCommentViewHolder.bind(position, mFrescoImageLoader, notification);
        return convertView;
    }


}
