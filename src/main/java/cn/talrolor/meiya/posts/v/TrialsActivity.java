/*
 * Shows one free trial with its comment thread in a pull-to-refresh list, and lets the user
 * comment, reply, delete comments, share the trial and confirm a recipient when applying. initData
 * reads the trial id from the intent. loadTrial then fetches the trial, binds it to the adapter
 * and share dialog, and only after that loads the first comment page. Pulling up pages on from the
 * last shown comment, and the refreshing flag decides whether results replace or extend the
 * adapter's items. Text from the input layout goes through onInputChanged and sendHandle to
 * sendCallback, which patches the adapter and the trial's comment count. EventBus is registered in
 * onCreate and unregistered in onDestroy, so the onEventMainThread handlers only receive events in
 * between.
 */
package cn.talrolor.meiya.posts.v;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.base.p.VolleyManager;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import com.evvarel.meiya.view.timer.TimerTextView;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Recipients;
import cn.talrolor.meiya.common.m.Trial;
import cn.talrolor.meiya.common.p.CommenSendHandle;
import cn.talrolor.meiya.common.v.ReplyCallback;
import cn.talrolor.meiya.common.v.RequestCallback;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.main.p.CommentsProcess;
import cn.talrolor.meiya.posts.m.PostsCommentsRequest;
import cn.talrolor.meiya.posts.p.PostsInfoProcess;
import cn.talrolor.meiya.share.ShareDialog;
import cn.talrolor.meiya.share.ShareProcess;
import cn.talrolor.meiya.trial.ConfirmRecipientDialog;
import cn.talrolor.meiya.trial.NewRecipientsDialog;
import cn.talrolor.meiya.trial.RecipientsActivity;
import cn.talrolor.meiya.trial.TrialsAdapter;
import cn.talrolor.meiya.trial.TrialsProcess;
import cn.talrolor.meiya.user.account.LoginDialog;
import cn.talrolor.meiya.user.account.LoginSuccessEvent;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the input change listener to receive text to send, and both pull listeners so the
 * list drives pull-down reload and pull-up paging.
 */
