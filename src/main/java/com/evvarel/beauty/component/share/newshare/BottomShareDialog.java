/*
 * A bottom-sheet dialog that lists share targets (two snapshot options, WeChat chat, Moments,
 * Weibo, QZone, copy link) and either a report or a delete button. Each tap is forwarded to a
 * ShareItemClickListener and then the dialog closes itself. The layout comes from getLayoutRes.
 * bindView, given the root view, looks up every button, attaches the click handlers and then
 * applies the delete/report visibility. Configure the dialog with the chained setters before its
 * view is bound, because the delete flag is read only at that point.
 */
package com.evvarel.beauty.component.share.newshare;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.dialog.BaseBottomDialog;
import com.evvarel.meiya.R;

public class BottomShareDialog extends BaseBottomDialog {

    MyButton btnShareWechatMomentSnap;
    MyButton btnShareWechatSnap;
    MyButton btnShareWechat;
    MyButton btnShareWechatMoment;
    MyButton btnShareWeibo;
    MyButton btnShareQzone;
    MyButton btnShareCopyLink;
    MyButton btnShareReport;
    MyButton btnShareDelete;
    MyTextView btnShareCancel;

    /**
     * Read only by initData during bindView. Calling showDelete later does not change the visible
     * buttons, because nothing re-runs initData.
     */
    private boolean isShowDelete;
    /**
     * May be null. Every item handler checks it, so without a listener a tap just closes the
     * dialog.
     */
    private ShareItemClickListener mOnShareItemClickListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_bottom_share;
    }

    @Override
    protected void bindView(View rootView) {
        // The casts assume the layout declares each id with this view type. A missing id leaves
        // the field null, and initListener would then throw when it sets a listener.
        btnShareWechatMomentSnap = (MyButton) rootView.findViewById(R.id.btn_share_wechatMoment_snap);
        btnShareWechatSnap = (MyButton) rootView.findViewById(R.id.btn_share_wechat_snap);
        btnShareWechat = (MyButton) rootView.findViewById(R.id.btn_share_wechat);
        btnShareWechatMoment = (MyButton) rootView.findViewById(R.id.btn_share_wechatMoment);
        btnShareWeibo = (MyButton) rootView.findViewById(R.id.btn_share_weibo);
        btnShareQzone = (MyButton) rootView.findViewById(R.id.btn_share_qzone);
        btnShareCopyLink = (MyButton) rootView.findViewById(R.id.btn_share_copyLink);
        btnShareReport = (MyButton) rootView.findViewById(R.id.btn_share_report);
        btnShareDelete = (MyButton) rootView.findViewById(R.id.btn_share_delete);
        btnShareCancel = (MyTextView) rootView.findViewById(R.id.btn_share_cancel);
        // Order matters: listeners and visibility need all fields assigned first. initData runs
        // last so it applies whatever isShowDelete was set to before binding.
        initListener();
        initData();
    }

    private void initListener() {
        btnShareWechatMomentSnap.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // The click is passed to VdsAgent first, so it is reported before the callback
                // runs and before the dialog is dismissed.
                VdsAgent.onClick(this, view);
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onWechatMomentSnap(view);
                }
                // Dismiss runs after the callback whether or not a listener is set, so every item
                // closes the dialog.
                dismiss();
            }
        });

        btnShareWechatSnap.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onWechatSnap(view);
                }
                dismiss();
            }
        });

        btnShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onWechat(view);
                }
                dismiss();
            }
        });

        btnShareWechatMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onWechatMoment(view);
                }
                dismiss();
            }
        });

        btnShareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onWeibo(view);
                }
                dismiss();
            }
        });

        btnShareQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onQzone(view);
                }
                dismiss();
            }
        });

        btnShareCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onCopyLink(view);
                }
                dismiss();
            }
        });

        btnShareReport.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onReport(view);
                }
                dismiss();
            }
        });

        btnShareDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onDelete(view);
                }
                dismiss();
            }
        });

        // Cancel has no listener method; it only closes the dialog.
        btnShareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
    }

    private void initData() {
        // Delete and report are mutually exclusive. With true, delete is visible and report is
        // GONE; with the default false, it is the other way round. GONE also removes the button's
        // space from the layout.
        btnShareDelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        btnShareReport.setVisibility(isShowDelete ? View.GONE : View.VISIBLE);
    }


    /**
     * Returns this so setup can be chained, e.g. new
     * BottomShareDialog().showDelete(true).setOnShareItemClickListener(listener).
     */
    public BottomShareDialog setOnShareItemClickListener(ShareItemClickListener onShareItemClickListener) {
        mOnShareItemClickListener = onShareItemClickListener;
        return this;
    }

    /**
     * Takes effect only if called before the view is bound.
     */
    public BottomShareDialog showDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        return this;
    }
}
