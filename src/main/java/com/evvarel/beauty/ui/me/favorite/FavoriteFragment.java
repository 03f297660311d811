/*
 * Shows a user's favorites as a dated tab list whose rows are rendered according to content type.
 * getData fetches a page of MyFavorite records and rewraps each one as a MeTabData marked
 * "Favorite", keeping the server's pagination. It then passes that page, together with mLastData,
 * through MeTabData.transform. setItemType turns each row into a type key, and newItem maps the
 * key to a renderer, falling back to FavoriteItem. updateSuspensionBar sets the floating year
 * label from a given item. Analytics page events are sent only when mCanRefresh is set.
 */
package com.evvarel.beauty.ui.me.favorite;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.data.model.MyFavorite;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.me.MeTabAbstractFragment;
import com.evvarel.beauty.ui.me.answer.item.AnswerItemView;
import com.evvarel.beauty.ui.me.favorite.adapter.FavoriteItem;
import com.evvarel.beauty.ui.me.feature.ItemFeature;
import com.evvarel.beauty.ui.me.good.item.ItemGood;
import com.evvarel.beauty.ui.me.video.item.ItemTutorial;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FavoriteFragment extends MeTabAbstractFragment<MeTabData> {

    private static final String UMENG_PAGE_NAME_MY_FAVORITE = "我的收藏";

    public FavoriteFragment() {
    }

    /**
     * Both constructors pass the user id, and optionally the refresh flag, straight to the base
     * fragment.
     */
    public FavoriteFragment(long userId) {
        super(userId);
    }

    public FavoriteFragment(long userId, boolean canRefresh) {
        super(userId, canRefresh);
    }

    @Override
    protected Observable<HttpResponseWithPagination<List<MeTabData>>> getData(int pageSize, int page, long offset) {
        return ApiClient.getInstance().getApi().getFavorites(mUserId, pageSize, page,offset)
                .compose(ResponseTransformers.<List<MyFavorite>>unwrapWithPagination())
                .flatMap(new Func1<HttpResponseWithPagination<List<MyFavorite>>, Observable<HttpResponseWithPagination<List<MeTabData>>>>() {
                    @Override
                    public Observable<HttpResponseWithPagination<List<MeTabData>>> call(HttpResponseWithPagination<List<MyFavorite>> favoriteData) {

                        // A new envelope is built rather than reused because its element type
                        // changes from MyFavorite to MeTabData.
                        HttpResponseWithPagination<List<MeTabData>> userPagination = new HttpResponseWithPagination<>();
                        List<MeTabData> tutorialItems = new ArrayList<>();
                        Iterator<MyFavorite> routesIterator = favoriteData.data.iterator();
                        // Each favorite becomes one row, in server order. An empty page yields an
                        // empty list.
                        while (routesIterator.hasNext()) {
                            MeTabData meTabData = new MeTabData();
                            MyFavorite tempFavorite = routesIterator.next();
                            meTabData.id = tempFavorite.id;
                            meTabData.createdTime = tempFavorite.createdTime;
                            // The "Favorite" marker makes setItemType pick contextableType, the
                            // favorited model's own type, as the row key.
                            meTabData.feedableType = "Favorite";
                            meTabData.contextableType = tempFavorite.favoriteableType;
                            meTabData.contextable = tempFavorite.model;
                            tutorialItems.add(meTabData);
                        }
                        // Pagination is copied unchanged, so the next page request follows the
                        // server's values.
                        userPagination.pagination = favoriteData.pagination;
                        userPagination.data = tutorialItems;
                        return Observable.just(userPagination);
                    }


                }).map(new Func1<HttpResponseWithPagination<List<MeTabData>>, HttpResponseWithPagination<List<MeTabData>>>() {
                    @Override
                    public HttpResponseWithPagination<List<MeTabData>> call(HttpResponseWithPagination<List<MeTabData>> datas) {
                        // The rewrapped page and the previously loaded data are given to
                        // MeTabData.transform, and its result is what the list receives.
                        return MeTabData.transform(mLastData,datas);
                    }
                });
    }

    @Override
    protected void initView() {
        super.initView();
        initEmpty();
    }

    private void initEmpty(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_favorite, null, false);
        // Same rule as the fans list: viewing someone else's favorites swaps in the "other" empty
        // text.
        if (mUserId != AccountManager.getInstance().getUserId()) {
            TextView tv = (TextView) view.findViewById(R.id.tv_empty_favorite);
            tv.setText(getString(R.string.empty_favorite_other));
        }
        mRlvTab.setEmptyView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page events are tracked only when the fragment was created with refresh enabled.
        if (mCanRefresh) {
            UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_MY_FAVORITE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCanRefresh) {
            UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_MY_FAVORITE);
        }
    }

    @Override
    protected ItemViewDelegate newItem(Object type) {
        // Example: a row keyed "Answer" gets AnswerItemView(false). A key matching none of the
        // four names gets a FavoriteItem that shares mDataList, so it can read the previous row's
        // date.
        return type.equals("Tutorial") ? new ItemTutorial(false) :
                type.equals("Answer") ? new AnswerItemView(false) :
                type.equals("Good") ? new ItemGood(false) :
                type.equals("Feature") ? new ItemFeature(false) :
                new FavoriteItem(mDataList);
    }

    @Override
    protected Object setItemType(MeTabData item) {
        // Example: a favorite with feedableType "Favorite" and contextableType "Tutorial" returns
        // "Tutorial". Any other feedableType is returned as is.
        return item.feedableType.equals("Favorite") ? item.contextableType : item.feedableType;
    }

    @Override
    protected void updateSuspensionBar(MeTabData item) {
        // The item has no display year. If the label already shows the item's year, it is kept
        // visible and moved back to the top. If the item's year is the current one, the label is
        // hidden. Otherwise the label shows the item's year.
        if (TextUtils.isEmpty(item.getShowYear())){
            if (item.getYear().equals(mTvTabDate.getText().toString())){
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setY(0);
                return;
            } else if (item.getYear().equals(TimeUtils.getCurrentYearText())) {
                mTvTabDate.setVisibility(View.GONE);
                return;
            }
            mTvTabDate.setVisibility(View.VISIBLE);
            mTvTabDate.setText(item.getYear());
            mTvTabDate.setY(0);
        }else {
            // The item has a display year. The current year hides the label; any other year is
            // shown at the top.
            if (item.getShowYear().equals(TimeUtils.getCurrentYearText())){
                mTvTabDate.setVisibility(View.GONE);
            }else {
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setY(0);
                mTvTabDate.setText(item.getShowYear());
            }
        }
    }
}