public class TrialsActivity extends BaseActivity implements EmojInputLayout.OnInputChangeListener, PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Zero means no usable id was parsed: initData then loads nothing, and the value is also part
     * of the share preference keys.
     */
    private int trialId = 0;

    MyPullToRefreshListView listView;
    TrialsAdapter adapter;

    /**
     * True makes the next comment response replace the adapter's items, false appends it; it
     * starts true so the first load replaces.
     */
    private boolean refreshing = true;

    private SharedPreferences preferences;
    private TrialsProcess trialsProcess;
    private PostsInfoProcess postsInfoProcess;
    private CommentsProcess commentsProcess;
    private CommenSendHandle sendHandle;
    private EmojInputLayout inputLayout;
    private EditText editText;
    /**
     * Photos attached to the outgoing comment; passed to sendHandle.submit and cleared by
     * clearSentInput after a successful send.
     */
    private ArrayList<Image> images;
    /**
     * Holds only the latest page delivered to commentsCallback, not the accumulated list the
     * adapter shows.
     */
    private List<Comment> comments;

    private NewRecipientsDialog newRecipientsDialog;
    /**
     * Recipient shown in the confirm dialog, taken from RecipientsActivity's result or from the
     * user's first saved recipient.
     */
    private Recipients selectedRecipients;

    /**
     * Stays null until loadTrial succeeds; onInputChanged, sendCallback and deleteComment read it
     * directly, so they rely on the trial having loaded.
     */
    private Trial trial;

    /**
     * Shared by the first-page load and the paging load; showComments uses the refreshing flag to
     * merge the result.
     */
    RequestCallback<Object> commentsCallback = new RequestCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            comments = (List<Comment>) data;
            showComments();
            if (listView != null) {
                listView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(Object data) {
            // A failure shows the payload's text, marks the list as errored and ends the refresh
            // so the pull header stops spinning.
            ToastUtil.showToastNow(data.toString());
            if (listView != null) {
                listView.showLoadError();
                listView.onRefreshComplete();
            }
        }
    };

    /**
     * Passed to TrialsAdapter, so its rows call back here for replying, cancelling a reply and
     * opening the delete menu.
     */
    ReplyCallback replyCallback = new ReplyCallback() {
        @Override
        public void onReport(Comment comment) {
            commentsProcess.setReplyTo(comment);
            if (inputLayout != null) {
                // A top-level comment (parentId null or 0) gets one hint and a nested comment the
                // other, each with the author's name.
                if (comment.parentId == null || comment.parentId == 0) {
                    inputLayout.setInputHint("评论 " + comment.user.username);
                } else {
                    inputLayout.setInputHint("回复 " + comment.user.username);
                }
                // The photo button is hidden while replying and restored by resetInputToPost.
                inputLayout.setTakePhotoVisible(false);
                inputLayout.setFocus(true);
            }
        }

        @Override
        public void onDismiss() {
            if (inputLayout != null) {
                resetInputToPost();
            }
        }

        @Override
        public void onReply(Comment comment) {
            showCommentMenu(comment);
        }
    };

    private DialogUtil dialogUtil;
    private Dialog actionDialog;
    private Dialog shareDialog;
    private View shareEntry;
    private ShareProcess shareProcess;
    private ConfirmRecipientDialog confirmRecipientDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any event is posted for the onEventMainThread handlers
        // below to run.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_trial);
    }

    @Override
    protected void initViews() {
        setTitleText("免费试用");
        showDivideLineBelowActionBar();
        showMenuBtn(true);
        shareEntry = findViewById(R.id.trial_share_img);
        images = new ArrayList<Image>();
        adapter = new TrialsAdapter(this, replyCallback);
        postsInfoProcess = new PostsInfoProcess();
        commentsProcess = new CommentsProcess();
        commentsProcess.initDraft();
        dialogUtil = new DialogUtil();

        inputLayout = (EmojInputLayout) findViewById(R.id.main_input_layout);
        // One photo per comment; setupPhotoInput sets the same limit again.
        inputLayout.setMaxPhotoCount(1);
        sendHandle = new CommenSendHandle(this, inputLayout);
        editText = inputLayout.getEditText();


        listView = (MyPullToRefreshListView) findViewById(R.id.lv_trial);
        listView.setAdapter(adapter);
        // Blank labels leave the pull header without text.
        listView.getLoadingLayoutProxy().setPullLabel("");
        listView.getLoadingLayoutProxy().setRefreshingLabel("");
        listView.getLoadingLayoutProxy().setReleaseLabel("");
        listView.clearLabels();

        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);
        inputLayout.setOnInputChangeListener(this);

        // The dialog shown here is built by setupShareDialog once the trial has loaded.
        shareEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.show();
            }
        });
        hideSoftKeyboard();
        // Progress stays visible until loadTrial answers or initData finds no id.
        showProgress(true);
    }

    @Override
    protected void initData() {
        try {
            // The id arrives as a string because startTrialActivity writes it that way; "42"
            // parses to 42, while a missing extra or a value outside int range throws and leaves
            // 0.
            trialId = Integer.parseInt(getIntent().getStringExtra("id"));
        } catch (Exception e) {
            // a missing or invalid id leaves trialId at 0
        }
        // Only a valid id creates the trial process and starts loading; otherwise the progress is
        // simply hidden.
        if (trialId != 0) {
            trialsProcess = new TrialsProcess();
            loadTrial();
        } else {
            showProgress(false);
        }
        // setupPhotoInput uses inputLayout, so initViews must already have run.
        setupPhotoInput();
        // Private preference file holding per-trial share state written by saveSharePlatform.
        preferences = getSharedPreferences("trials_tag", Context.MODE_PRIVATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo and other results the input layout handles are consumed first so they are not read
        // as recipient results.
        if (inputLayout.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        switch (requestCode) {
            // 10018 is the request code both recipient dialogs use to start RecipientsActivity.
            case 10018:
                // A returned recipient replaces the selection; open dialogs are closed and the
                // confirm dialog is rebuilt around the new choice.
                if (data != null) {
                    selectedRecipients = (Recipients) data.getSerializableExtra(RecipientsActivity.EXTRA_RECIPIENT);
                    dismissRecipientDialogs();
                    showRecipientDialog();
                } else {
                    // With no data, fall back to the user's first saved recipient, or ask for a
                    // new one when there are none.
                    if (AccountManager.getDefaultInstance().getUser().recipients != null && AccountManager.getDefaultInstance().getUser().recipients.size() > 0) {
                        selectedRecipients = AccountManager.getDefaultInstance().getUser().recipients.get(0);
                        showRecipientDialog();
                    } else {
                        showNewRecipientDialog();
                    }
                }
                break;
        }

    }

    /**
     * Writes the long id as a string, e.g. 42 becomes "42", to match the getStringExtra read in
     * initData.
     */
    public static void startTrialActivity(Context context, long trialId) {
        Intent intent = new Intent(context, TrialsActivity.class);
        intent.putExtra("id", trialId + "");
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        inputLayout.hideKeyboard();
        if (inputLayout != null) {
            inputLayout.setOnInputChangeListener(null);
            inputLayout = null;
        }
        if (images != null) {
            images.clear();
            images = null;
        }
        if (comments != null) {
            comments.clear();
            comments = null;
        }
        if (commentsCallback != null) {
            commentsCallback = null;
        }
        if (replyCallback != null) {
            replyCallback = null;
        }
        if (listView != null) {
            // The countdown view in the list is found by its "timeTag" tag and stopped so it does
            // not keep ticking after the screen closes.
            TimerTextView view = (TimerTextView) listView.findViewWithTag("timeTag");
            if (view != null) {
                view.stop();
            }
        }
        // Cancels requests VolleyManager holds under this class so none complete against the
        // destroyed screen.
        VolleyManager.getInstance().cancelAll(TrialsActivity.class);
    }

    /**
     * Used for the first load and for pull-down refresh; comments load only after a non-null trial
     * arrives, because the request needs the trial's id.
     */
    public void loadTrial() {
        trialsProcess.getTrialById(trialId + "", new BaseProcess.ResponseCallBack<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> response) {
                trial = (Trial)response.data;
                showProgress(false);
                if (trial != null) {
                    bindTrial();
                    loadComments();
                } else {
                    ToastUtil.showToastNow("暂无数据");
                }
            }

            @Override
            public void onException(HttpException e) {
                // Error codes beginning with "-4" get a fixed message; any other code shows the
                // server's message.
                if (e.code.startsWith("-4")) {
                    ToastUtil.showToastNow("原内容已被删除.");
                } else {
                    ToastUtil.showToastNow(e.message);
                }
                if (inputLayout != null) {
                    // A failed load also resets the input.
                    inputLayout.resetInput();
                }
                showProgress(false);
            }
        });
    }

    /**
     * Rebuilds the share dialog each time so sharing always uses the most recently loaded trial.
     */
    private void bindTrial() {
        if (trial != null) {
            adapter.setTrial(trial);
        }
        adapter.notifyDataSetChanged();
        setupShareDialog(trial);
    }

    /**
     * Refreshing replaces the list; paging appends, and an empty page marks the end, e.g. a
     * pull-up returning no comments calls showNoMoreData.
     */
    private void showComments() {
        if (comments == null) {
            comments = new ArrayList<Comment>();
        }
        if (refreshing) {
            adapter.setItems(comments);
        } else {
            adapter.addAll(comments);
            if (comments.isEmpty() && listView != null) {
                listView.showNoMoreData();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadComments() {
        // Offset 0 asks for comments from the start through reloadComments, unlike paging's
        // loadComments.
        postsInfoProcess.reloadComments(buildCommentsRequest(0), commentsCallback);
    }

    /**
     * The offset is the id of the last shown comment, not a count; page stays 1 and order is
     * ascending, and commentableId stays unset while trial is null.
     */
    private PostsCommentsRequest buildCommentsRequest(int offset) {
        PostsCommentsRequest commentsRequest = new PostsCommentsRequest();
        commentsRequest.commentableType = "Trial";
        commentsRequest.page = 1;
        commentsRequest.offset = offset;
        commentsRequest.order = "asc";
        if (trial != null) {
            commentsRequest.commentableId = "" + trial.id;
        }
        return commentsRequest;
    }

    /**
     * Top-level rows plus their replies, to compare with trial.commentCount; three rows with 2, 0
     * and 1 replies give 3 + 3 = 6.
     */
    private int countComments() {
        int i = adapter.getCount();
        for (Comment item : adapter.getItems()) {
            i += item.repliesCount;
        }
        return i;
    }

    /**
     * Clears the photos in the layout and the local list, then returns to commenting on the trial.
     */
    public void clearSentInput() {
        inputLayout.clearPhotos();
        images.clear();
        resetInputToPost();
    }

    /**
     * Resetting the draft and reply target makes the next send a new top-level comment.
     */
    public void resetInputToPost() {
        inputLayout.hideFaceOnTouch();
        inputLayout.setInputHint("评论 楼主");
        inputLayout.setTakePhotoVisible(true);
        commentsProcess.initDraft();
        commentsProcess.setReplyTo(null);
        hideKeyboard();
    }

    /**
     * One button deletes the comment and the other cancels, and both dismiss the dialog.
     */
    private void showCommentMenu(final Comment comment) {
        actionDialog = dialogUtil.createSimpleDialog(this, 2131296285, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_tv_update:
                        TrialsActivity.this.deleteComment(comment);
                        if (actionDialog != null) {
                            actionDialog.dismiss();
                        }
                        break;
                    case R.id.tv_cancel:
                        if (actionDialog != null) {
                            actionDialog.dismiss();
                        }
                        break;
                }
            }
        });
        // The dialog is shown only while the activity is not finishing, since a dialog on a
        // finishing window can fail to show.
        if (!isFinishing()) {
            actionDialog.show();
        }
    }

    /**
     * The callback shows the progress dialog on showToastByRes, applies the removal on updateField
     * and hides progress with a toast on showToast.
     */
    private void deleteComment(final Comment comment) {
        this.commentsProcess.deleteComment(comment, new ViewCallback() {
            @Override
            public void showToastByRes(int resId) {
                TrialsActivity.this.showProgressDialog("删除中");
            }

            @Override
            public void updateField(String fieldName, Object res) {
                // A reply is removed from whichever parent's children contain it, lowering that
                // parent's replies count; a top-level comment is removed from the adapter.
                if (comment.parentId != null && comment.parentId != 0) {
                    for (Comment item : TrialsActivity.this.adapter.getItems()) {
                        if (item.children.contains(comment)) {
                            item.children.remove(comment);
                            item.repliesCount--;
                            TrialsActivity.this.adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    TrialsActivity.this.adapter.remove(comment);
                    TrialsActivity.this.adapter.notifyDataSetChanged();
                }
                // The trial's count drops by one in both cases, keeping countComments comparable
                // to it.
                TrialsActivity.this.trial.commentCount--;
                TrialsActivity.this.hideProgressDialog();
            }

            @Override
            public void showToast(String msg) {
                TrialsActivity.this.hideProgressDialog();
                ToastUtil.showToastNow(msg);
            }
        });
    }

    public void hideKeyboard() {
        ViewUtil.hideSoftInput(editText);
    }

    public void setupPhotoInput() {
        inputLayout.setTakePhotoVisible(true);
        inputLayout.setMaxPhotoCount(1);
    }

    /**
     * Content is sent only for a logged-in user; otherwise a login dialog opens and nothing is
     * submitted.
     */
    @Override
    public void onInputChanged(String content) {
        if (AppHelper.isLoggedIn()) {
            sendHandle.submit(content, images, sendCallback, trial.id, "Trial", commentsProcess);
        } else {
            new LoginDialog(TrialsActivity.this).show();
        }
    }

    /**
     * Handles the result of a send started in onInputChanged.
     */
    private ViewCallback sendCallback = new ViewCallback() {
        @Override
        public void showToastByRes(int resId) {
        }

        @Override
        public void updateField(String fieldName, Object res) {
            sendHandle.dismissProgress();
            ToastUtil.showToastNow("评论成功");
            Comment comment = (Comment) res;
            // A reply is added to the loaded parent whose id equals its parentId, and that
            // parent's replies count rises.
            if (comment.parentId != null && comment.parentId != 0) {
                for (Comment item : adapter.getItems()) {
                    if (item.id.equals(comment.parentId)) {
                        item.children.add(comment);
                        item.repliesCount++;
                    }
                }
            } else {
                // A top-level comment is appended only when every comment is already loaded: with
                // countComments 6 and commentCount 6 it is added, at 4 of 6 it is left for paging
                // to load.
                if (countComments() >= trial.commentCount) {
                    adapter.add(comment);
                }
            }
            // Incremented after the comparison, so the check above uses the count from before this
            // comment.
            trial.commentCount++;
            adapter.notifyDataSetChanged();
            clearSentInput();
            editText.setText("");
        }

        @Override
        public void showToast(String msg) {
            sendHandle.dismissProgress();
            ToastUtil.showToastNow(msg);
        }
    };

    /**
     * Pull-down reloads the trial and the first page, replacing the list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = true;
        loadTrial();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = false;
        loadMoreComments();
    }

    /**
     * With no rows there is no last id to page from, so the refresh just ends; a null last item
     * also ends it and shows no more data.
     */
    private void loadMoreComments() {
        if (adapter.isEmpty()) {
            listView.onRefreshComplete();
        } else {
            if (adapter.getLastItem() != null) {
                PostsCommentsRequest commentsRequest = buildCommentsRequest(adapter.getLastItem().id);
                postsInfoProcess.loadComments(commentsRequest, commentsCallback);
            } else {
                listView.onRefreshComplete();
                listView.showNoMoreData();
            }
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        setPullLabels(refreshView, direction);
    }

    /**
     * After a successful share, the platform is remembered for this trial and the share is
     * reported.
     */
    public void onEventMainThread(ShareProcess.ShareSuccessEvent event) {
        saveSharePlatform(true, event.platformName);
        new ShareProcess(getApplicationContext()).reportShare(trial, event.platformName);
    }

    /**
     * Keys include trialId so each trial keeps its own entry; commit writes synchronously.
     */
    private void saveSharePlatform(boolean shared, String platName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(trialId + "trials_share", shared);
        editor.putString("platName - " + trialId, platName);
        editor.commit();
    }

    /**
     * Comment rows can also open the delete menu by posting this event.
     */
    public void onEventMainThread(FullCommentViewHolder.ShowDeleteCommentDialogEvent<Comment> event) {
        showCommentMenu(event.value);
    }

    /**
     * After login, a share recorded for this trial is reported again with the stored platform
     * name.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        if (preferences.getBoolean(trialId + "", false)) {
            String platName = preferences.getString("platName - " + trialId, "");
            new ShareProcess(getApplicationContext()).reportShare(trial, platName);
        }
    }

    public void onEventMainThread(ShareProcess.PostShareSuccessEvent event) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A touch outside the input layout's bounds hides the soft keyboard; with the layout at y 1500
     * and height 120, a touch at y 800 hides it and one at y 1550 does not. The event is always
     * dispatched on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int[] l = new int[2];
        if (inputLayout == null || inputLayout == null) return super.dispatchTouchEvent(ev);
        inputLayout.getLocationInWindow(l);
        int x = l[0];
        int y = l[1];
        int w = inputLayout.getWidth();
        int h = inputLayout.getHeight();

        // a touch outside the input layout hides the input
        if (!(ev.getY() > y && ev.getY() < (y + h) && ev.getX() > x && ev
                .getX() < (x + w))) {
            ViewUtil.hideSoftInput(this, inputLayout);

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The share process carries the trial owner's id when the trial has a user, and the menu
     * shares an object built from this trial.
     */
    private void setupShareDialog(final Trial trial) {
        if (trial != null && trial.user() != null) {
            shareProcess = new ShareProcess(this, trial.user().id + "");
        } else {
            shareProcess = new ShareProcess(this);
        }
        ShareDialog.ShareMenuListener listener = new ShareDialog.ShareMenuListener() {
            @Override
            public void onWechatSession() {
                shareProcess.shareToWechatMoments(shareProcess.createShareObject(trial));
            }

            @Override
            public void onWechatTimeline() {
                shareProcess.shareToWechat(shareProcess.createShareObject(trial));
            }

            @Override
            public void onWeibo() {
                shareProcess.shareToSinaWeibo(shareProcess.createShareObject(trial));
            }

            @Override
            public void onQzone() {
                shareProcess.shareToQZone(shareProcess.createShareObject(trial));
            }

            @Override
            public void onCopyLink() {

            }

            @Override
            public void onFavorite() {

            }

            @Override
            public void onReport() {

            }
        };
        shareDialog = new ShareDialog(this, 3, false, listener);
    }

    /**
     * A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
     */
    public void showRecipientDialog() {
        if (confirmRecipientDialog == null || !confirmRecipientDialog.isShowing()) {
            confirmRecipientDialog = new ConfirmRecipientDialog(TrialsActivity.this, selectedRecipients, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.recipients_cancel:
                            dismissConfirmDialog();
                            Log.i("ss","sasas");
                            break;
                        // Saving opens RecipientsActivity and discards the dialog so
                        // onActivityResult builds a fresh one with the new choice.
                        case R.id.recipients_save:
                            startActivityForResult(new Intent(TrialsActivity.this, RecipientsActivity.class), 10018);
                            confirmRecipientDialog.dismiss();
                            confirmRecipientDialog = null;
                            break;
                        // Confirming applies for the trial through the adapter.
                        case R.id.recipients_complete_confirm:
                            adapter.applyForTrial(true);
                            confirmRecipientDialog.dismiss();
                            break;
                    }
                }
            });

            confirmRecipientDialog.show();
        }
    }

    /**
     * Same guard as the confirm dialog; OK opens RecipientsActivity under request code 10018.
     */
    private void showNewRecipientDialog() {
        if (newRecipientsDialog == null || !newRecipientsDialog.isShowing()) {
            newRecipientsDialog = new NewRecipientsDialog(TrialsActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.recipients_cancel:
                            newRecipientsDialog.dismiss();
                            break;
                        case R.id.recipients_ok:
                            TrialsActivity.this.startActivityForResult(new Intent(TrialsActivity.this, RecipientsActivity.class), 10018);
                            TrialsActivity.this.dismissNewRecipientDialog();
                            break;

                    }
                }
            });
            newRecipientsDialog.show();
        }
    }

    /**
     * Nulling after dismissal lets the show methods create a fresh dialog next time.
     */
    private void dismissConfirmDialog() {
        if (confirmRecipientDialog != null && confirmRecipientDialog.isShowing()) {
            confirmRecipientDialog.dismiss();
            confirmRecipientDialog = null;
        }
    }

    private void dismissNewRecipientDialog() {
        if (newRecipientsDialog != null && newRecipientsDialog.isShowing()) {
            newRecipientsDialog.dismiss();
            newRecipientsDialog = null;
        }
    }

    private void dismissRecipientDialogs() {
        dismissConfirmDialog();
        dismissNewRecipientDialog();
    }
}
