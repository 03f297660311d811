/*
 * Drives a list screen for one trial. Row 0 is a header with the trial's images, text, heat,
 * notice, countdown and share and apply buttons; every later row is a comment with its replies.
 * setTrial must be called before anything shows, because getCount is zero while the trial is null.
 * Tapping apply runs a chain: login if needed, a server check that this trial was shared, one of
 * three recipient dialogs, and finally a POST through TrialsProcess. A successful apply marks the
 * trial as applied and refreshes the list, so the header button becomes disabled.
 */
package cn.talrolor.meiya.trial;

import com.evvarel.meiya.R;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.LinearListView;
import com.evvarel.meiya.view.timer.TimerTextView;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Recipients;
import cn.talrolor.meiya.common.m.ShareCompleteRequest;
import cn.talrolor.meiya.common.m.Trial;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.common.v.ReplyCallback;
import cn.talrolor.meiya.common.v.RequestCallback;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ImageManager;
import cn.talrolor.meiya.image.loader.ViewRect;
import cn.talrolor.meiya.image.loader.ViewSize;
import cn.talrolor.meiya.posts.v.CommentsMoreReplyActivity;
import cn.talrolor.meiya.posts.v.FullCommentViewHolder;
import cn.talrolor.meiya.share.ShareDialog;
import cn.talrolor.meiya.share.ShareProcess;
import cn.talrolor.meiya.user.account.LoginDialog;
import cn.talrolor.meiya.user.account.LoginSuccessEvent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Acts as its own click listener for the header's share and apply buttons and as the touch
 * listener for every row.
 */
public class TrialsAdapter extends CommonAdapter<Comment> implements View.OnClickListener, View.OnTouchListener {

    /**
     * Set only through setTrial and null until then; the bind helpers read it without null checks,
     * so they run only when getCount reports rows.
     */
    private Trial trial;
    private Context context;

    /**
     * Placeholder options passed to each comment row's avatar binding.
     */
    DisplayImageOptions commentAvatarOptions = ImageManager.createOptions(R.drawable.default_avatar);
    DisplayImageOptions defaultImageOptions = ImageManager.createOptions(R.drawable.default_post);

    /**
     * Receives the reply, report and dismiss requests raised by comment rows and row touches.
     */
    private ReplyCallback replyCallback;

    private SharedPreferences preferences;
    private String defaultText = "";
    private Dialog shareDialog;
    private ShareProcess shareProcess;
    /**
     * One shared progress dialog, shown while the share check runs and dismissed on both its
     * success and exception paths.
     */
    ProgressDialog progressDialog;
    /**
     * Set when apply is tapped while logged out, so the next login success event submits the
     * application; cleared once that is done.
     */
    private boolean pendingApply;
    private TrialsProcess trialsProcess;
    private ConfirmRecipientDialog confirmRecipientDialog;
    private NewRecipientsDialog newRecipientsDialog;
    private CompleteRecipientsDialog completeRecipientsDialog;
    /**
     * Account user read when the share check finds a share; showConfirmRecipientDialog reads its
     * first recipient.
     */
    private User user;

    /**
     * The context must be an Activity, because initShareDialog casts it to one for the share
     * dialog. The share dialog is built once here and reused for every share tap.
     */
    public TrialsAdapter(Context context, ReplyCallback callback) {
        super(context);
        this.context = context;
        this.replyCallback = callback;
        preferences = context.getSharedPreferences("trials_tag", android.content.Context.MODE_PRIVATE);
        if (trial != null && trial.user() != null) {
            shareProcess = new ShareProcess(context, trial.user().id + "");
        } else {
            shareProcess = new ShareProcess(context);
        }
        trialsProcess = new TrialsProcess();
        progressDialog = new ProgressDialog(context);
        initShareDialog();
    }

    @Override
    public int getCount() {
        // One header row plus one row per comment. With a trial and 5 comments this returns 6;
        // with no trial it returns 0, so no row tries to read the null trial.
        return trial == null ? 0 : super.getCount() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids. Row 0 is the header, so each comment's id is one more than its
        // index in the data list.
        return position;
    }

