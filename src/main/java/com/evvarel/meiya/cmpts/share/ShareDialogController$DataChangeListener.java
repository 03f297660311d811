package com.evvarel.meiya.cmpts.share;

public interface ShareDialogController$DataChangeListener {
    void onDataChange(ShareDialogController controller);
}
