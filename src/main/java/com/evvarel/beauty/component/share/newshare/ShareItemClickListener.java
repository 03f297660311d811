/*
 * One callback per share-dialog item, each given the tapped view; cancel has none because it only
 * closes the dialog.
 */
package com.evvarel.beauty.component.share.newshare;

import android.view.View;

public interface ShareItemClickListener {

    void onWechatMomentSnap(View v);

    void onWechatSnap(View v);

    void onWechatMoment(View v);

    void onWechat(View v);

    void onWeibo(View v);

    void onQzone(View v);

    void onCopyLink(View v);

    void onReport(View v);

    void onDelete(View v);
}
