/*
 * Shows one user's tutorial feed as a paged list, on top of MeTabAbstractFragment, which supplies
 * mUserId, mLastData and the floating date header mTvTabDate. getData requests feeds whose feed
 * and context type are "Tutorial" and passes each page through MeTabData.transform together with
 * mLastData. newItem renders every row with ItemTutorial. updateSuspensionBar keeps the floating
 * year header in step with the item it is given, and onResume/onPause bracket each visit for page
 * analytics.
 */
package com.evvarel.beauty.ui.me.video;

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
import com.evvarel.beauty.ui.me.video.item.ItemTutorial;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TutorialFragment extends MeTabAbstractFragment<MeTabData> {

    /**
     * Page name for the analytics tracker; onPageStart and onPageEnd must receive the same string
     * so the two calls pair up.
     */
    private static final String UMENG_PAGE_NAME_ME_TUTORIAL = "我的视频";

    public TutorialFragment() {
    }

    public TutorialFragment(long userId, boolean showHeaderView) {
        super(userId, showHeaderView);
    }

    public TutorialFragment(long userId) {
        super(userId);
    }

    /**
     * The map step replaces each unwrapped response with the result of MeTabData.transform, so the
     * base class receives the page as built against mLastData rather than the raw server page.
     */
    @Override
    protected Observable<HttpResponseWithPagination<List<MeTabData>>> getData(int pageSize, int page, long offset) {
        return ApiClient.getInstance().getApi()
                .getUserFeeds(mUserId, setFeedType(), setContextType(), pageSize, page)
                .compose(ResponseTransformers.<List<MeTabData>>unwrapWithPagination())
                .map(new Func1<HttpResponseWithPagination<List<MeTabData>>, HttpResponseWithPagination<List<MeTabData>>>() {
                    @Override
                    public HttpResponseWithPagination<List<MeTabData>> call(HttpResponseWithPagination<List<MeTabData>> response) {
                        return MeTabData.transform(mLastData, response);
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_ME_TUTORIAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_ME_TUTORIAL);
    }

    @Override
    protected String setFeedType() {
        return "Tutorial";
    }

    @Override
    protected String setContextType() {
        return "Tutorial";
    }

    /**
     * The type argument is ignored: every row uses the same delegate built with showIntro false,
     * so the intro line stays hidden in this list.
     */
    @Override
    protected ItemViewDelegate newItem(Object type) {
        return new ItemTutorial(false);
    }

    /**
     * An item with showYear hides the header when that is the current year and otherwise shows
     * that year at Y 0. Without showYear, a year equal to the header's current text just re-shows
     * the header, the current year hides it, and any other year replaces the text.
     */
    @Override
    protected void updateSuspensionBar(MeTabData meTabData) {
        if(TextUtils.isEmpty(meTabData.getShowYear())){
            if(meTabData.getYear().equals( mTvTabDate.getText().toString())){
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setY(0);
            }else if(meTabData.getYear().equals(TimeUtils.getCurrentYearText())){
                mTvTabDate.setVisibility(View.GONE);
            }else {
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setText(meTabData.getYear());
                mTvTabDate.setY(0);
            }
        }else {
            if(meTabData.getShowYear().equals(TimeUtils.getCurrentYearText())) {
                mTvTabDate.setVisibility(View.GONE);
            }else {
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setY(0);
                mTvTabDate.setText(meTabData.getShowYear());
            }
        }
    }
}
