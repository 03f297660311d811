package com.evvarel.meiya.cmpts.share;

public interface ShareDialogController$Callback {
    void onShow(ShareDialogController controller);

    void onDismiss(ShareDialogController controller);
}
