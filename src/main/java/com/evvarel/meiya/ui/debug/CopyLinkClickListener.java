/*
 * Copies the share link of one fixed item to the system clipboard when tapped and shows a toast to
 * confirm it.
 */
package com.evvarel.meiya.ui.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import com.evvarel.meiya.ui.share.object.ShareObjectBase;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * "复制链接": puts the item's share link on the clipboard.
 */
final class CopyLinkClickListener implements View.OnClickListener {
    private final TestShareActivity activity;
    /**
     * This is the item given at construction, so the copied link is always the link of that item.
     */
    private final ShareObjectBase shareObject;

    CopyLinkClickListener(TestShareActivity activity, ShareObjectBase shareObject) {
        this.activity = activity;
        this.shareObject = shareObject;
    }

    @Override
    public void onClick(View v) {
        // The clipboard comes from the activity's system service, and the link is stored as plain
        // text under the label "url".
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", shareObject.getUrl()));
        ToastUtils.show("链接已复制");
    }
}
