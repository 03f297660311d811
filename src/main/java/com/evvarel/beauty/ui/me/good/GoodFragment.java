/*
 * Lists one user's feed entries of type "Good" in the Me tab, page by page, and draws each with
 * ItemGood without its intro line. Each fetched page goes through MeTabData.transform together
 * with the inherited mLastData before it reaches the list. updateSuspensionBar sets the
 * visibility, text and position of the inherited mTvTabDate label for a given entry. onResume and
 * onPause bracket an analytics page visit.
 */
package com.evvarel.beauty.ui.me.good;

import android.text.TextUtils;
import android.view.View;

import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.me.MeTabAbstractFragment;
import com.evvarel.beauty.ui.me.good.item.ItemGood;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GoodFragment extends MeTabAbstractFragment<MeTabData> {

    private static final String UMENG_PAGE_NAME_ME_GOOD = "我的日记";

    public GoodFragment(){
    }

    public GoodFragment(long userId){
        super(userId);
    }

    public GoodFragment(long userId,boolean withSuspension){
        super(userId,withSuspension);
    }

    /**
     * The offset argument is not sent to getFeeds; only pageSize and page are.
     */
    @Override
    protected Observable<HttpResponseWithPagination<List<MeTabData>>> getData(int pageSize, int page, long offset) {
        // The feed type comes from setFeedType and the context type from the inherited
        // setContextType. The map step runs when a page arrives, so transform sees mLastData as it
        // is at that moment, not as it was when getData was called.
        return ApiClient.getInstance()
                .getApi()
                .getUserFeeds(mUserId, setFeedType(), setContextType(), pageSize, page)
                .compose(ResponseTransformers.unwrapWithPagination())
                .map(new Func1<HttpResponseWithPagination<List<MeTabData>>, HttpResponseWithPagination<List<MeTabData>>>() {
                    @Override
                    public HttpResponseWithPagination<List<MeTabData>> call(HttpResponseWithPagination<List<MeTabData>> pagination) {
                        return MeTabData.transform(mLastData, pagination);
                    }
                });
    }

    @Override
    protected String setFeedType() {
        return "Good";
    }

    @Override
    protected ItemViewDelegate newItem(Object viewType) {
        // Passing false makes every row hide its intro text line.
        return new ItemGood(false);
    }

    @Override
    protected void updateSuspensionBar(MeTabData tabData) {
        // With no showYear, getYear() decides the label. If the label already shows that year, it
        // is made visible and moved to y 0. If that year is the current year, the label is hidden.
        // Otherwise it shows the new year at y 0. For example, a label that reads year X and an
        // entry from year X keep the text and only reset the position.
        if(TextUtils.isEmpty(tabData.getShowYear())){
            if(tabData.getYear().equals(mTvTabDate.getText().toString())){
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setY(0);
            }else if(tabData.getYear().equals(TimeUtils.getCurrentYearText())){
                mTvTabDate.setVisibility(View.GONE);
            }else{
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setText(tabData.getYear());
                mTvTabDate.setY(0);
            }
        }else{
            // When showYear is present, the current year hides the label, and any other year
            // replaces the label's text and resets it to y 0.
            if(tabData.getShowYear().equals(TimeUtils.getCurrentYearText())){
                mTvTabDate.setVisibility(View.GONE);
            }else{
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setY(0);
                mTvTabDate.setText(tabData.getShowYear());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_ME_GOOD);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_ME_GOOD);
    }
}
