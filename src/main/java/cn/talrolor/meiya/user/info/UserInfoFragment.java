/*
 * Shows one user's profile as a pull-to-refresh list whose header holds user info and status, and
 * whose rows are either that user's published feeds or favorites, switched by two header tabs.
 * `onCreate` fetches per-user lists and cache maps from `MeiyaDataManager`, then registers list
 * and follow observers plus an EventBus subscription; `onDestroy` removes them all.
 * `onViewCreated` must build the list and header before filling them from caches. A
 * pull-to-refresh reloads everything from the server, and the observers push results back into the
 * adapter. Scrolling fades in a pink title bar and slides the header background. When the viewed
 * id is the signed-in user, settings replace back and extra edit actions apply.
 */
package cn.talrolor.meiya.user.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.RouterExtras;
import cn.talrolor.meiya.aa.base.SimpleResponseCallback;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import com.evvarel.meiya.view.PtrListView;
import com.evvarel.meiya.view.PtrScrollCallback;
import cn.talrolor.meiya.aa.widget.dialog.MeiyaDialogHelper;
import cn.talrolor.meiya.common.PageApi;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.FeedModel;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.common.m.UserStatus;
import cn.talrolor.meiya.data.DataSyncEvent;
import cn.talrolor.meiya.data.MeiyaDataManager;
import cn.talrolor.meiya.data.follow.FollowManager;
import cn.talrolor.meiya.data.list.FavoriteList;
import cn.talrolor.meiya.data.list.PublishedList;
import cn.talrolor.meiya.data.map.UserCacheMap;
import cn.talrolor.meiya.data.map.UserStatusCacheMap;
import cn.talrolor.meiya.data.observable.UiObserver;
import cn.talrolor.meiya.good.cover.CoverActivity;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.settings.SettingsFragment;
import cn.talrolor.meiya.user.edit.AccountInfoEditActivity;
import cn.talrolor.meiya.user.p.FavouriteProcess;
import cn.talrolor.meiya.user.v.FollowsListActivity;
import cn.talrolor.meiya.web.MyWebActivity;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.evvarel.logger.Logger;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.paveldudka.util.FastBlur;

import de.greenrobot.event.EventBus;

import java.util.Observable;
import java.util.Observer;

public class UserInfoFragment extends BaseFragment {

    public static final Logger logger = APP.loggerFactory.getLogger("UserInfoFragment");

    /**
     * Bundle key written by both factory methods and read back in `onCreate`; a missing value
     * yields user id 0.
     */
    public static final String ARG_USER_ID = "user_id";

    /**
     * Opens the fragment full-screen inside `SingleFragmentActivity`, passing the user id as its
     * arguments.
     */
    public static void startAsActivity(Context context, int userId) {
        Bundle args = new Bundle();
        args.putInt(ARG_USER_ID, userId);
        SingleFragmentActivity.start(context, UserInfoFragment.class, args);
    }

    /**
     * Builds an instance for embedding in another screen; the arguments must be set before the
     * fragment is attached so `onCreate` can read them.
     */
    public static UserInfoFragment create(int userId) {
        Bundle b = new Bundle();
        b.putInt(ARG_USER_ID, userId);
        UserInfoFragment userInfoFragment = new UserInfoFragment();
        userInfoFragment.setArguments(b);
        return userInfoFragment;
    }

    /**
     * The view fields below are filled by `ButterKnife.inject` in `onCreateView` and nulled again
     * in `onDestroyView`.
     */
    PtrListView ptrList;

    ImageView ivHeaderBackground;
    FrameLayout flHeaderBackground;
    FrameLayout flContent;

    TextView tvPinkTitle;
    RelativeLayout rlPinkTitleBar;

    ImageView ivEmpty;
    TextView tvEmpty;
    LinearLayout llEmpty;
    LinearLayout llLoading;

    ImageView ivWhiteBack;
    ImageView ivWhiteSettings;
    ImageView ivPinkBack;
    ImageView ivPinkSettings;

    PageApi mPageApi;

    MeiyaDialogHelper mMeiyaDialogHelper;

    /**
     * Created in `setupListView`, so it is null until `onViewCreated` runs; every refresh method
     * dereferences it.
     */
    UserInfoHeaderViewHolder mHeaderViewHolder;

