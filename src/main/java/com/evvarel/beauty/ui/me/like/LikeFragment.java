/*
 * Loads the liked tutorials, answers, goods and features of mUserId one page at a time. Each
 * MyLike is rewrapped as a MeTabData tagged "Like", and the page is passed through
 * MeTabData.transform along with mLastData. Each entry's contextableType then chooses its row
 * delegate through setItemType and newItem. The class also keeps a floating year label above the
 * list in step with the current item. It reports page start and end to the Umeng tracker on resume
 * and pause.
 */
package com.evvarel.beauty.ui.me.like;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.data.model.MyLike;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.me.MeTabAbstractFragment;
import com.evvarel.beauty.ui.me.answer.item.AnswerItemView;
import com.evvarel.beauty.ui.me.feature.ItemFeature;
import com.evvarel.beauty.ui.me.good.item.ItemGood;
import com.evvarel.beauty.ui.me.video.item.ItemTutorial;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class LikeFragment extends MeTabAbstractFragment<MeTabData> {

    /**
     * The same constant goes to both onPageStart and onPageEnd, so both calls name one page.
     */
    private static final String UMENG_PAGE_NAME_MY_LIKE = "我的 - 喜欢与赞同";

    /**
     * Android recreates fragments through a public no-argument constructor, so this one is kept.
     */
    public LikeFragment() {
    }

    public LikeFragment(long mUserId) {
        super(mUserId);
    }

    public LikeFragment(long mUserId, boolean isSelf) {
        super(mUserId, isSelf);
    }

    @Override
    protected int setPerpage() {
        // Page size, passed as pageSize to getData.
        return 50;
    }

    /**
     * The request, the unwrap, the conversion to MeTabData and the transform run in that order on
     * each page. offset is sent to the server unchanged.
     */
    @Override
    protected Observable<HttpResponseWithPagination<List<MeTabData>>> getData(int pageSize, int page, long offset) {
        return ApiClient.getInstance().getApi()
                .getUserLikes(mUserId, setContextType(), pageSize, page, offset)
                .compose(ResponseTransformers.unwrapWithPagination())
                .flatMap(new Func1<HttpResponseWithPagination<List<MyLike>>, Observable<HttpResponseWithPagination<List<MeTabData>>>>() {
                    @Override
                    public Observable<HttpResponseWithPagination<List<MeTabData>>> call(HttpResponseWithPagination<List<MyLike>> data) {
                        return wrapLikes(data);
                    }

                    public Observable<HttpResponseWithPagination<List<MeTabData>>> wrapLikes(HttpResponseWithPagination<List<MyLike>> data) {
                        HttpResponseWithPagination<List<MeTabData>> respData = new HttpResponseWithPagination<>();
                        List<MeTabData> items = new ArrayList<>();
                        MeTabData el;
                        // Each like becomes exactly one MeTabData. An empty data list gives an
                        // empty page that still carries the server's pagination.
                        for (MyLike like : data.data) {
                            el = new MeTabData();
                            el.id = like.id;
                            el.createdTime = like.createdTime;
                            el.feedableType = "Like";
                            // likeableType becomes contextableType, which setItemType returns and
                            // newItem switches on.
                            el.contextableType = like.likeableType;
                            el.contextable = like.model;
                            items.add(el);
                        }
                        // The pagination is copied as received, so the next page request continues
                        // from the server's values.
                        respData.pagination = data.pagination;
                        respData.data = items;
                        return Observable.just(respData);
                    }
                })
                .map(new Func1<HttpResponseWithPagination<List<MeTabData>>, HttpResponseWithPagination<List<MeTabData>>>() {
                    @Override
                    public HttpResponseWithPagination<List<MeTabData>> call(HttpResponseWithPagination<List<MeTabData>> origin) {
                        return transformPage(origin);
                    }

                    public HttpResponseWithPagination<List<MeTabData>> transformPage(HttpResponseWithPagination<List<MeTabData>> origPage) {
                        // mLastData is read when each page arrives, not when the request starts.
                        return MeTabData.transform(mLastData, origPage);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_MY_LIKE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_MY_LIKE);
    }

    @Override
    protected String setContextType() {
        // Sent as one comma-separated value on the request. newItem has a delegate for each of
        // these four names.
        return "Tutorial,Answer,Good,Feature";
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflating with a null parent means the empty layout's own root layout_ attributes are
        // not applied.
        this.mRlvTab.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_like, null, false));
    }

    @Override
    protected ItemViewDelegate newItem(Object type) {
        // "Answer" gives AnswerItemView, "Good" gives ItemGood and "Feature" gives ItemFeature.
        // Any other value, "Tutorial" included, falls through to ItemTutorial. A null type throws
        // here, and every delegate gets false.
        if (type.equals("Answer"))
            return new AnswerItemView(false);
        return type.equals("Good")
                ? new ItemGood(false)
                : type.equals("Feature")
                ? new ItemFeature(false)
                : new ItemTutorial(false);
    }


    @Override
    protected Object setItemType(MeTabData meTabData) {
        //条目类型与内容类型一致
        return meTabData.contextableType;

    }

    @Override
    protected void updateSuspensionBar(MeTabData meTabData) {
        // Example with an empty showYear: if the item's year already matches the label's text, the
        // label only shows and moves back to the top. If it matches the current year, the label
        // hides. Otherwise the label shows that year at the top.
        String showYear = meTabData.getShowYear();

        if(TextUtils.isEmpty(showYear)){

            if(meTabData.getYear().equals(mTvTabDate.getText().toString())){

                mTvTabDate.setVisibility(View.VISIBLE);
                // setY(0) puts the label back at the top in case it was moved before.
                mTvTabDate.setY(0);

            }else if(meTabData.getYear().equals(TimeUtils.getCurrentYearText())){

                //与当前年份一致，不显示
                mTvTabDate.setVisibility(View.GONE);

            }else{

                //显示年份
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setText(meTabData.getYear());
                mTvTabDate.setY(0);

            }

        }else {

            //根据列表的当前条目确定顶部悬浮的显示内容
            if(showYear.equals(TimeUtils.getCurrentYearText())){

                //与当前的年份一致，不显示
                mTvTabDate.setVisibility(View.GONE);

            }else {

                //显示年份
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setY(0);
                mTvTabDate.setText(showYear);

            }
        }
    }
}
