/*
 * Shows a paged list of one user's followers. The base list fragment asks getData for each page,
 * and uses newItem and itemClick to draw rows and open them. The user id comes from the
 * constructor. onSaveInstanceState writes it and onCreate reads it back, so the id survives
 * recreation. The empty-list text changes when the list is not the signed-in user's own. Analytics
 * page start and end events follow onResume and onPause.
 */
package com.evvarel.beauty.ui.me.fans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Follow;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.me.AbstractSingleListFragment;
import com.evvarel.beauty.ui.me.fans.item.ItemFans;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.meiya.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Observable;

public class FansFragment extends AbstractSingleListFragment<Follow> {

    //友盟
    private static final String UMENG_PAGE_NAME_MY_FANS = "粉丝";

    /**
     * Id of the user whose followers are listed. It stays at the Java default of 0 when the
     * no-argument constructor is used and no saved state holds a value.
     */
    private long mUserId;

    /**
     * Bundle key under which mUserId is saved and restored.
     */
    private static final String KEY_USER_ID = "fans_user_id";

    /**
     * Android recreates fragments through this constructor; onCreate then restores mUserId from
     * the saved state.
     */
    public FansFragment() {
    }

    /**
     * The id given here outlives a recreation only because onSaveInstanceState stores it.
     */
    public FansFragment(long userId) {
        mUserId = userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null. The containsKey check keeps the constructor value
        // when the bundle lacks the key.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_USER_ID)) {
            mUserId = savedInstanceState.getLong(KEY_USER_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_USER_ID, mUserId);
    }

    @Override
    protected int listPerPage() {
        // Page size passed as pageSize to getData.
        return 50;
    }

    @Override
    protected Observable<HttpResponseWithPagination<List<Follow>>> getData(int pageSize, int page, long offset) {
        // Requests followers of mUserId with the type "User", passing page size, page and offset
        // through unchanged. The transformer unwraps the reply into the pagination envelope the
        // base list consumes.
        return ApiClient.getInstance().getApi().getFollowers(mUserId, "User", pageSize, page,offset)
                .compose(ResponseTransformers.<List<Follow>>unwrapWithPagination());
    }

    @Override
    protected void initView() {
        super.initView();
        initEmpty();
        // Adds a horizontal divider between rows, inset by the fans left margin and the notify
        // right margin.
        mRlvSingle.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divide_item_color)
                .sizeResId(R.dimen.divide_item_height)
                .marginResId(R.dimen.divide_margin_fans_left, R.dimen.divide_margin_notify_right)
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_MY_FANS);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_MY_FANS);
    }

    private void initEmpty(){
        // The empty view is inflated without a parent and handed to the list, which places it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_fans, null, false);
        // The layout's default text is kept for the signed-in user's own list. For anyone else's
        // list it is replaced with the "other" wording.
        if (mUserId != AccountManager.getInstance().getUserId()) {
            TextView tv = (TextView) view.findViewById(R.id.tv_empty_fans);
            tv.setText(getString(R.string.empty_fans_other));
        }
        mRlvSingle.setEmptyView(view);
    }

    @Override
    protected ItemViewDelegate newItem(Object type) {
        // Every row uses the same renderer, whatever type key is passed.
        return new ItemFans();
    }

    @Override
    protected void itemClick(Follow item) {
        User fan = item.fan;
        // Opens the personal page of the follower in the tapped row, using the fan's id.
        PersonPageActivity.start(mActivity, fan.id);
    }
}
