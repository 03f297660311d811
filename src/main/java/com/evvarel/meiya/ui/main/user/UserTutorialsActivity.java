/*
 * Screen listing a user's published tutorials and live replays, opened through start with the
 * user's id, name and badge flags carried as intent extras. onBaseCreate reads the extras and sets
 * the layout; initView binds views and styles the title bar; initData builds the adapter and wires
 * a ListController to the user's TutorialPublishedList from DataManager. Tapping a row opens
 * either the tutorial detail page or the live replay, depending on the feed type.
 */
package com.evvarel.meiya.ui.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.data.list.TutorialPublishedList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.settings.SettingsHelper;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.live.replay.LiveReplayActivity;
import com.evvarel.meiya.ui.main.user.adapter.MoreTutorAdapter;
import com.evvarel.meiya.ui.tutorial.detail.TutorialDetailActivity;

public class UserTutorialsActivity extends BaseActivity {

    /**
     * Passed to FollowManager as its tag.
     */
    private static final String TAG = UserTutorialsActivity.class.getSimpleName();

    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_USER_NAME = "user_name";
    private static final String EXTAR_IS_TALENT = "is_talent";
    private static final String EXTRA_IS_MDOS = "is_i_mdos";

    /**
     * Copied from the intent extras in onBaseCreate.
     */
    private int mUserId;
    private String mUserName = "";
    private boolean mIsTalent = false;
    private boolean mIsMdos = false;

    @InjectView(R.id.lvTutorList)
    MyListView lvTutorList;

    private ListController<Feed> mMyListController = new ListController<>();
    MoreTutorAdapter mTutorAdapter;// 列表adpter
    private TutorialPublishedList mTutorialPublishedList;
    private FollowManager mFollowManager;


    /**
     * A null user still opens the screen, with title " " and both badge flags false.
     */
    public static void start(Context context, int userId, User user) {
        Intent intent = new Intent(context, UserTutorialsActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NAME, user == null ? " " : user.username);
        intent.putExtra(EXTAR_IS_TALENT, user == null ? false : user.isTalent());
        intent.putExtra(EXTRA_IS_MDOS, user != null && user.isMIdol());
        context.startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // Falls back to -1 when the id extra is missing.
        mUserId = getIntent().getIntExtra(EXTRA_USER_ID, -1);
        mUserName = getIntent().getStringExtra(EXTRA_USER_NAME);
        mIsTalent = getIntent().getBooleanExtra(EXTAR_IS_TALENT, false);
        mIsMdos = getIntent().getBooleanExtra(EXTRA_IS_MDOS, false);
        // The layout must be set here, because ButterKnife.inject in initView looks up lvTutorList
        // in the activity's content.
        setContentView(R.layout.activity_more_tutorials);
    }

    @Override
    protected void initView() {
        ButterKnife.inject(this);
        setupTitleBar();
    }

    @Override
    protected void initData() {
        initAdapter();
        setDataToListView();
    }

    private void setupTitleBar() {
        getBaseTitleBar().showDivideLine();
        getBaseTitleBar().setTitleText(mUserName);
        getBaseTitleBar().getTitleTextView().setTextColor(getResources().getColor(R.color.pink));

        // The idol badge takes precedence over the talent badge; the page name is only set for
        // non-idol users.
        if (mIsMdos) {
            getBaseTitleBar().getTitleRightImageView().setVisibility(View.VISIBLE);
            SettingsHelper.getInstance(getBaseContext()).showIdolBadge(getBaseTitleBar().getTitleRightImageView());
        } else {
            if (mIsTalent) {
                getBaseTitleBar().getTitleRightImageView().setVisibility(View.VISIBLE);
                SettingsHelper.getInstance(getBaseContext()).showTalentBadge(getBaseTitleBar().getTitleRightImageView());
            }
            setPageName("个人主页-更多视频");
        }

    }

    private void initAdapter() {
        mFollowManager = new FollowManager(this, TAG);
        mTutorAdapter = new MoreTutorAdapter(this);
    }

    private void setDataToListView() {
        // The data list is keyed by mUserId, and the controller ties it to the list view and
        // adapter in one setup call.
        mTutorialPublishedList = DataManager.getInstance().getTutorialPublishedList(mUserId);
        mMyListController.withListView(lvTutorList)
                .withDataList(mTutorialPublishedList)
                .withAdapter(mTutorAdapter)
                .setup();
        mTutorAdapter.changeBackupItemArray(mTutorialPublishedList);
        lvTutorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reports the click to the GrowingIO agent before it is handled.
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                Feed feed = mTutorAdapter.getItem(i);
                if (feed != null) {
                    // The two type checks are independent, but a tutorial feed with a null model
                    // returns early, so the live-room check is skipped for it.
                    if (feed.isTutorial()) {
                        Tutorial tutorial = ((Tutorial) feed.getModel());
                        if (tutorial == null) {
                            return;
                        }
                        TutorialDetailActivity.start(UserTutorialsActivity.this, String.valueOf(tutorial.id));
                    }
                    if (feed.isLiveRoom()) {
                        // Live rooms open by the feed's model id, with no null check on a model.
                        LiveReplayActivity.start(feed.getModelId());
                    }
                }
            }
        });
    }
}
