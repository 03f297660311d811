/*
 * Runs the header of a user profile screen. It switches between a published tab and a favorites
 * tab, loads the user's published feeds into a grid, and fetches the user's live-room state. The
 * constructor's order matters: it injects views, stores the user id and fragment, builds a
 * UserInfoHelper, calls the subclass hook setupHeader, and then initView sets the tab state, wires
 * the listeners and creates the adapter. Subclasses supply the header-specific binding through
 * abstract hooks. The fields showPublished, page, feeds and user are shared by the click
 * listeners, the network callbacks and the visibility updates.
 */
package com.evvarel.meiya.ui.main.user.header;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.live.online.OnlineLiveActivity;
import com.evvarel.meiya.ui.live.record.LiveRecordActivity;
import com.evvarel.meiya.ui.live.replay.LiveReplayActivity;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;
import com.evvarel.meiya.ui.main.user.UserInfoTabView;
import com.evvarel.meiya.ui.main.user.UserTutorialsActivity;
import com.evvarel.meiya.ui.main.user.adapter.TutorUserPublishedAdapter;
import com.evvarel.meiya.ui.tutorial.detail.TutorialDetailActivity;
import com.evvarel.baselibrary.log.file.LogHelper;
import com.evvarel.meiya.util.Toaster;
import com.evvarel.meiya.view.OnFollowButtonClickExtListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseUserInfoHeaderPresenter {
    @InjectView(R.id.gvPublished)
    GridView gvPublished;
    @InjectView(R.id.layoutTutorPublished)
    RelativeLayout layoutTutorPublished;
    @InjectView(R.id.viewStubTitleBar)
    ViewStub viewStubTitleBar;
    @InjectView(R.id.viewStubOtherTitleBar)
    ViewStub viewStubOtherTitleBar;
    @InjectView(R.id.viewStubOtherUserHeader)
    ViewStub viewStubOtherUserHeader;

    @InjectView(R.id.viewStubUserHeader)
    ViewStub viewStubUserHeader;
    @InjectView(R.id.tvPublished)
    UserInfoTabView tvPublished;

    @InjectView(R.id.tvFavorite)
    UserInfoTabView tvFavorite;

    @InjectView(R.id.tvMoreTutorials)
    TextView tvMoreTutorials;

    @InjectView(R.id.llEmpty)
    LinearLayout llEmpty;

    @InjectView(R.id.tvEmpty)
    TextView tvEmpty;

    @InjectView(R.id.ivEmpty)
    ImageView ivEmpty;


    protected UserInfoFragment fragment;
    protected TutorUserPublishedAdapter publishedAdapter;
    protected UserInfoHelper infoHelper;

    /**
     * true means the published tab is selected and false means favorites; updateEmptyView and
     * updateTutorialsVisibility both branch on it.
     */
    protected boolean showPublished = true;

    /**
     * Page number for the next published request. It is set back to 1 on each published-tab click
     * and goes up after each successful load.
     */
    private int page = 1;
    protected int pageSize;
    /**
     * The grid's item clicks index into this list by position, so it has to match the adapter's
     * data; loadPublishedTutors fills both from the same response body.
     */
    List<Feed> feeds = new ArrayList<>();

    /**
     * Stays null until setUser receives a non-null user. liveClickListener and loadLivingInfo read
     * its fields, so setUser must have run before either is used.
     */
    protected User user;
    protected int userId;

    /**
     * setupHeader runs inside this superclass constructor and before initAdapter. At that point
     * publishedAdapter is still null, and field initializers in the subclass have not run yet.
     */
    public BaseUserInfoHeaderPresenter(View v, int userId, UserInfoFragment fragment) {
        ButterKnife.inject(this, v) ;
        this.userId = userId;
        this.fragment = fragment;
        infoHelper = new UserInfoHelper(fragment, userId);
        setupHeader();
        initView();
    }

    private void initView() {
        setPublishedTab(showPublished);
        // Selecting the published tab restarts paging at page 1 and requests the list again; the
        // visibility update here uses the old feeds until the response arrives.
        tvPublished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublished = true;
                selectedIndex = -1;
                setPublishedTab(showPublished);
                setPublishedMode(showPublished);
                fragment.showUserPostsTab(showPublished);
                page = 1;
                loadPublishedTutors();
                updateTutorialsVisibility();
            }
        });
        // Selecting favorites starts no network request; page and feeds keep their values.
        tvFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublished = false;
                selectedIndex = -1;
                setPublishedTab(showPublished);
                setPublishedMode(showPublished);
                fragment.showUserPostsTab(showPublished);
            }
        });
        initAdapter();
    }

    protected abstract void setupHeader();


    /**
     * Checks exactly one tab: true checks tvPublished and unchecks tvFavorite, and false does the
     * reverse.
     */
    private void setPublishedTab(boolean isPublishedTutorial) {
        tvPublished.setChecked(isPublishedTutorial);
        tvFavorite.setChecked(!isPublishedTutorial);
    }

    private void initAdapter() {
        // The adapter is created here but only attached to gvPublished after a successful load, in
        // loadPublishedTutors.
        publishedAdapter = new TutorUserPublishedAdapter(fragment.getActivity());
        tvMoreTutorials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTutorialsActivity.start(fragment.getActivity(), userId, user);
            }
        });
        gvPublished.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the GrowingIO analytics agent before handling it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The tutorial check and the live-room check run independently. A tutorial with a
                // null model returns before the live-room check. A tutorial with id 42 opens its
                // detail screen with the string "42".
                Feed feed = feeds.get(position);
                if (feed.isTutorial()){
                    Tutorial tutorial = (Tutorial) feed.getModel();
                    if (tutorial==null){
                        return;
                    }
                    TutorialDetailActivity.start(fragment.getActivity(),tutorial.id+"");
                }
                if (feed.isLiveRoom()) {
                    Intent intent = new Intent(fragment.getActivity(), LiveReplayActivity.class);
                    intent.putExtra("room_id", feed.getModelId());
                    fragment.getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * userStatus must be non-null. The two tab counters are set here and the subclass then binds
     * the remaining fields.
     */
    public final void setUserStatus(UserStatus userStatus) {
        tvPublished.setNumber(userStatus.postCount);
        tvFavorite.setNumber(userStatus.favoriteCount);

        bindUserStatus(userStatus);
    }

    public final void setUser(User user) {
        // A null user is ignored, so the user set earlier and its binding are kept.
        if (user != null) {
            this.user = user;
            bindUser(user);
        }
    }

    protected abstract void bindUserStatus(UserStatus userStatus);

    protected abstract void bindUser(User user);

    protected abstract void setPublishedMode(boolean publishedMode);

    public void setFollowListener(OnFollowButtonClickExtListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    public final boolean isShowingPublished() {
        return showPublished;
    }

    public final boolean isFavoritesShowing() {
        return !showPublished;
    }

    /**
     * Does nothing while llEmpty is null. Example: on the published tab, if the fragment reports
     * an empty list but the adapter still holds 3 items, the empty view stays GONE. On the
     * favorites tab, only the fragment's flag decides.
     */
    public final void updateEmptyView() {
        if(llEmpty != null){
            refreshHeader();

            if (showPublished){
                llEmpty.setVisibility(fragment.isPublishListEmpty() && (publishedAdapter.getCount()==0) ? View.VISIBLE : View.GONE);
            }else {
                llEmpty.setVisibility(fragment.isFavoriteListEmpty()? View.VISIBLE : View.GONE);
            }

        }
    }


    protected abstract void refreshHeader();

    /**
     * Nothing is requested for userId 0. page starts at 1 and goes up by one after each success. A success replaces feeds and
     * the adapter data rather than appending. A server-side error toasts its message; HTTP errors
     * and failures toast a generic loading error.
     */
    public final void loadPublishedTutors() {
        if (userId != 0) {
            // The user id is sent as its decimal string, so userId 15 becomes "15".
            RestClient.getInstance().getApiService().getPublishedTutors(page, userId + "").enqueue(new Callback<HttpResponse<List<Feed>>>() {
                @Override
                public void onResponse(Call<HttpResponse<List<Feed>>> call, Response<HttpResponse<List<Feed>>> response) {
                    if (response.isSuccessful()) {
                        // The body's own success flag is checked separately from the HTTP status;
                        // on a server-side failure it carries the message that is toasted.
                        if (response.body().isSuccess()) {
                            pageSize = response.body().data.size();
                            page = page + 1;
                            feeds = response.body().data;
                            publishedAdapter.refreshData(response.body().data);
                            // The adapter is set again on every success, which also attaches it
                            // the first time.
                            gvPublished.setAdapter(publishedAdapter);
                            updateTutorialsVisibility();

                        } else {
                            new Toaster(fragment.getActivity()).shortToast(response.body().message);
                        }
                    } else {
                        new Toaster(fragment.getActivity()).shortToast(R.string.snackbar_feed_error_loading_more);
                    }
                }

                @Override
                public void onFailure(Call<HttpResponse<List<Feed>>> call, Throwable t) {
                    new Toaster(fragment.getActivity()).shortToast(R.string.snackbar_feed_error_loading_more);
                }
            });
        }
    }

    /**
     * The published block is shown only on the published tab when at least one feed is loaded. The
     * "more" link appears only when there are more feeds than the adapter's maximum: with a
     * maximum of 6, 7 feeds show the link and 6 hide it.
     */
    public final void updateTutorialsVisibility() {
        if (showPublished && feeds.size() > 0) {
            layoutTutorPublished.setVisibility(View.VISIBLE);
            if (feeds.size() > publishedAdapter.getMaxCount()){
                tvMoreTutorials.setVisibility(View.VISIBLE);
            }else {
                tvMoreTutorials.setVisibility(View.GONE);
            }
        } else {
            layoutTutorPublished.setVisibility(View.GONE);
        }

    }

    protected void onSettingsClick() {
        fragment.onClickSettings();
    }


    /**
     * Goes through onSettingsClick so that a subclass can change what the settings button does by
     * overriding that method.
     */
    protected View.OnClickListener settingsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onSettingsClick();
        }
    };

    /**
     * Opens the same tutorials screen as tvMoreTutorials, for this header's userId and current
     * user.
     */
    protected View.OnClickListener tutorialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserTutorialsActivity.start(fragment.getActivity(), userId, user);
        }
    };


    /**
     * Both tab clicks set this back to -1.
     */
    protected int selectedIndex = -1;
    /**
     * Uses the isLiving, isOwnLiving and livingRoomId values that loadLivingInfo copies onto the
     * user. Your own live room opens the recording screen, another user's live room opens the
     * viewer, and a user who is not live gets a toast.
     */
    protected View.OnClickListener liveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (user.isLiving) {
                if (user.isOwnLiving) {
                    LiveRecordActivity.start(user.livingRoomId);
                } else {
                    OnlineLiveActivity.start(user.livingRoomId);
                }
            } else {
                new Toaster(fragment.getActivity()).shortToast(R.string.snackbar_userinfo_not_living);
            }
        }
    };

    /**
     * Copies the room state onto the current user and rebinds it through setUser. isOwnLiving is
     * true only when the room is this user's and the logged-in user id equals this header's userId. A
     * missing body, a non-ok reply or a null room leave the user unchanged; a non-ok reply is only
     * logged.
     */
    public final void loadLivingInfo() {
        RestClient.getInstance().getApiService().showLiving(userId).enqueue(new Callback<HttpResponse<LiveRoom>>() {
            @Override
            public void onResponse(Call<HttpResponse<LiveRoom>> call, Response<HttpResponse<LiveRoom>> response) {
                // Under Retrofit, body() is null for a non-2xx reply, so that case falls through
                // without any action.
                HttpResponse<LiveRoom> resp = response.body();
                if (resp != null) {
                    if (resp.isSuccess()) {
                        LiveRoom livingRoom = resp.data;
                        if (livingRoom != null) {
                            user.isLiving = livingRoom.status == LiveRoom.Status.LIVING;
                            user.livingRoomId = livingRoom.id;
                            // Example: the header's userId is 7 and the room's user_id is 7. If
                            // the logged-in id is 7 this gives true; if it is 9 it gives false.
                            user.isOwnLiving = livingRoom.user_id == userId && UserManager.getInstance().getUserId() == userId;
                            // Passing the user through setUser again makes the subclass run
                            // bindUser with the new live state.
                            setUser(user);
                        }
                    } else {
                        LogHelper.debug(resp.message);
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<LiveRoom>> call, Throwable t) {
                // A failed request is only printed; the user keeps its previous live state.
                t.printStackTrace();
            }
        });
    }
}