    /**
     * Holds the header row's views so that a recycled header skips the findViewById lookups.
     */
    public static class TrialViewHolder {
        TextView title;
        ImageView banner;
        TextView contentLabel;
        TextView heatText;
        TextView startTimeText;
        TimerTextView countdown;
        View commentSection;
        Button shareButton;
        Button applyButton;

        TextView contentText;

        TextView coverLabel;
        ImageView coverImage;
        TextView noticeLabel;
        TextView noticeText;
    }

    /**
     * Inflates or reuses a view for the row's type, then binds it. getItemViewType decides both
     * which holder sits in the tag and which bind runs, so a recycled type 0 view carries a
     * TrialViewHolder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrialViewHolder trialViewHolder = null;
        FullCommentViewHolder commentViewHolder = null;
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                trialViewHolder = new TrialViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.trial_content_head, null);
                trialViewHolder.banner = (ImageView) convertView.findViewById(R.id.trial_banner);
                trialViewHolder.title = (TextView) convertView.findViewById(R.id.trial_title);
                trialViewHolder.contentLabel = (TextView) convertView.findViewById(R.id.trial_label);
                trialViewHolder.shareButton = (Button) convertView.findViewById(R.id.btn_share);
                trialViewHolder.applyButton = (Button) convertView.findViewById(R.id.btn_apply);
                trialViewHolder.commentSection = convertView.findViewById(R.id.trial_comment_section);
                trialViewHolder.heatText = (TextView) convertView.findViewById(R.id.text_heat);
                trialViewHolder.startTimeText = (TextView) convertView.findViewById(R.id.text_hint);
                trialViewHolder.countdown = (TimerTextView) convertView.findViewById(R.id.text_timer);
                trialViewHolder.contentText = (TextView) convertView.findViewById(R.id.trial_content);

                trialViewHolder.coverLabel = (TextView) convertView.findViewById(R.id.trial_swiper_label);
                trialViewHolder.coverImage = (ImageView) convertView.findViewById(R.id.trial_swiper_banner);
                trialViewHolder.noticeLabel = (TextView) convertView.findViewById(R.id.trial_alert_label);
                trialViewHolder.noticeText = (TextView) convertView.findViewById(R.id.trial_alert);

                trialViewHolder.countdown.setTag("timeTag");
                convertView.setTag(trialViewHolder);
            } else if (getItemViewType(position) == 1) {
                commentViewHolder = new FullCommentViewHolder(context);
                convertView = commentViewHolder.createView();
                convertView.setTag(commentViewHolder);
            }
        } else {
            if (getItemViewType(position) == 0) {
                trialViewHolder = (TrialViewHolder) convertView.getTag();
            } else if (getItemViewType(position) == 1) {
                commentViewHolder = (FullCommentViewHolder) convertView.getTag();
            }
        }

        // Header and comment rows alike forward touches to onTouch, so any touch dismisses the
        // reply input.
        convertView.setOnTouchListener(this);

        if (getItemViewType(position) == 0) {
            bindTrial(trialViewHolder);
        } else if (getItemViewType(position) == 1) {
            // Comments are shifted by the header: position 3 reads comment index 2.
            final Comment comment = getItem(position - 1);
            commentViewHolder.bind(comment, null, commentAvatarOptions);
            bindComment(commentViewHolder, comment, position);
        }

        return convertView;
    }

    /**
     * The banner comes from the last image with priority 0. Without one it falls back to the
     * trial's banner URL; with neither, the view is left unchanged.
     */
    private void bindTrial(TrialViewHolder trialViewHolder) {
        Image image = findImageByPriority(0);
        if (image != null) {
            loadImage(image, trialViewHolder.banner);
        } else if (!TextUtil.isEmptyOrNull(trial.bannerUrl)) {
            ImageLoadManager.getInstance().displayThumbnail(trial.bannerUrl, trialViewHolder.banner);
        }
        trialViewHolder.title.setText(trial.title);
        trialViewHolder.contentLabel.setText(trial.content);
        // The comment section shows only when the trial has zero comments and is hidden otherwise.
        trialViewHolder.commentSection.setVisibility(trial.commentCount == 0 ? View.VISIBLE : View.GONE);
        trialViewHolder.heatText.setText(trial.heat + "");
        bindContent(trialViewHolder);
        bindCoverImage(trialViewHolder);
        bindNotice(trialViewHolder);
        // The countdown starts only when the trial has started and not ended. A countdown that is
        // already running is left alone, so a rebind after notifyDataSetChanged does not restart
        // it.
        if (isTrialStarted() && isTrialActive()) {
            trialViewHolder.countdown.setVisibility(View.VISIBLE);
            trialViewHolder.startTimeText.setVisibility(View.GONE);
            if (!trialViewHolder.countdown.isRun()) {
                trialViewHolder.countdown.setmTimes(DateTimeUtil.splitDuration(trial.endTime, System.currentTimeMillis()));
                trialViewHolder.countdown.run();
            }
        }
        updateApplyButton(trialViewHolder);
    }

