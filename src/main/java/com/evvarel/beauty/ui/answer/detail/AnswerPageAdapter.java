/*
 * Supplies one AnswerDetailFragment per answer to the ViewPager, each paired with a fragment-level
 * presenter given the answer and its ID. Fragments that are alive are tracked by position, added
 * in getItem and removed in destroyItem. getSelectAnswer returns a page's answer through the
 * fragment when the fragment exists. Otherwise it parks the callback for getItem to deliver once
 * that page's fragment is created. Only one callback is parked, and a newer request replaces it.
 */
package com.evvarel.beauty.ui.answer.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.ui.answer.detail.fragment.AnswerDetailFragment;
import com.evvarel.beauty.ui.answer.detail.fragment.AnswerDetailPresenter;

import java.util.LinkedHashMap;
import java.util.List;

public class AnswerPageAdapter extends FragmentStatePagerAdapter {
    private List<Answer> mAnswerList;
    //LinkedHashMap是有顺序的
    private LinkedHashMap<Integer, AnswerDetailFragment> mPageReferenceMap = new LinkedHashMap<>();
    /**
     * Together with mCurrentOnAnswerDataCallBack, this records the one page still awaiting its
     * fragment.
     */
    private int mCurrentSelectedPosition;
    private AnswerCallback mCurrentOnAnswerDataCallBack;

    public AnswerPageAdapter(FragmentManager fm, List<Answer> answerList) {
        super(fm);
        mAnswerList = answerList;
    }

    @Override
    public Fragment getItem(int position) {
        AnswerDetailFragment answerDetailFragment = new AnswerDetailFragment();
        new AnswerDetailPresenter(answerDetailFragment, getSelectedAnswerId(position), getSelectedAnswer(position));
        mPageReferenceMap.put(position, answerDetailFragment);
        // The parked callback is delivered once and then cleared.
        if ((mCurrentSelectedPosition == position) && (mCurrentOnAnswerDataCallBack != null)) {
            answerDetailFragment.getAnswerDetail(mCurrentOnAnswerDataCallBack);
            mCurrentOnAnswerDataCallBack = null;
        }
        return answerDetailFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Once a page is destroyed, a later selection of it waits for recreation instead of
        // reaching a fragment that is gone.
        mPageReferenceMap.remove(position);
    }

    private long getSelectedAnswerId(int currentPosition) {
        // An empty or null list gives ID 0 for the page.
        if (mAnswerList == null || mAnswerList.isEmpty()) {
            return 0L;
        }
        return mAnswerList.get(currentPosition).id;
    }

    private Answer getSelectedAnswer(int currentPosition) {
        if (mAnswerList == null || mAnswerList.isEmpty() || currentPosition < 0 || currentPosition > mAnswerList.size()) {
            return null;
        }
        return mAnswerList.get(currentPosition);
    }

    @Override
    public int getCount() {
        // Reports at least one page even with no answers; that page's fragment gets ID 0 and a
        // null answer.
        return mAnswerList == null || mAnswerList.isEmpty() ? 1 : mAnswerList.size();
    }

    public void setAnswerList(List<Answer> answerList) {
        mAnswerList = answerList;
        // The change takes effect through getItemPosition.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every notifyDataSetChanged destroys and recreates all pages, so each fragment is rebuilt
        // for the new list.
        return POSITION_NONE;
    }

    public void getSelectAnswer(int page, AnswerCallback onAnswerDataCallBack) {
        // Out-of-range pages answer with null at once instead of parking the callback.
        if (mAnswerList == null || page < 0 || page > mAnswerList.size()) {
            onAnswerDataCallBack.onAnswerLoaded(null);
            return;
        }
        if (mPageReferenceMap.containsKey(page)) {
            mPageReferenceMap.get(page).getAnswerDetail(onAnswerDataCallBack);
            //不需要再等待Fragment实例化
            mCurrentOnAnswerDataCallBack = null;
        } else {
            //必须等待Fragment实例化
            mCurrentSelectedPosition = page;
            mCurrentOnAnswerDataCallBack = onAnswerDataCallBack;
        }
    }

    /**
     * Receives the answer shown on a selected page.
     */
    public interface AnswerCallback {
        void onAnswerLoaded(Answer answer);
    }
}
