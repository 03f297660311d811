/*
 * Share sheet anchored to the bottom of the screen. It has four fixed share buttons bound from
 * dialog_share, plus four option slots built in code whose meaning each show* method sets. A show*
 * call first installs the ShareDialogAction for its content, then calls show(), which on the first
 * show runs onCreate to inflate, bind, load icons and build the slots; only then does it relabel
 * and hide slots. Every click dismisses the dialog and then forwards to shareListener, so a show*
 * call must come before any click. The host context must be a BaseActivity.
 */
package com.evvarel.beauty.component.share;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.ui.BaseActivity;
import com.evvarel.baselibrary.utils.DensityUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.util.DrawableUtils;
import com.evvarel.beauty.component.share.action.AnswerShareAction;
import com.evvarel.beauty.component.share.action.ProductShareAction;
import com.evvarel.beauty.component.share.action.QuestionShareAction;
import com.evvarel.beauty.component.share.action.ShareDialogAction;
import com.evvarel.beauty.component.share.action.ItemShareHandler;
import com.evvarel.beauty.component.share.action.TrialShareHandler;
import com.evvarel.beauty.component.share.model.AnswerShare;
import com.evvarel.beauty.component.share.model.ChannelShare;
import com.evvarel.beauty.component.share.model.CourseShare;
import com.evvarel.beauty.component.share.model.QuestionShare;
import com.evvarel.beauty.component.share.model.ShareWebParam;
import com.evvarel.beauty.component.share.model.TopicShare;
import com.evvarel.beauty.component.share.model.TrialShare;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.meiya.R;

/**
 * < 自定义分享弹出框界面
 */

public class ShareDialog extends Dialog {

    /**
     * Set by casting the constructor's context, so any other Context type throws
     * ClassCastException at construction.
     */
    private BaseActivity activity;
    /**
     * Null until a show* method runs; every slot and share click calls into it.
     */
    private ShareDialogAction shareListener;
    private LinearLayout container;

    @BindView(R.id.btn_share_moments)
    MyButton mBtnShareMoments;
    @BindView(R.id.btn_share_wechat)
    MyButton mBtnShareWechat;
    @BindView(R.id.btn_share_zone)
    MyButton mBtnShareZone;
    @BindView(R.id.btn_share_sina)
    MyButton mBtnShareSina;
    @BindView(R.id.tv_share_cancel)
    MyTextView mTvShareCancel;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    /**
     * Loaded once, with bounds set in loadIcons, because setCompoundDrawables draws a drawable
     * only within the bounds it already has.
     */
    private android.graphics.drawable.Drawable cancelIcon;

    private android.graphics.drawable.Drawable editIcon;
    private android.graphics.drawable.Drawable deleteIcon;
    private android.graphics.drawable.Drawable linkIcon;
    private android.graphics.drawable.Drawable reportIcon;

    /**
     * Created once in setupOptions and reused by every show* call on this instance, so text,
     * enabled state and visibility left by an earlier call stay unless the next call sets them
     * again.
     */
    MyTextView firstOptionView;
    MyTextView secondOptionView;
    MyTextView thirdOptionView;
    MyTextView fourthOptionView;

