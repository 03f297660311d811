/*
 * Shows a paged list of the accounts one user follows, fetching up to 50 per request from the
 * follows API and drawing each row with ItemFollow. The user id comes from a constructor or, after
 * recreation, from saved state, and it sets both the request and the empty-view text. Clicks on
 * User rows open that person's page, and onResume and onPause bracket an analytics page visit.
 */
package com.evvarel.beauty.ui.me.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.FeedModel;
import com.evvarel.beauty.data.model.Follow;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.me.AbstractSingleListFragment;
import com.evvarel.beauty.ui.me.follow.item.ItemFollow;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.meiya.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Observable;

public class FollowFragment extends AbstractSingleListFragment<Follow> {

    /**
     * The same constant goes to onPageStart and onPageEnd, so both calls name one page.
     */
    private static final String UMENG_PAGE_NAME_MY_FOLLOW = "关注";
    private long mUserId;

    private static final String KEY_USER_ID = "follow_user_id";

    /**
     * Leaves mUserId at 0; the list and the empty-view text then depend on that id. Android
     * recreates fragments through this constructor; onCreate then restores mUserId from the saved
     * state.
     */
    public FollowFragment(){}

    /**
     * Only the field holds the id, so it survives recreation solely through onSaveInstanceState.
     */
    public FollowFragment(long userId){
        mUserId=userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The containsKey check keeps the constructor's value on a first creation, when there is
        // no saved state.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_USER_ID)) {
            mUserId = savedInstanceState.getLong(KEY_USER_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on every save so that a fragment rebuilt through the no-argument constructor
        // gets the id back in onCreate.
        outState.putLong(KEY_USER_ID, mUserId);
    }

    @Override
    protected int listPerPage() {
        // Passed to getData as pageSize, so each request asks for up to 50 follows.
        return 50;
    }

    @Override
    protected Observable<HttpResponseWithPagination<List<Follow>>> getData(int pageSize, int page, long offset) {
        // Requests the follows of mUserId with the fixed type "User", forwards pageSize, page and
        // offset unchanged, and unwraps the reply into a paginated list.
        return ApiClient.getInstance()
                .getApi()
                .getFollows(mUserId, "User", pageSize, page, offset)
                .compose(ResponseTransformers.unwrapWithPagination());
    }

    @Override
    protected void initView() {
        super.initView();
        // The empty view and the divider both act on the inherited mRlvSingle, so they are set up
        // after super.initView().
        initEmpty();

        mRlvSingle.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId( R.color.divide_item_color)
                .sizeResId( R.dimen.divide_item_height)
                .marginResId(R.dimen.divide_margin_fans_left, R.dimen.divide_margin_notify_right)
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_MY_FOLLOW);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_MY_FOLLOW);
    }

    private void initEmpty() {
        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_follow, null, false);
        // When the listed user is not the signed-in account, the layout's default text is replaced
        // with the other-user message; one's own list keeps the text from the layout.
        if (mUserId!= AccountManager.getInstance().getUserId()) {
            ((TextView) empty.findViewById(R.id.tv_empty_follow)).setText(getString(R.string.empty_follow_other));
        }
        mRlvSingle.setEmptyView(empty);
    }

    @Override
    protected ItemViewDelegate newItem(Object viewType) {
        return new ItemFollow();
    }


    @Override
    protected void itemClick(Follow clickedItem) {
        // Only User models open PersonPageActivity; a click on a row holding any other FeedModel
        // does nothing.
        FeedModel model=clickedItem.model;
        if(model instanceof User){
            User user= (User) model;
            PersonPageActivity.start(mActivity,user.id);
        }
    }
}