    //dependency
    FavoriteList mFavorites;
    PublishedList mPublished;
    UserCacheMap mUserCacheMap;
    UserStatusCacheMap mUserStatusCacheMap;
    //fragment arguments
    int mUserId = 0;
    //header background translation config
    int mHeaderBackgroundTransitionYInitial = 0;
    /**
     * Last scroll offset reported by the list, reused by both the title-bar fade and the
     * background offset.
     */
    int mPrePtrListViewScrollY = 0;
    /**
     * Pixel height of the title bar; three times this height is the scroll distance over which the
     * pink bar fades in.
     */
    int mTitleBarHeight = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageApi = new PageApi(getActivity());
        mMeiyaDialogHelper = new MeiyaDialogHelper(getActivity());
        // Defaults to 0 when the argument is absent.
        mUserId = new RouterExtras(getArguments()).getInt(ARG_USER_ID ,0);
        // Compares the signed-in id with the viewed id as text; for example, id 42 becomes "42".
        isSelfMode = AppHelper.getUserId().equals("" + mUserId);
        MeiyaDataManager meiyaDataManager = MeiyaDataManager.getInstance(getActivity());
        mFavorites = meiyaDataManager.getFavoriteList(mUserId);
        mPublished = meiyaDataManager.getPublishedList(mUserId);
        mUserCacheMap = meiyaDataManager.getUserCacheMap();
        mUserStatusCacheMap = meiyaDataManager.getUserStatusCacheMap();
        // Observers are added here and removed only in `onDestroy`, so they can fire while no view
        // exists; they guard on `ptrList` for that reason.
        mFavorites.addObserver(mFavoritesObserver);
        mPublished.addObserver(mPublishedObserver);
        mTitleBarHeight = getResources().getDimensionPixelSize(R.dimen.user_info_title_bar_height);

        mFollowManager = new FollowManager(getActivity());
        // A follow or unfollow through this manager triggers `mFollowObserver`, which re-reads the
        // user's status.
        mFollowManager.addObserver(mFollowObserver);

        // Paired with the unregister(this) call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info_b, container, false);
        // Must run before any view field is used; it fills every view field from the inflated
        // layout.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logger.debug("onViewCreated: message.");

        // Order matters: `setupListView` creates the header holder and adapter that every
        // following call uses.
        setupListView();

        setListHeaderView();

        // These reads use the cache maps, so a previously loaded user can show at once, before any
        // network round trip.
        refreshUserInfo();
        refreshUserStatuses();
        refreshListViews();

        // If published feeds were never loaded, the loading view stays up until a list observer
        // reports data.
        if (mPublished.isEverLoaded()) {
            llLoading.setVisibility(View.GONE);
            refreshEmptyViews();
        }

        setupTitleBar();