    public ShareDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = (BaseActivity) context;
    }

    // 点击事件的接口
    private void setShareListener(ShareDialogAction shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局
        container = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);

        // 获得当前窗体,属性
        ButterKnife.bind(this, container);
        // Display width in pixels. It sets the sheet's minimum width and is divided among the four
        // option slots.
        int widthPixels = activity.getWindowManager().getDefaultDisplay().getWidth();
        Window win = this.getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // 从底部显示
        layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        layoutParams.x = widthPixels;
        layoutParams.y = 0;
        // The minimum width of the full display width makes the sheet content span the screen even
        // if its layout would wrap narrower.
        container.setMinimumWidth(widthPixels);
        // 修改布局完成属性
        onWindowAttributesChanged(layoutParams);

        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        // The later call wins, so a touch outside the sheet does cancel it.
        this.setCanceledOnTouchOutside(true);
        // ButterKnife was bound to container before it became the content view; that works because
        // the lookups search container's own views.
        this.setContentView(container);
        // This listener replaces the one the binding set on the same view, since a view holds one
        // OnClickListener; cancel taps call dismiss here directly.
        mTvShareCancel.setOnClickListener(new View.OnClickListener() {
            // 取消的按钮,点击事件
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();// 消失
            }
        });

        // Both steps run once per instance, inside the first show(), so the icons and slot views
        // exist when a show* method goes on to edit them.
        loadIcons();
        setupOptions(widthPixels);
    }

    private void setupOptions(int widthPixels) {
        firstOptionView = new MyTextView(activity);
        secondOptionView = new MyTextView(activity);
        thirdOptionView = new MyTextView(activity);
        fourthOptionView = new MyTextView(activity);

        int color = activity.getResources().getColor(R.color.text_share);

        firstOptionView.setTextColor(color);
        secondOptionView.setTextColor(color);
        thirdOptionView.setTextColor(color);
        fourthOptionView.setTextColor(color);

        firstOptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        secondOptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        thirdOptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        fourthOptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // The slots share the width left after a 25 dp margin on each side. For example, with a
        // 1080 px screen and dpToPx(25) = 75, each slot is (1080 − 150) / 4 = 232 px wide, and 75
        // dp high.
        int width = (widthPixels - DensityUtils.dpToPx(activity, 25) * 2) / 4;
        int height = DensityUtils.dpToPx(activity, 75);
        firstOptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        secondOptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        thirdOptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        fourthOptionView.setGravity(Gravity.CENTER_HORIZONTAL);
        firstOptionView.setCompoundDrawablePadding(DensityUtils.dpToPx(activity, 5));
        secondOptionView.setCompoundDrawablePadding(DensityUtils.dpToPx(activity, 5));
        thirdOptionView.setCompoundDrawablePadding(DensityUtils.dpToPx(activity, 5));
        fourthOptionView.setCompoundDrawablePadding(DensityUtils.dpToPx(activity, 5));

        // One LayoutParams object serves all four addView calls, since every slot has the same
        // size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        mLlContainer.addView(firstOptionView, layoutParams);
        mLlContainer.addView(secondOptionView, layoutParams);
        mLlContainer.addView(thirdOptionView, layoutParams);
        mLlContainer.addView(fourthOptionView, layoutParams);


        // Slot order maps to callbacks: first → onEdit, second → onDelete, third →
        // onCopy, fourth → onMoreAction. Each show* method decides what a slot means.
        // shareListener is set only in show* methods.
        firstOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog closes before the callback runs, so the handler sees it dismissed. A
                // null shareListener at this point would throw after the dismiss.
                dismiss();// 消失
                shareListener.onEdit(ShareDialog.this);
            }
        });
        secondOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();// 消失
                shareListener.onDelete(ShareDialog.this);
            }
        });
        thirdOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();// 消失
                shareListener.onCopy(ShareDialog.this);
            }
        });
        fourthOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();// 消失
                shareListener.onMoreAction(ShareDialog.this);
            }
        });
    }

    /**
     * setBounds to the intrinsic size is needed for setCompoundDrawables, which, unlike the
     * WithIntrinsicBounds variant, uses the bounds as given.
     */
    private void loadIcons() {
        cancelIcon = activity.getResources().getDrawable(R.mipmap.share_cancel);
        cancelIcon.setBounds(0, 0, cancelIcon.getIntrinsicWidth(), cancelIcon.getIntrinsicHeight());

        editIcon = activity.getResources().getDrawable(R.mipmap.share_edit);
        editIcon.setBounds(0, 0, editIcon.getIntrinsicWidth(), editIcon.getIntrinsicHeight());

        deleteIcon = activity.getResources().getDrawable(R.mipmap.share_delete);
        deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());

        linkIcon = activity.getResources().getDrawable(R.mipmap.share_link);
        linkIcon.setBounds(0, 0, linkIcon.getIntrinsicWidth(), linkIcon.getIntrinsicHeight());

        reportIcon = activity.getResources().getDrawable(R.mipmap.share_report);
        reportIcon.setBounds(0, 0, reportIcon.getIntrinsicWidth(), reportIcon.getIntrinsicHeight());
    }

    /**
     * Copy sits in the first slot, so its click reaches the handler's onEdit, not
     * onCopy. When this method ends, the first slot is the only one shown. The others keep their
     * space as INVISIBLE.
     */
    public void showFeature(CourseShare courseShare) {
        setShareListener(new ItemShareHandler(activity, courseShare));
        // show() must come before the slot edits, because on first use the slot views and icons
        // only exist once onCreate has run inside show().
        show();
        firstOptionView.setCompoundDrawables(null, linkIcon, null, null);
        secondOptionView.setCompoundDrawables(null, reportIcon, null, null);
        firstOptionView.setText(R.string.share_copy);
        secondOptionView.setText(R.string.share_report);
        if(courseShare.getChannelId() == AccountManager.getInstance().getUserId()){
            secondOptionView.setVisibility(View.GONE);
        }
        secondOptionView.setVisibility(View.INVISIBLE);
        thirdOptionView.setVisibility(View.INVISIBLE);
        fourthOptionView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets slots by ownership. A non-owner keeps only copy: edit and delete are GONE and report
     * stays INVISIBLE, which still takes its space. An owner loses report; edit shows, but is
     * disabled once the question has a status, and delete shows only while there are no answers.
     */
    public void showQuestion(QuestionShare questionShare) {
        setShareListener(new QuestionShareAction(activity, questionShare));
        show();

        firstOptionView.setCompoundDrawables(null, editIcon, null, null);
        secondOptionView.setCompoundDrawables(null, deleteIcon, null, null);
        thirdOptionView.setCompoundDrawables(null, linkIcon, null, null);
        fourthOptionView.setCompoundDrawables(null, reportIcon, null, null);
        firstOptionView.setText(R.string.share_edit_question);
        secondOptionView.setText(R.string.share_delete_question);
        thirdOptionView.setText(R.string.share_copy);
        fourthOptionView.setText(R.string.share_report);
        // INVISIBLE keeps the report slot's width for non-owners; the owner branch below switches
        // it to GONE.
        fourthOptionView.setVisibility(View.INVISIBLE);
        if (!questionShare.isOwner()) {
            firstOptionView.setVisibility(View.GONE);

            secondOptionView.setVisibility(View.GONE);
        } else {
            //自己的问题不显示举报
            fourthOptionView.setVisibility(View.GONE);
            if (!questionShare.hasStatus()) {
                firstOptionView.setText(R.string.share_edit_question);
                firstOptionView.setEnabled(true);
            } else {
                firstOptionView.setText(R.string.share_can_not_edit_question);
                // A disabled view gets no click, so onEdit cannot be reached while the question
                // has a status.
                firstOptionView.setEnabled(false);
            }

            if (!questionShare.hasAnswers()) {
                secondOptionView.setText(R.string.share_delete_question);
                // Set to VISIBLE here because a slot hidden by an earlier show* call on this
                // instance would otherwise stay GONE.
                secondOptionView.setVisibility(View.VISIBLE);
            } else {
                secondOptionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-owner sees copy and report, and an owner sees edit, delete and copy. No slot is set
     * back to VISIBLE here, so slots hidden by an earlier show* call on the same instance stay
     * hidden.
     */
    public void showAnswer(AnswerShare answerShare) {
        setShareListener(new AnswerShareAction(activity, answerShare));
        show();

        firstOptionView.setCompoundDrawables(null, editIcon, null, null);
        secondOptionView.setCompoundDrawables(null, deleteIcon, null, null);
        thirdOptionView.setCompoundDrawables(null, linkIcon, null, null);
        fourthOptionView.setCompoundDrawables(null, reportIcon, null, null);

        firstOptionView.setText(R.string.share_edit_answer);
        secondOptionView.setText(R.string.share_delete_answer);
        thirdOptionView.setText(R.string.share_copy);
        fourthOptionView.setText(R.string.share_report);

        if (!answerShare.isOwnAnswer()) {
            firstOptionView.setVisibility(View.GONE);
            secondOptionView.setVisibility(View.GONE);
        } else {
            //自己的回答不显示举报
            fourthOptionView.setVisibility(View.GONE);
        }
    }

    public void showChannel(ChannelShare channelShare) {
        setShareListener(new com.evvarel.beauty.component.share.action.ShowInHomeAction(activity, channelShare));
        show();
        thirdOptionView.setCompoundDrawables(null, linkIcon, null, null);
        thirdOptionView.setText(R.string.share_copy);

        // The fourth slot (onMoreAction) appears only for a channel with orderId above 0 that is
        // not a preview. Its icon and label follow isShowInMain; for example, orderId 3, not a
        // preview and shown in main gives the show-in-main pair.
        if (channelShare.getChannel().orderId > 0 && !channelShare.getChannel().isPreview()) {
            fourthOptionView.setCompoundDrawables(
                    null,
                    DrawableUtils.getScaledDrawable(activity, channelShare.getChannel().isShowInMain() ? R.mipmap.ic_share_show_in_mian : R.mipmap.ic_share_hide_in_mian),
                    null,
                    null);
            fourthOptionView.setText(channelShare.getChannel().isShowInMain() ? R.string.share_channel_show_in_main : R.string.share_channel_hide_in_main);
            fourthOptionView.setVisibility(View.VISIBLE);
        } else {
            fourthOptionView.setVisibility(View.GONE);
        }
        // Only copy and, when allowed, the show-in-main toggle remain, so onEdit and onDelete
        // cannot be reached from this sheet.
        firstOptionView.setVisibility(View.GONE);
        secondOptionView.setVisibility(View.GONE);
    }

    /**
     * Takes TrialShare and uses TrialShareHandler despite its name. Only the copy slot is left, so
     * its click reaches onCopy.
     */
    public void showGood(TrialShare trialShare) {
        setShareListener(new TrialShareHandler(activity, trialShare));
        show();
        thirdOptionView.setCompoundDrawables(null, linkIcon, null, null);
        thirdOptionView.setText(R.string.share_copy);

        firstOptionView.setVisibility(View.GONE);
        secondOptionView.setVisibility(View.GONE);
        fourthOptionView.setVisibility(View.GONE);
    }

    /**
     * As with showGood, only the copy slot stays visible, and WebShareHandler receives its onCopy.
     */
    public void showWeb(ShareWebParam shareWebParam) {
        setShareListener(new com.evvarel.beauty.component.share.action.WebShareHandler(activity, shareWebParam));
        show();
        thirdOptionView.setCompoundDrawables(null, linkIcon, null, null);
        fourthOptionView.setCompoundDrawables(null, reportIcon, null, null);
        thirdOptionView.setText(R.string.share_copy);

        firstOptionView.setVisibility(View.GONE);
        secondOptionView.setVisibility(View.GONE);
        fourthOptionView.setVisibility(View.GONE);
    }

    /**
     * Same layout as showWeb, with ProductShareAction built around the topic.
     */
    public void showTopic(TopicShare topicShare) {
        setShareListener(new ProductShareAction(activity, topicShare));
        show();

        thirdOptionView.setCompoundDrawables(null, linkIcon, null, null);
        thirdOptionView.setText(R.string.share_copy);

        firstOptionView.setVisibility(View.GONE);
        secondOptionView.setVisibility(View.GONE);
        fourthOptionView.setVisibility(View.GONE);
    }

    /**
     * ButterKnife routes the five fixed views here. The dialog is dismissed before dispatch, so
     * even a blocked WeChat share closes the sheet.
     */
    @OnClick({R.id.tv_share_cancel, R.id.btn_share_zone, R.id.btn_share_moments, R.id.btn_share_wechat, R.id.btn_share_sina})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dismiss();// 消失
        switch (v.getId()) {
            // WeChat and Moments both check that WeChat is installed and show a toast instead of
            // calling the handler. Weibo and QZone are forwarded with no install check.
            case R.id.btn_share_wechat:
                // 点击微信执行的方法
                if (!isWechatInstalled()) {
                    ToastUtils.showToast(activity.getString(R.string.share_not_install_wechat));
                } else {
                    shareListener.onShareToWechat(this);
                }
                break;
            case R.id.btn_share_moments:
                // 点击朋友圈执行的方法
                if (!isWechatInstalled()) {
                    ToastUtils.showToast(activity.getString(R.string.share_not_install_wechat));
                } else {
                    shareListener.onShareToMoments(this);
                }
                break;
            case R.id.btn_share_sina:
                // 点击新浪微博执行的方法
                shareListener.onShareToWeibo(this);
                break;
            case R.id.btn_share_zone:
                // 点击QQ空间执行的方法
                shareListener.onShareToQZone(this);
                break;
            case R.id.tv_share_cancel:
                // 取消的按钮,点击事件
                dismiss();// 消失
                break;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent. The catch leaves
     * info null, so the result is false. The lookup uses the application's PackageManager, not the
     * activity's.
     */
    private boolean isWechatInstalled() {
        PackageInfo info = null;
        try {
            info = MyApplication.getInstance().getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }
}
