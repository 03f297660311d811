/*
 * Configured through setters that each store a value and return this, so calls can be chained;
 * show() then reads that state to build a fresh ShareDialog whose menu clicks go to an inner
 * listener. The activity must be set before show(). The callback, if any, hears onShow right after
 * the dialog appears and onDismiss when it closes. The listener reads the model when it is
 * clicked, so a later setModel changes what copy link takes.
 */
package com.evvarel.meiya.cmpts.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.evvarel.meiya.ui.share.ShareDialog;
import com.evvarel.meiya.ui.share.object.IShareContent;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The share sheet of a model (a room, a good...). The share services (WeChat, Weibo, QQ) can not
 * be had here, so choosing one of them fails with a message; "copy link" copies the model's url.
 */
public class ShareController implements ShareDialogController {
    /**
     * Needed by show() and by copy link's clipboard lookup; if it is null or finishing, show()
     * does nothing.
     */
    protected Activity mActivity;
    /**
     * Any object, but only an IShareContent gives copy link something to copy.
     */
    protected Object mModel;
    private ShareDialogController.Callback mCallback;
    private ShareDialogController.DataChangeListener mDataChangeListener;

    /**
     * There is nothing to prepare; it returns this so it can sit in a call chain.
     */
    @Override
    public ShareDialogController setup() {
        return this;
    }

    @Override
    public ShareDialogController show() {
        // Returns before the dialog is created, so the callback gets neither onShow nor onDismiss.
        if (mActivity == null || mActivity.isFinishing()) {
            return this;
        }
        ShareDialog dialog = new ShareDialog(mActivity, 0, false, new MenuListener());
        // Registered before show() so a dismissal is reported; each show() makes a new dialog and
        // a new menu listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mCallback != null) {
                    mCallback.onDismiss(ShareController.this);
                }
            }
        });
        dialog.show();
        if (mCallback != null) {
            mCallback.onShow(this);
        }
        return this;
    }

    @Override
    public ShareDialogController setActivity(Activity act) {
        mActivity = act;
        return this;
    }

    @Override
    public ShareDialogController setModel(Object model) {
        // The listener runs after the field is set, so it sees the new model, and it runs even
        // when the model is null.
        mModel = model;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(this);
        }
        return this;
    }

    @Override
    public ShareDialogController setCallback(ShareDialogController.Callback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public ShareDialogController setDataChangeListener(ShareDialogController.DataChangeListener listener) {
        mDataChangeListener = listener;
        return this;
    }

    private void shareUnavailable() {
        ToastUtils.show("分享失败");
    }

    private class MenuListener implements ShareDialog.ShareMenuListener {
        @Override
        public void clickShareWechatMoment() {
            shareUnavailable();
        }

        @Override
        public void clickShareWechat() {
            shareUnavailable();
        }

        @Override
        public void clickShareSinaWeibo() {
            shareUnavailable();
        }

        @Override
        public void clickShareQZone() {
            shareUnavailable();
        }

        @Override
        public void clickCopyLink() {
            // instanceof is false for null, so with no model or a model of another type nothing is
            // copied and no message shows.
            if (mModel instanceof IShareContent) {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("url", ((IShareContent) mModel).getUrl()));
                ToastUtils.show("已复制");
            }
        }

        /**
         * Favourite, report and delete do nothing here.
         */
        @Override
        public void clickFavourite() {
        }

        @Override
        public void clickReport() {
        }

        @Override
        public void clickDelete() {
        }

        @Override
        public void clickSnapShotTimeLine() {
            shareUnavailable();
        }

        @Override
        public void clickSnapShotWechat() {
            shareUnavailable();
        }
    }
}
