/*
 * Shows a user's question and answer activity as one tab of the profile screen. getData asks for
 * feeds of types Question and Answer for mUserId, unwraps the paginated response and passes it
 * with mLastData through MeTabData.transform. For each row, setItemType picks a key and newItem
 * turns that key into either ItemQuestion or AnswerItemView. updateSuspensionBar drives the
 * floating year label mTvTabDate as the list scrolls, and onResume and onPause open and close an
 * analytics page span.
 */
package com.evvarel.beauty.ui.me.answer;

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
import com.evvarel.beauty.ui.me.answer.item.AnswerItemView;
import com.evvarel.beauty.ui.me.question.ItemQuestion;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class QuestionAnswerFragment extends MeTabAbstractFragment<MeTabData> {
    /**
     * Passed to both onPageStart and onPageEnd so that the two calls pair up under one page name.
     */
    private static final String UMENG_PAGE_NAME_ME_ANSWER = "我的问答";
    public QuestionAnswerFragment() {
    }

    public QuestionAnswerFragment(long userId) {
        super(userId);
    }

    public QuestionAnswerFragment(long userId, boolean isMe) {
        super(userId, isMe);
    }

    @Override
    protected Observable<HttpResponseWithPagination<List<MeTabData>>> getData(int pageSize, int page, long offset) {
        // The offset argument is not sent; this request pages by pageSize and page only.
        return ApiClient.getInstance().getApi().getUserFeeds(mUserId, setFeedType(), setContextType(), pageSize, page)
                .compose(ResponseTransformers.unwrapWithPagination())
                .map(new Func1<HttpResponseWithPagination<List<MeTabData>>, HttpResponseWithPagination<List<MeTabData>>>() {
                    @Override
                    public HttpResponseWithPagination<List<MeTabData>> call(HttpResponseWithPagination<List<MeTabData>> listHttpResponseWithPagination) {
                        // transform receives both mLastData and the new page, and its result
                        // replaces the page for the rest of the chain.
                        return MeTabData.transform(mLastData, listHttpResponseWithPagination);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_ME_ANSWER);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_ME_ANSWER);
    }

    @Override
    protected String setFeedType() {
        // The same comma-separated pair is sent as both the feed filter and the context filter.
        return "Question,Answer";
    }

    @Override
    protected String setContextType() {
        return "Question,Answer";
    }

    @Override
    protected ItemViewDelegate newItem(Object type) {
        // Any key other than "Question" gets an AnswerItemView, including keys this tab never
        // expects. The key must be non-null, because equals is called on it.
        return type.equals("Question") ? new ItemQuestion(false) : new AnswerItemView(false);
    }

    @Override
    protected Object setItemType(MeTabData data) {
        String type = data.feedableType;
        // Favorite and Like rows are keyed by the object acted on. For example, a Like whose
        // contextableType is "Answer" returns "Answer" and is drawn by AnswerItemView.
        // feedableType must be non-null.
        if (type.equals("Favorite") || type.equals("Like")) {
            return data.contextableType;
        } else {
            return data.feedableType;
        }
    }

    @Override
    protected void updateSuspensionBar(MeTabData data) {
        // With no showYear, a row whose year already matches the label keeps it visible and resets
        // it to the top. If that year is the current year the label is hidden; otherwise the label
        // shows that year. With a showYear, the label is hidden for the current year and shown
        // with showYear for any other.
        if (TextUtils.isEmpty(data.getShowYear())) {
            if (data.getYear().equals(mTvTabDate.getText().toString())) {
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setY(0);
            } else if (data.getYear().equals(TimeUtils.getCurrentYearText())) {
                mTvTabDate.setVisibility(View.GONE);
            } else {
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setText(data.getYear());
                mTvTabDate.setY(0);
            }
        } else {
            if (data.getShowYear().equals(TimeUtils.getCurrentYearText())) {
                mTvTabDate.setVisibility(View.GONE);
            } else {
                mTvTabDate.setVisibility(View.VISIBLE);
                mTvTabDate.setY(0);
                mTvTabDate.setText(data.getShowYear());
            }
        }
    }
}
