/*
 * Shows a MeTabData entry's creation date as year, month and day in a list row, and hides parts of
 * the date that repeat from the row above. ButterKnife binds the views in initView, so initView
 * has to run before bindData. For every position after the first, bindData splits both this
 * entry's date and the previous entry's date from the shared list, then compares them. A matching
 * year hides the year label. A matching full date blanks the whole date block.
 */
package com.evvarel.beauty.ui.me.join;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.meiya.R;

import java.util.List;

public class ItemJoin implements ItemViewDelegate<MeTabData>{
    @BindView(R.id.tv_join_year)
    MyTextView mTvJoinYear;
    @BindView(R.id.tv_join_day)
    MyTextView mTvJoinDay;
    @BindView(R.id.tv_join_month)
    MyTextView mTvJoinMonth;
    @BindView(R.id.ll_join_date)
    LinearLayout mLlJoinDate;

    /**
     * The list is read at position - 1, so it has to be the same list the adapter shows, in the
     * same order.
     */
    private final List<MeTabData> items;
    /**
     * Holds only the entry looked up by the latest bindData call. Each bind overwrites it.
     */
    private MeTabData previousData;

    public ItemJoin(List<MeTabData> items){
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_join_meiya;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this,view);
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(MeTabData meTabData, int position) {
        // The result is read at indexes 0, 1 and 2 as year, month and day, so it must have at
        // least three entries.
        String[] mData = TimeUtils.splitDateWithMonthName(meTabData.createdTime);
        String year = mData[0];
        String month = mData[1];
        String day = mData[2];
        mTvJoinYear.setText(year);
        mTvJoinMonth.setText(month);
        mTvJoinDay.setText(day);

        // Example: previous "A","Mar","05" and current "A","Mar","05" gives a GONE year and an
        // INVISIBLE date block. If the current date is "A","Apr","01", the year stays GONE but the
        // date block shows.
        if (position > 0) {
            previousData = items.get(position - 1);

            String previousYear = null;
            String previousMonth = null;
            String previousDay = null;

            // A null previous entry leaves all three strings null, so every equals check fails and
            // both the year and the date show.
            if (previousData != null) {

                String[] mPreviousData = TimeUtils.splitDateWithMonthName(previousData.createdTime);
                previousYear = mPreviousData[0];
                previousMonth = mPreviousData[1];
                previousDay = mPreviousData[2];

            }

            mTvJoinYear.setVisibility(year.equals(previousYear) ? View.GONE : View.VISIBLE);
            mTvJoinYear.setText(year.equals(previousYear) ? year : year);
            // INVISIBLE, unlike GONE, keeps the block's space, so repeated dates stay aligned with
            // the rows above.
            mLlJoinDate.setVisibility(
                    year.equals(previousYear) && month.equals(previousMonth) && day.equals(previousDay)
                            ? View.INVISIBLE
                            : View.VISIBLE
            );
            mTvJoinMonth.setText(month);
            mTvJoinDay.setText(day);

        } else {
            // The first row has no predecessor. Both views are shown again here because a reused
            // row may still be hidden from an earlier bind.
            mTvJoinYear.setVisibility(View.VISIBLE);
            mLlJoinDate.setVisibility(View.VISIBLE);
        }
    }
}
