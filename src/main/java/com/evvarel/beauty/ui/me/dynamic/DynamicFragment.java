/*
 * Shows a user's full activity feed in the profile tab, with no feed or context type filter.
 * getData loads pages as the question-answer tab does and passes them through MeTabData.transform
 * with mLastData. setItemType picks a key per row and newItem maps it to one of several row
 * delegates. addJoin appends a synthetic JOIN_MEIYA row stamped with mCreatedTime, and onCreate
 * and onSaveInstanceState carry that value across recreation.
 */
package com.evvarel.beauty.ui.me.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.me.MeTabAbstractFragment;
import com.evvarel.beauty.ui.me.answer.item.AnswerItemView;
import com.evvarel.beauty.ui.me.dynamic.item.ItemDynamic;
import com.evvarel.beauty.ui.me.feature.ItemFeature;
import com.evvarel.beauty.ui.me.good.item.ItemGood;
import com.evvarel.beauty.ui.me.join.ItemJoin;
import com.evvarel.beauty.ui.me.order.ItemOrder;
import com.evvarel.beauty.ui.me.question.ItemQuestion;
import com.evvarel.beauty.ui.me.video.item.ItemTutorial;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DynamicFragment extends MeTabAbstractFragment<MeTabData> {
    /**
     * Only used to stamp the join row. It stays 0 when the userId constructor is used, or the
     * no-argument constructor without saved state.
     */
    private long mCreatedTime;

    private static final String KEY_CREATED_TIME = "dynamic_created_time";

    /**
     * Android recreates fragments through the public no-argument constructor. Instances made this
     * way restore mCreatedTime from the saved state in onCreate.
     */
    public DynamicFragment() {

    }

    protected DynamicFragment(long userId) {
        super(userId);
    }

    public DynamicFragment(long userId, boolean isMe, long createdTime) {
        super(userId, isMe);
        this.mCreatedTime = createdTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The containsKey check leaves the field as it is when the bundle lacks the key.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CREATED_TIME)) {
            mCreatedTime = savedInstanceState.getLong(KEY_CREATED_TIME);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written every time, so a recreated instance restores the value even when it is 0.
        outState.putLong(KEY_CREATED_TIME, mCreatedTime);
    }

    @Override
    protected Observable<HttpResponseWithPagination<List<MeTabData>>> getData(int pageSize, int page, long offset) {
        // Same request as the question-answer tab, but setFeedType and setContextType return null
        // here, so no type is passed.
        return ApiClient.getInstance().getApi().getUserFeeds(mUserId, setFeedType(), setContextType(), pageSize, page)
                .compose(ResponseTransformers.unwrapWithPagination())
                .map(new Func1<HttpResponseWithPagination<List<MeTabData>>, HttpResponseWithPagination<List<MeTabData>>>() {
                    @Override
                    public HttpResponseWithPagination<List<MeTabData>> call(HttpResponseWithPagination<List<MeTabData>> listHttpResponseWithPagination) {
                        return MeTabData.transform(mLastData, listHttpResponseWithPagination);
                    }
                });
    }


    @Override
    protected void addJoin() {
        // The synthetic row is appended to the end of the presenter's items. Its type "JOIN_MEIYA"
        // is not in setItemType's redirect list, so it keys itself, and newItem routes it to
        // ItemJoin.
        MeTabData joinMey = new MeTabData();
        joinMey.feedableType = "JOIN_MEIYA";
        joinMey.createdTime = mCreatedTime;
        mListPresenter.getItems().add(joinMey);
    }

    @Override
    protected String setFeedType() {
        return null;
    }

    @Override
    protected String setContextType() {
        return null;
    }

    @Override
    protected ItemViewDelegate newItem(Object type) {
        // Checks run left to right, and any unmatched key falls through to ItemDynamic with
        // mDataList. Most delegates get true, so their action line is shown. Example: an Order
        // whose contextableType is "Channel" is keyed "Channel" and drawn by ItemOrder.
        return type.equals("Tutorial") ? new ItemTutorial(true) : type.equals("Answer") ? new AnswerItemView(true) : type.equals("Question") ? new ItemQuestion(true) : type.equals("Good") ? new ItemGood(true) : type.equals("Feature") ? new ItemFeature(true) : type.equals("Channel") ? new ItemOrder() : type.equals("JOIN_MEIYA") ? new ItemJoin(mListPresenter.getItems()) : new ItemDynamic(mDataList);
    }

    @Override
    protected Object setItemType(MeTabData data) {
        String type = data.feedableType;
        // Favorite, Follow, Like and Order rows are keyed by the object acted on. All other types,
        // JOIN_MEIYA included, key themselves.
        if (type.equals("Favorite") || type.equals("Follow") || type.equals("Like") || type.equals("Order")) {
            return data.contextableType;
        } else {
            return type;
        }
    }

    @Override
    protected void updateSuspensionBar(MeTabData data) {
        // Uses the same label rules as the question-answer tab. For example, a row with no
        // showYear whose year is not the current year shows that year, while a current-year
        // showYear hides the label.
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