    /**
     * Chooses one of three states in order. Ended wins over not started, so a trial past its end
     * time shows the ended state even if it never started. Only the open, not-yet-applied state
     * attaches the click listeners and enables the button.
     */
    private void updateApplyButton(TrialViewHolder trialViewHolder) {
        if (!isTrialActive()) {
            trialViewHolder.shareButton.setVisibility(View.GONE);
            trialViewHolder.applyButton.setText("试用已结束");
            trialViewHolder.applyButton.setBackgroundResource(R.drawable.bg_btn_gray);
            trialViewHolder.countdown.setVisibility(View.GONE);
            trialViewHolder.applyButton.setEnabled(false);
        } else if (!isTrialStarted()) {
            trialViewHolder.applyButton.setText("活动未开始");
            trialViewHolder.countdown.setVisibility(View.GONE);
            trialViewHolder.startTimeText.setVisibility(View.VISIBLE);
            trialViewHolder.startTimeText.setText("活动开始时间：" + DateTimeUtil.formatDateTime(trial.startTime));
            trialViewHolder.applyButton.setBackgroundResource(R.drawable.bg_btn_gray);
            trialViewHolder.applyButton.setEnabled(false);
        } else {
            // Any nonzero application id counts as applied; applyForTrial sets it to 1 after a
            // successful request.
            if (trial.trialApplicationId != 0) {
                trialViewHolder.applyButton.setText("已申请");
                trialViewHolder.applyButton.setBackgroundResource(R.drawable.bg_btn_gray);
                trialViewHolder.applyButton.setEnabled(false);
            } else {
                trialViewHolder.shareButton.setOnClickListener(this);
                trialViewHolder.applyButton.setOnClickListener(this);
                trialViewHolder.applyButton.setEnabled(true);
            }
        }
    }