        if (isSelfMode) {
            // The cover entry is wired only for the signed-in user's own profile, and it reacts
            // only while the published tab is showing.
            View vgMeiyaCover = findViewById(R.id.ll_meiya_cover);
            vgMeiyaCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowingPublished) {
                        startActivity(new Intent(getActivity(), CoverActivity.class));
                    }
                }
            });
        }
    }


    /**
     * Starts the pink bar fully transparent; `INVISIBLE` (not `GONE`) keeps each hidden icon's
     * space so the bar layout does not shift between modes.
     */
    private void setupTitleBar() {
        // init title bar state
        ViewHelper.setAlpha(rlPinkTitleBar, 0);
        if (isSelfMode) {
            ivWhiteBack.setVisibility(View.INVISIBLE);
            ivPinkBack.setVisibility(View.INVISIBLE);
            ivWhiteSettings.setVisibility(View.VISIBLE);
            ivPinkSettings.setVisibility(View.VISIBLE);
        } else {
            ivWhiteBack.setVisibility(View.VISIBLE);
            ivPinkBack.setVisibility(View.VISIBLE);
            ivWhiteSettings.setVisibility(View.INVISIBLE);
            ivPinkSettings.setVisibility(View.INVISIBLE);
        }
    }


    FollowManager mFollowManager;

    /**
     * Starts true, so the published tab is shown first.
     */
    boolean isShowingPublished = true;

    boolean isSelfMode = false;

    /**
     * Wires the header's tabs, avatar and badge. Each tab listener acts only when the selection
     * actually changes, which avoids rebuilding the adapter on a repeat tap.
     */
    private void setListHeaderView() {
        mHeaderViewHolder.setFollowListener(mFollowManager);
        if (isSelfMode) {
            mHeaderViewHolder.hideFollowButton();
        }
        mHeaderViewHolder.setFavoriteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowingPublished) {
                    isShowingPublished = false;
                    refreshListViews();
                    refreshEmptyViews();
                }
            }
        });
        mHeaderViewHolder.setPublishedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShowingPublished) {
                    isShowingPublished = true;
                    refreshListViews();
                    refreshEmptyViews();
                }
            }
        });
        // Tapping the avatar opens the account editor only on the user's own profile; on others it
        // does nothing.
        mHeaderViewHolder.setAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelfMode) {
                    AccountInfoEditActivity.startEdit(getActivity());
                }
            }
        });
        mHeaderViewHolder.setTalentBadgeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebActivity.start(getActivity(), Global.Url.talentsPageUrl, "达人申请");
            }
        });

        // Computes the background offset once the header is wired; a pull-to-refresh repeats this.
        initHeaderBackgroundTranslationY();
    }

    /**
     * Derives the background's starting offset from the content height. If `flContent` is already
     * laid out, it computes now; otherwise it defers to a layout listener. Example: content height
     * 1200 px and bubble height 300 px give -900; at scroll 100 the translation becomes -1000.
     */
    private void initHeaderBackgroundTranslationY() {

        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Guards against a layout callback that arrives after `ButterKnife.reset` has
                // nulled the field.
                if (flContent != null) {
                    //user fragment content view height of the fragment view.
                    int contentViewHeight = flContent.getHeight();
                    //bubble layout fixed height
                    int bubbleLayoutHeight = getResources().getDimensionPixelSize(R.dimen.bubble_layout_height);
                    //translationY is mHeaderBackgroundTransitionYInitial - scrollY;
                    //at scrollY 0 the background is moved up by contentViewHeight - bubbleLayoutHeight
                    mHeaderBackgroundTransitionYInitial = -(contentViewHeight - bubbleLayoutHeight);

                    refreshHeaderBackgroundTranslationY();
                }
            }
        };

        if (flContent.getHeight() != 0) {
            onGlobalLayoutListener.onGlobalLayout();
        } else {
            ViewUtil.addLayoutListener(flContent, onGlobalLayoutListener);
        }
    }

    /**
     * Rebuilds the adapter from whichever list the current tab selects, then syncs the tab checked
     * state in the header.
     */
    void refreshListViews() {
        mUserInfoFeedListAdapter.clear();
        mUserInfoFeedListAdapter.addAll(isShowingPublished ? mPublished : mFavorites);
        mUserInfoFeedListAdapter.notifyDataSetChanged();
        mHeaderViewHolder.setTabChecked(isShowingPublished);
    }

    UserInfoFeedListAdapter mUserInfoFeedListAdapter;

    /**
     * The header is inflated against the list view with attach set to false, so its layout params
     * come from the list while the list still adds it itself.
     */
    private void setupListView() {
        View vHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.user_info_header, ptrList.getListView(), false);
        mHeaderViewHolder = new UserInfoHeaderViewHolder(vHeaderView);
        mHeaderViewHolder.setFansClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowsListActivity.startFansList(mUserId);
            }
        });
        mHeaderViewHolder.setFollowCountClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowsListActivity.startStarList(mUserId);
            }
        });


        mUserInfoFeedListAdapter = new UserInfoFeedListAdapter(getActivity());
        mUserInfoFeedListAdapter.setUserId(mUserId);

        ObservableListView lv = (ObservableListView)ptrList.getListView();
        // The header is added before the adapter is set, and it occupies position 0 of the list.
        lv.addHeaderView(vHeaderView);
        lv.setAdapter(mUserInfoFeedListAdapter);

        ptrList.setListViewHandler(new PtrListView.PtrListViewHandler() {
            @Override
            public void onLoadMore() {
                if (isShowingPublished) {
                    mPublished.loadMoreFromServer();
                } else {
                    mFavorites.loadMoreFromServer();
                }
            }

            @Override
            public void onRefresh() {
                refreshUserStatusesFromServer();
                refreshUserInfoFromServer();
                mPublished.refreshFromServer();
                mFavorites.refreshFromServer();
                initHeaderBackgroundTranslationY();
            }
        });

        ptrList.setScrollCallback(new PtrScrollCallback() {
            @Override
            public void onScroll(int scrollY) {
                mPrePtrListViewScrollY = scrollY;
                refreshPinkTitleBarAlpha();
                refreshHeaderBackgroundTranslationY();
                // Moves the empty-state view up with the content, so it scrolls as if it were part
                // of the list.
                llEmpty.setTranslationY(-mPrePtrListViewScrollY);
            }
        });

        ptrList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts the header row, whose item is null, hence the null check below.
                Feed feed = (Feed) ptrList.getListView().getItemAtPosition(position);
                if (feed != null) {
                    FeedModel model = (FeedModel) feed.getModel();
                    if (model != null) {
                        // A deleted item in the user's own favorites tab cannot be opened, so the
                        // dialog offers to remove the favorite instead; every other item opens
                        // through `PageApi`.
                        if (model.isDeleted() && isSelfMode && !isShowingPublished) {
                            showFavoriteDeletedDialogAndDeleteIt(feed.id);
                        } else {
                            mPageApi.open(feed);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a confirm dialog. On confirm it calls the removal request and only toasts the outcome,
     * with the exception message appended on failure; the cancel button has no listener.
     */
    private void showFavoriteDeletedDialogAndDeleteIt(final int favoriteId) {
        mMeiyaDialogHelper.showDialog("原内容已被删除",
                "删除收藏",  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FavouriteProcess favouriteProcess = new FavouriteProcess();
                        favouriteProcess.removeFavouriteWithCallback(favoriteId, new BaseProcess.ResponseCallBack<Boolean>() {
                            @Override
                            public void onResponse(HttpResponse<Boolean> response) {
                                ToastUtil.showToast("删除收藏成功！");
                            }

                            @Override
                            public void onException(HttpException exception) {
                                ToastUtil.showToast("删除收藏失败，请重试, " + exception.message);
                            }
                        });
                    }
                }, "取消", null);
    }

    /**
     * Picks empty or non-empty from the active tab's list. The text depends on both tab and self
     * mode, giving four messages, while the icon depends only on the tab.
     */
    private void refreshEmptyViews() {
        boolean isEmpty = isShowingPublished ? mPublished.isEmpty() : mFavorites.isEmpty();
        if (!isEmpty) {
            llEmpty.setVisibility(View.INVISIBLE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(isShowingPublished ?
                    (isSelfMode ? R.string.no_publish_posterous_for_self : R.string.no_publish_posterous)
                    : (isSelfMode ? R.string.no_favor_posterous_for_self : R.string.no_favor_posterous));
            ivEmpty.setImageResource(isShowingPublished ? R.drawable.ic_empty_publish : R.drawable.ic_empty_favor);
        }
    }

    private void refreshPinkTitleBarAlpha() {
        if (rlPinkTitleBar != null) {
            // Alpha is scroll divided by three title-bar heights, clamped to 0..1; with a 50 px
            // bar, scroll 75 gives 0.5 and scroll 300 gives 1.
            float alpha = Math.max(0, Math.min(1, (float) mPrePtrListViewScrollY / (mTitleBarHeight * 3)));
            ViewHelper.setAlpha(rlPinkTitleBar, alpha);
        }
    }

    private void refreshHeaderBackgroundTranslationY() {
        // Scrolling down by n pixels moves the background up by n from its starting offset,
        // keeping it in step with the list.
        int translationY = mHeaderBackgroundTransitionYInitial - mPrePtrListViewScrollY;
        flHeaderBackground.setTranslationY(translationY);
    }

    /**
     * Bypasses the cache and rebinds the header with the server's status; the status cache map is
     * keyed by the user id as a string.
     */
    private void refreshUserStatusesFromServer() {
        mUserStatusCacheMap.refreshFromServer(mUserId + "", new SimpleResponseCallback<UserStatus>() {
            @Override
            public void onResponse(HttpResponse<UserStatus> response) {
                mHeaderViewHolder.bindStatus(response.data);
            }
        });
    }

    /**
     * Wrapped in `UiObserver`, it ignores updates while the favorites tab is hidden or the view is
     * gone. When all pages are loaded, `setFinished` stops further load-more; both spinners are
     * then cleared and the list and empty views rebuilt.
     */
    Observer mFavoritesObserver = new UiObserver(new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (!isShowingPublished && ptrList != null) {
                if (mFavorites.isLoadComplete()) {
                    ptrList.setFinished(true);
                }
                ptrList.setLoadingMoreFinished();
                ptrList.setRefreshingComplete();
                refreshListViews();
                refreshEmptyViews();

                llLoading.setVisibility(View.GONE);
            }
        }
    });
    /**
     * Same as the favorites observer but for published feeds, acting only while that tab is
     * visible.
     */
    Observer mPublishedObserver = new UiObserver(new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (isShowingPublished && ptrList != null) {
                if (mPublished.isLoadComplete()) {
                    ptrList.setFinished(true);
                }
                ptrList.setLoadingMoreFinished();
                ptrList.setRefreshingComplete();
                refreshEmptyViews();
                refreshListViews();

                llLoading.setVisibility(View.GONE);
            }
        }
    });
    Observer mFollowObserver = new UiObserver(new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            refreshUserStatuses();
        }
    });

    /**
     * Reads the status through the cache map, which can answer without a network request; a server
     * refresh uses `refreshUserStatusesFromServer` instead.
     */
    private void refreshUserStatuses() {
        mUserStatusCacheMap.get(mUserId + "", new SimpleResponseCallback<UserStatus>() {
            @Override
            public void onResponse(HttpResponse<UserStatus> response) {
                mHeaderViewHolder.bindStatus(response.data);
            }
        });
    }

    /**
     * The user cache map is keyed by the numeric id, unlike the status map.
     */
    public void refreshUserInfo() {
        mUserCacheMap.get(mUserId, new SimpleResponseCallback<User>() {
            @Override
            public void onResponse(HttpResponse<User> response) {
                refreshUserInfoViewsByResponse(response);
            }
        });
    }

    private void refreshUserInfoViewsByResponse(HttpResponse<User> response) {
        // A response without data leaves the header, background and title unchanged.
        if (response.data != null) {
            mHeaderViewHolder.bindUser(response.data, response.data.talent);
            showBlurBackground(response.data.avatarUrl);

            if (tvPinkTitle != null) {
                tvPinkTitle.setText(response.data.username);
            }
        }
    }

    private void refreshUserInfoFromServer() {
        mUserCacheMap.refreshFromServer(mUserId, new SimpleResponseCallback<User>() {
            @Override
            public void onResponse(HttpResponse<User> response) {
                refreshUserInfoViewsByResponse(response);
            }
        });
    }

    /**
     * Shows the avatar as a blurred header background. It clones the thumbnail options, uses a
     * gray placeholder while loading, and fades the result in over 1000 ms. Images are scaled to
     * 400x400 and blurred with radius 10 before display.
     */
    void showBlurBackground(String url) {
        if (ivHeaderBackground != null) {
            ImageLoadManager m = ImageLoadManager.getInstance();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cloneFrom(m.getThumbnailOptions())
                    .showImageForEmptyUri(0)
                    .showImageOnFail(0)
                    .showImageOnLoading(0)
                    .showImageOnLoading(new ColorDrawable(Color.rgb(147, 147 , 147)))
                    .preProcessor(new BitmapProcessor() {
                        @Override
                        public Bitmap process(Bitmap bitmap) {
                            if (bitmap == null) {
                                return null;
                            }
                            Bitmap scaledBmp = Bitmap.createScaledBitmap(bitmap, 400, 400, false);
                            // `createScaledBitmap` can return the same instance when the size
                            // already matches, so the source is recycled only if a new bitmap was
                            // made.
                            if (scaledBmp != bitmap) {
                                bitmap.recycle();
                            }

                            try {
                                Bitmap radiousBitmap = FastBlur.doBlur(scaledBmp, 10, false);
                                return radiousBitmap;
                            } finally {
                                scaledBmp.recycle();
                            }
                        }
                    })
                    .displayer(new FadeInBitmapDisplayer(1000, true, false, false))
                    .build();
            // A null listener means load success or failure is not observed here.
            m.display(url, ivHeaderBackground, options, null);
        }
    }

    void onClickBack() {
        getActivity().onBackPressed();
    }

    void onClickSettings() {
        SettingsFragment.startAsActivity(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are checked on every resume, not only the visible one; any resulting change
        // reaches the UI through the list observers.
        mFavorites.checkCacheStatus();
        mPublished.checkCacheStatus();
    }

    /**
     * EventBus invokes this on the main thread. The adapter and header holder outlive the view,
     * but `llEmpty` does not, hence the null check.
     */
    public void onEventMainThread(DataSyncEvent event) {
        refreshUserStatuses();

        refreshListViews();
        if (llEmpty != null) {
            refreshEmptyViews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields while observers and the EventBus subscription stay active until
        // `onDestroy`.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes each observer and the EventBus registration added in `onCreate`, so none of them
        // calls into this fragment after it is destroyed.
        mFavorites.deleteObserver(mFavoritesObserver);
        mPublished.deleteObserver(mPublishedObserver);
        mFollowManager.deleteObserver(mFollowObserver);

        EventBus.getDefault().unregister(this);
    }
}
