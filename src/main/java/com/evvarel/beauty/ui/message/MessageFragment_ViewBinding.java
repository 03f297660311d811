package com.evvarel.beauty.ui.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import cn.talrolor.meiya.aa.widget.MyViewPager;
import com.evvarel.meiya.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
    protected T target;

    public MessageFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tvMsgNotifyTab = Utils.findRequiredViewAsType(source, R.id.tv_msg_notifyTab, "field 'tvMsgNotifyTab'", MyTextView.class);
        target.tvMsgLikeFavoriteTab = Utils.findRequiredViewAsType(source, R.id.tv_msg_likeFavoriteTab, "field 'tvMsgLikeFavoriteTab'", MyTextView.class);
        target.vpMsgContent = Utils.findRequiredViewAsType(source, R.id.vp_msg_content, "field 'vpMsgContent'", MyViewPager.class);
        target.tvMsgNotifyCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_notifyCount, "field 'tvMsgNotifyCount'", MyTextView.class);
        target.tvMsgLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_likeCount, "field 'tvMsgLikeCount'", MyTextView.class);
    }


    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMsgNotifyTab = null;
        target.tvMsgLikeFavoriteTab = null;
        target.vpMsgContent = null;
        target.tvMsgNotifyCount = null;
        target.tvMsgLikeCount = null;

        this.target = null;
    }
}