    /**
     * Wires a comment row's touch targets. More-replies opens the full reply screen for this
     * comment under the type "Trial"; the reply button and child replies need a login and
     * otherwise show a login dialog.
     */
    private void bindComment(FullCommentViewHolder viewHolder, final Comment parent, final int position) {
        viewHolder.moreReplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentsMoreReplyActivity.start(context, trial.id, parent, "Trial");
            }
        });
        viewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isLoggedIn()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard before handing the comment to the callback's
                    // onReport.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    replyCallback.onReport(parent);
                } else {
                    new LoginDialog(context).show();
                }
            }
        });

        viewHolder.childList.setOnItemClickListener(new LinearListView.OnItemClickListener() {

            @Override
            public void onItemClick(LinearListView linearListView, View view, int position, long id) {
                // Here position is the child's index in the parent's children; it shadows the row
                // position.
                Comment item = parent.children.get(position);
                if (AppHelper.isLoggedIn()) {
                    // A child written by someone else goes to onReport with the keyboard toggled;
                    // the user's own child goes to onReply without it. The stored user id is
                    // parsed as an int, so a non-numeric id throws NumberFormatException.
                    if (item.userId != Integer.parseInt(AppHelper.getUserId())) {
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        replyCallback.onReport(item);
                    } else {
                        replyCallback.onReply(item);
                    }
                } else {
                    new LoginDialog(context).show();
                }
            }
        });
    }

    @Override
    public int getViewTypeCount() {
        // Header and comment rows use different layouts, so the list keeps separate recycle pools
        // for the two types.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Only stores the trial; the list shows the header once the adapter is notified of a data
     * change.
     */
    public void setTrial(Trial trial) {
        this.trial = trial;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch on a row dismisses the reply input. Returning false lets the touch go on to
        // clicks and scrolling.
        replyCallback.onDismiss();
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the header's share and apply buttons register this listener.
        switch (v.getId()) {
            case R.id.btn_share:
                showShareDialog();
                break;
            case R.id.btn_apply:
                // A logged-out apply is deferred: pendingApply makes onEventMainThread submit it
                // after login. That path skips the share check that a logged-in tap goes through.
                if (!AppHelper.isLoggedIn()) {
                    pendingApply = true;
                    new LoginDialog(context).show();
                } else {
                    checkShareThenApply();
                }
                break;
        }
    }

    /**
     * Returns without doing anything when there is no trial, when it is already applied or when it
     * has ended. clickMode controls only whether toasts are shown; logging and the state change
     * happen either way.
     */
    public void applyForTrial(final boolean clickMode) {
        if (trial == null || trial.trialApplicationId != 0 || !isTrialActive()) {
            return;
        }
        Loger.info("申请试用", "isClckMode = " + clickMode);
        RequestCallback requestCallback = new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (clickMode) {
                    ToastUtil.showToastNow("申请成功啦耐心等待结果");
                }
                // Marks the trial as applied locally, so updateApplyButton disables the button on
                // the rebind that notifyDataSetChanged causes.
                trial.trialApplicationId = 1;
                notifyDataSetChanged();
                Loger.info("申请试用", "onSuccess = " + response.toString());

            }

            @Override
            public void onFailure(Object exception) {
                // TrialsProcess.requestTrial passes its HttpException to onFailure, so this cast
                // holds on that path.
                HttpException httpException = (HttpException) exception;
                if (clickMode) {
                    ToastUtil.showToastNow(httpException.message);
                }
                Loger.info("申请试用", "onFailed = " + exception.toString());
            }
        };
        trialsProcess.requestTrial(trial.id + "", requestCallback);
    }

    private boolean isTrialActive() {

        // endTime is in seconds and is scaled to milliseconds to compare with the clock. An
        // endTime of 100 becomes 100000 ms, and the trial counts as active only while the clock is
        // below that.
        long endTimeStamp = trial.endTime * 1000L;
        return System.currentTimeMillis() < endTimeStamp;
    }

    private boolean isTrialStarted() {
        // Started once the start time in milliseconds lies strictly in the past; at the exact
        // millisecond it does not yet count as started.
        long startTime = trial.startTime * 1000L - System.currentTimeMillis();
        return startTime < 0;
    }

    /**
     * Applying needs at least one share of this trial on record; with none, a toast asks the user
     * to share first. Otherwise the stored account's first recipient picks the dialog. No
     * recipients opens the new-recipients dialog. A first recipient missing a name, phone or
     * street address opens the complete-recipients dialog. A complete one opens the confirm
     * dialog, whose confirm button submits.
     */
    private void checkShareThenApply() {
        progressDialog.setMessage("请稍等...");
        progressDialog.show();
        shareProcess.queryShareCompletes(buildShareRequest(),
                new BaseProcess.ResponseCallBack<List<ShareCompleteRequest>>() {
                    @Override
                    public void onResponse(HttpResponse<List<ShareCompleteRequest>> response) {
                        if (response.data != null && response.data.size() > 0) {
                            // The user is read only after a share is found, and is kept in the
                            // field for showConfirmRecipientDialog.
                            user = AccountManager.getDefaultInstance()
                                    .getUser();
                            if (user.recipients == null
                                    || user.recipients.size() <= 0) {
                                showNewRecipientsDialog();
                            } else {
                                if (hasIncompleteRecipients(user.recipients.get(0))) {
                                    showCompleteRecipientsDialog();
                                } else {
                                    showConfirmRecipientDialog();
                                }
                            }
                        } else {
                            ToastUtil.showToastNow("请先分享再来申请试用哦");
                        }
                        // Dismissed after the chosen dialog or toast, on both the share-found and
                        // no-share branches.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onException(HttpException exception) {
                        progressDialog.dismiss();
                        ToastUtil.showToastNow(exception.message);
                    }
                });
    }

    /**
     * Each share target builds its share object from the trial at tap time, so the shared trial is
     * the one given to setTrial after construction.
     */
    private void initShareDialog() {
        ShareDialog.ShareMenuListener shareMenuListener = new ShareDialog.ShareMenuListener() {

            @Override
            public void onWechatTimeline() {
                shareProcess.shareToWechat(shareProcess.createShareObject(trial));
            }

            @Override
            public void onWechatSession() {
                shareProcess.shareToWechatMoments(shareProcess.createShareObject(trial));
            }

            @Override
            public void onWeibo() {
                shareProcess.shareToSinaWeibo(shareProcess.createShareObject(trial));
            }

            @Override
            public void onReport() {

            }

            @Override
            public void onQzone() {
                shareProcess.shareToQZone(shareProcess.createShareObject(trial));
            }

            @Override
            public void onFavorite() {
            }

            @Override
            public void onCopyLink() {

            }
        };
        // The context is cast to Activity here, so building the adapter with a non-Activity
        // context throws ClassCastException.
        shareDialog = new ShareDialog((Activity) context, 3, false,
                shareMenuListener);
    }

    private void showShareDialog() {
        shareDialog.show();
    }

    /**
     * EventBus main-thread handler for a successful login. It applies only when a logged-out apply
     * tap set pendingApply, and it clears the flag after submitting.
     */
    public void onEventMainThread(LoginSuccessEvent accountRefreshEvent) {
        if (pendingApply) {
            applyForTrial(true);
            pendingApply = false;
        }
    }

    /**
     * Dismisses only a dialog that is showing, then drops the reference.
     */
    private void dismissConfirmDialog() {
        if (confirmRecipientDialog != null && confirmRecipientDialog.isShowing()) {
            confirmRecipientDialog.dismiss();
            confirmRecipientDialog = null;
        }
    }

    /**
     * Both buttons close the dialog; ok first opens RecipientsActivity to add an address. A new
     * dialog is built only when none is showing, so repeated apply taps do not stack dialogs.
     */
    private void showNewRecipientsDialog() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.recipients_cancel:
                        newRecipientsDialog.dismiss();
                        break;
                    case R.id.recipients_ok:
                        RecipientsActivity.start((Activity) context, false);
                        newRecipientsDialog.dismiss();
                        break;
                }
            }
        };
        if (newRecipientsDialog == null || !newRecipientsDialog.isShowing()) {
            newRecipientsDialog = new NewRecipientsDialog(context, listener);
            newRecipientsDialog.show();
        }
    }

    /**
     * Shows the user's first recipient. Confirm submits the application with toasts, save opens
     * RecipientsActivity to edit, and cancel only closes; every button closes the dialog.
     */
    private void showConfirmRecipientDialog() {
        Recipients recipients = user.recipients.get(0);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.recipients_cancel:
                        dismissConfirmDialog();
                        break;
                    case R.id.recipients_complete_confirm:
                        applyForTrial(true);
                        dismissConfirmDialog();
                        break;
                    case R.id.recipients_save:
                        RecipientsActivity.start((Activity) context, false);
                        dismissConfirmDialog();
                        break;
                }
            }
        };

        if (confirmRecipientDialog == null || !confirmRecipientDialog.isShowing()) {
            confirmRecipientDialog = new ConfirmRecipientDialog(context, recipients, listener);
            confirmRecipientDialog.show();
        }
    }

    /**
     * Uses the same guard against stacking as the other dialogs. Ok opens RecipientsActivity so
     * the missing fields can be filled in.
     */
    private void showCompleteRecipientsDialog() {
        if (completeRecipientsDialog == null || !completeRecipientsDialog.isShowing()) {
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.recipients_cancel:
                            completeRecipientsDialog.dismiss();
                            break;
                        case R.id.recipients_ok:
                            RecipientsActivity.start((Activity) context, false);
                            completeRecipientsDialog.dismiss();
                            break;
                    }
                }
            };
            completeRecipientsDialog = new CompleteRecipientsDialog(context, listener);
            completeRecipientsDialog.show();
        }
    }

    /**
     * The cover is the last image with priority 1. Without one, both the image and its label are
     * hidden.
     */
    private void bindCoverImage(TrialViewHolder viewHolder) {
        Image imagePriorityTwo = findImageByPriority(1);
        if (imagePriorityTwo != null) {
            loadImage(imagePriorityTwo, viewHolder.coverImage);
            viewHolder.coverImage.setVisibility(View.VISIBLE);
            viewHolder.coverLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.coverImage.setVisibility(View.GONE);
            viewHolder.coverLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The notice label and text show only for a notice that is not null or empty.
     */
    private void bindNotice(TrialViewHolder viewHolder) {
        if (!TextUtil.isEmptyOrNull(trial.notice)) {
            viewHolder.noticeText.setText(trial.notice);
            viewHolder.noticeLabel.setVisibility(View.VISIBLE);
            viewHolder.noticeText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noticeLabel.setVisibility(View.GONE);

            viewHolder.noticeText.setVisibility(View.GONE);
        }
    }

    /**
     * Only toggles the content view's visibility; bindTrial has already put trial.content into the
     * header's label view.
     */
    private void bindContent(TrialViewHolder viewHolder) {
        if (!TextUtil.isEmptyOrNull(trial.content)) {
            viewHolder.contentText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentText.setVisibility(View.GONE);
        }

    }

    /**
     * Incomplete when any of name, phone or street address is null or empty.
     */
    private boolean hasIncompleteRecipients(Recipients r) {
        return TextUtil.isEmptyOrNull(r.name)
                || TextUtil.isEmptyOrNull(r.phone)
                || TextUtil.isEmptyOrNull(r.streetAddress);
    }


    // Returns the last image whose priority matches, or null.
    private Image findImageByPriority(int priority) {
        // For images with priorities [0, 1, 0] and a priority of 0, the loop keeps overwriting and
        // ends on the third image. A null or empty list returns null.
        Image priorityOhe = null;
        if (trial.images != null && trial.images.size() > 0) {
            for (Image image : trial.images) {
                if (image.priority == priority) {
                    priorityOhe = image;
                }
            }
        }
        return priorityOhe;
    }
    /**
     * Sizes the view from the image's pixel width and height, with the width set to the screen
     * width, then loads the thumbnail into it.
     */
    private void loadImage(Image image, ImageView imageView) {
        ViewRect.ofPixels(image.width, image.height)
                .setWidth(ViewSize.ofScreenWidth()).applyTo(imageView);
        ImageLoadManager.getInstance().displayThumbnail(image.url, imageView);
    }
    /**
     * Asks the server for share records of type "Trial" (as ShareProcess.reportShare records them) with this
     * trial's id.
     */
    private ShareCompleteRequest buildShareRequest() {
        ShareCompleteRequest request = new ShareCompleteRequest();
        request.shareableType = "Trial";
        // The id is sent as a string.
        request.shareableId = trial.id + "";
        return request;
    }
}
