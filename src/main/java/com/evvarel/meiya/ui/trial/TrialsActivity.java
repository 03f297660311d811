/*
 * Shows the detail page of one trial: the id from the launching intent drives an asynchronous
 * detail request, a comment-tree presenter, a share presenter and a head presenter. EventBus
 * events are handled on the main thread. A share success stores a per-trial flag and platform in
 * private preferences, and a refresh event shares again when that flag is set, then reloads the
 * head and the detail. Recipient dialogs are kept in fields so that a second one of the same kind
 * is not opened while one shows, and a recipient picked in another screen comes back through
 * onActivityResult.
 */
package com.evvarel.meiya.ui.trial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evvarel.meiya.R;
import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.TreeCommentList;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.event.ShareSuccessEvent;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Comment;
import cn.talrolor.meiya.common.m.Recipients;
import com.evvarel.meiya.model.Trial;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.post.tree.TreeCommentListPresenter;
import com.evvarel.meiya.ui.share.ShareHelper;
import com.evvarel.meiya.ui.share.object.TrialShareObject;
import com.evvarel.meiya.ui.trial.recipients.ConfirmRecipientDialog;
import com.evvarel.meiya.ui.trial.recipients.NewRecipientsDialog;
import com.evvarel.meiya.ui.trial.recipients.RecipientsActivity;
import com.evvarel.meiya.view.TitleBar;
import com.evvarel.meiya.view.timer.TimerTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TrialsActivity extends BaseFragmentActivity {

    /**
     * Key under which start() stores the trial id, as its decimal text.
     */
    public static final String EXTRA_ID = "id";
    /**
     * Name of the private preferences file that holds the per-trial share flag and platform.
     */
    public static final String TRIALS_TAG = "trials_tag";
    Trial mTrial;
    NewRecipientsDialog mNewRecipientsDialog;
    ConfirmRecipientDialog mConfirmRecipientDialog;
    /**
     * Trial id set in initData; -1 there marks a missing id, in which case no detail request is
     * made.
     */
    int mTrialsId = 0;
    /**
     * Comment tree fetched in getComments; it stays null when no trial is loaded and is passed to
     * the presenter as is.
     */
    TreeCommentList mTrialCommentList;
    TreeCommentListPresenter mTreeCommentListPresenter;
    private List<Comment> mCommentLists;
    private MyListView lvList;
    private TrialSharePresenter mTrialSharePresenter;
    private BundleReader mRouterExtras;
    private SharedPreferences mSharedPreferences;
    TrialHeadPresenter mTrialHeadPresenter;



    /**
     * The id travels as text, e.g. 42 becomes "42".
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, TrialsActivity.class);
        intent.putExtra(EXTRA_ID, String.valueOf(id));

        context.startActivity(intent);
    }


    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // Registration lets the onEventMainThread handlers below receive ShareSuccessEvent and
        // RefreshEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // initData reads the trial id from this reader, so it must be set before initData runs.
        mRouterExtras = new BundleReader(getIntent().getExtras());
        setContentView(R.layout.activity_trails_detail);

        mTreeCommentListPresenter = new TreeCommentListPresenter(this);
        addPresenterOnCreate(mTreeCommentListPresenter, savedInstanceState);

        mTrialSharePresenter = new TrialSharePresenter(this);
        mTrialHeadPresenter = new TrialHeadPresenter(this);
    }

    @Override
    protected void initView() {
        initBaseTitleBar();
        lvList = (MyListView) findViewById(R.id.lvList);
    }

    private TitleBar mTitleBar;
    private void initBaseTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.rlTitle);
        mTitleBar.setTitleText("免费试用");
        mTitleBar.showDivideLine();
        mTitleBar.showRightTextView();
        mTitleBar.showLeftTextView();
        mTitleBar.setRightDrawable(getResources().getDrawable(R.drawable.bg_btn_more));
        mTitleBar.setOnClickTitleBarListener(new TitleBarClickListener(this));

        setPageNameWithTitleBarText();
    }



    @Override
    protected void initData() {
        // A missing id yields -1, which skips the detail request but is still sent to the stats
        // tracker as "-1".
        mTrialsId = mRouterExtras.getInt("id", -1);
        if (mTrialsId != -1) {
            getTrialsDetail();
        }
        // The share handlers below read these preferences without a null check, so their events
        // must not arrive before initData.
        mSharedPreferences = getSharedPreferences(TRIALS_TAG, MODE_PRIVATE);

        StatsTracker.getInstance().trackTrialView(mTrialsId + "");
    }

    private void setupTreeCommentListPresenter() {
        // Sets up the presenter for "Trial" comments on the current id, with tree and first-level
        // callbacks, and hands it the tree from getComments, which may be null.
        mTreeCommentListPresenter.setCommentableId(mTrialsId)
                .setCommentType("Trial")
                .setCallback(new TreeCommentCallback(this))
                .setLevel1Callback(new Level1CommentCallback(this))
                .setCommentType("Trial")
                .setCommentTree(mTrialCommentList)
                .showCommentInput();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        User mCurrentUser = UserManager.getInstance().getUser();
        // Only this request code is handled. A recipient in the result replaces mRecipient, and
        // any open dialog is closed before the confirmation dialog opens with it.
        if (requestCode == 10018) {
            if (data != null && data.getSerializableExtra(RecipientsActivity.EXTRA_RECIPIENT) != null) {
                mRecipient = (Recipients) data.getSerializableExtra(RecipientsActivity.EXTRA_RECIPIENT);
                dismissDialog();
                showAddressDialog();
            } else {

                // Without a returned recipient, the signed-in user's first saved recipient is
                // confirmed; with no user or an empty list, the add-address dialog is shown
                // instead.
                if (mCurrentUser != null && mCurrentUser.recipients != null && mCurrentUser.recipients.size() > 0) {
                    mRecipient = UserManager.getInstance().getUser().recipients.get(0);
                    showAddressDialog();
                } else
                    showNoAddress();
            }
        }
    }

    final void showShare() {
        // mTrial may still be null if no detail response has been handled yet.
        mTrialSharePresenter.setTrial(mTrial);
        mTrialSharePresenter.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCommentLists != null) {
            mCommentLists.clear();
            mCommentLists = null;
        }
        // The countdown view is stopped so its timer does not outlive the activity; the null check
        // covers a layout without it.
        TimerTextView timerTextView = (TimerTextView) findViewById(R.id.tvTimegap);
        if (timerTextView != null)
            timerTextView.stop();
    }

    public void getTrialsDetail() {
        // Asynchronous; the result goes to TrialDetailCallback, nothing is returned here.
        getApiService().getTrialDetail(mTrialsId).enqueue(new TrialDetailCallback(this));
    }



    final void getComments() {
        // The tree is read from DataManager only once a trial is loaded, but the presenter is set
        // up either way.
        if (mTrial != null) {
            mTrialCommentList = DataManager.getInstance().getCommentTree(mTrialsId);
        }
        setupTreeCommentListPresenter();
    }

    public void onEventMainThread(ShareSuccessEvent shareEvent) {
        // The flag and platform are stored first, so a later RefreshEvent can repeat the share on
        // the same platform.
        saveShareResult(true, shareEvent.platform);
        if ("SinaWeibo".equals(shareEvent.platform)) {
            new ShareHelper(getApplicationContext()).share(new TrialShareObject(mTrial), shareEvent.platform);
        }

    }

    private void saveShareResult(boolean value, String platform) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Keys join the trial id with fixed text, e.g. id 42 gives "42trials_share" and "platName
        // - 42"; the RefreshEvent handler must build the same keys. commit writes synchronously.
        editor.putBoolean(mTrialsId + TrialsAdapter.TRIALS_SHARE, value);
        editor.putString("platName - " + mTrialsId, platform);
        editor.commit();
    }


    /**
     * The share flag is looked up under the key saveShareResult writes. The platform defaults to ""
     * when none was saved.
     */
    public void onEventMainThread(RefreshEvent event) {
        //分享
        if (mSharedPreferences.getBoolean(mTrialsId + TrialsAdapter.TRIALS_SHARE, false)) {
            String platName = mSharedPreferences.getString("platName - " + mTrialsId, "");
            // This handler does not clear the flag, so each later RefreshEvent shares again while
            // it stays true.
            new ShareHelper(getApplicationContext()).share(new TrialShareObject(mTrial), platName);
        }

        //刷新操作
        mTrialHeadPresenter.refresh();

        // The head and the trial detail are both reloaded on every refresh event.
        getTrialsDetail();
    }



    /**
     * Recipient shown by showAddressDialog, set in onActivityResult from the result or the user's
     * first saved recipient.
     */
    private Recipients mRecipient;

    public void showAddressDialog() {
        // A new dialog is built only when none exists or the old one is hidden, so calls while it
        // shows keep the first dialog and its recipient.
        if (null == mConfirmRecipientDialog || !mConfirmRecipientDialog.isShowing()) {
            mConfirmRecipientDialog = new ConfirmRecipientDialog(
                    TrialsActivity.this,
                    mRecipient,
                    new ConfirmRecipientClickListener(this));
            mConfirmRecipientDialog.show();
        }
    }

    private void showNoAddress(){
        // Same guard as showAddressDialog, for the dialog that offers to add an address.
        if (null == mNewRecipientsDialog || !mNewRecipientsDialog.isShowing()) {
            mNewRecipientsDialog = new NewRecipientsDialog(
                    TrialsActivity.this,
                    new NewRecipientClickListener(this));

            mNewRecipientsDialog.show();
        }
    }

    final void dismissWarnDialog() {
        // Only a showing dialog is dismissed and dropped; a hidden one keeps its reference until
        // the next show replaces it.
        if (null != mConfirmRecipientDialog && mConfirmRecipientDialog.isShowing()) {
            mConfirmRecipientDialog.dismiss();
            mConfirmRecipientDialog = null;
        }
    }

    final void dismissNoAddressDialog(){
        if(null != mNewRecipientsDialog && mNewRecipientsDialog.isShowing()){
            mNewRecipientsDialog.dismiss();
            mNewRecipientsDialog = null;
        }
    }

    private void dismissDialog(){
        // Closes both recipient dialogs; onActivityResult calls this before confirming a newly
        // returned recipient.
        dismissWarnDialog();
        dismissNoAddressDialog();
    }
}
