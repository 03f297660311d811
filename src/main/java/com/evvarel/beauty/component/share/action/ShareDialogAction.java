/*
 * Declares the callbacks a share dialog fires for its buttons. Each receives the dialog, so the
 * implementation decides when to dismiss it.
 */
package com.evvarel.beauty.component.share.action;

import android.content.DialogInterface;

public interface ShareDialogAction {
    void onShareToMoments(DialogInterface dialog);

    void onShareToWechat(DialogInterface dialog);

    // QZone
    void onShareToQZone(DialogInterface dialog);

    //weibo
    void onShareToWeibo(DialogInterface dialog);

    void onEdit(DialogInterface dialog);

    void onDelete(DialogInterface dialog);

    void onCopy(DialogInterface dialog);

    void onMoreAction(DialogInterface dialog);
}
