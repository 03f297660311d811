/*
 * Shows a vote's title, its heat and one VoteItemVIew row per option, reusing existing rows
 * between binds. bindData trims surplus rows, flags the leading options with checkMaxItem, then
 * reuses or creates a row for each option, sets its data and installs a VoteItemClickListener.
 * refresh later pushes the stored vote's counts into the existing rows without rebuilding them.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Vote;
import com.evvarel.meiya.model.VoteItem;

import java.util.ArrayList;

public class VoteGroupLayout extends LinearLayout {

    TextView tvTitle, tvSubTitle;
    LinearLayout llVoteItem;

    Vote mVote;
    Context mContext;

    public VoteGroupLayout(Context context) {
        super(context);
        initUI(context);
    }

    public VoteGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public VoteGroupLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }

    public VoteGroupLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_vote_group, this, true);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        tvSubTitle = (TextView) v.findViewById(R.id.tvSubTitle);
        llVoteItem = (LinearLayout) findViewById(R.id.llVoteItem);

        mContext = context;
    }

    public void bindData(Vote vote) {

        if (vote == null) {
            return;
        }
        // A null vote returns early, so the previous vote and rows stay in place.
        mVote = vote;

        // Appending "" turns a null title into the text "null".
        tvTitle.setText(vote.title + "");
        tvSubTitle.setText("热度: " + vote.heat);

        ArrayList<VoteItem> voteItems = vote.vote_items;
        // With no options, the rows from the previous bind are left untouched.
        if (voteItems == null || voteItems.size() == 0) {
            return;
        }

        {
            //只保留投票数量的个数
            int tempSize = llVoteItem.getChildCount() - vote.vote_items.size();
            if (tempSize > 0) {
                // Surplus rows are removed from the end, e.g. 5 rows and 3 options remove 2 rows
                // starting at index 3.
                llVoteItem.removeViews(vote.vote_items.size(), tempSize);
            }
        }

        //检查 最大的投票, 让控件自行显示最多
        checkMaxItem();

        for (int i = 0; i < voteItems.size(); i++) {

            VoteItemVIew voteItemVIew = null;
            if (i < llVoteItem.getChildCount()) {
                // Every child of llVoteItem is expected to be a VoteItemVIew; the cast throws
                // otherwise.
                voteItemVIew = (VoteItemVIew) llVoteItem.getChildAt(i);
            }

            if (voteItemVIew == null) {
                voteItemVIew = new VoteItemVIew(getContext());
                llVoteItem.addView(voteItemVIew);
            }
            final VoteItem voteItem = voteItems.get(i);


            voteItemVIew.setVote(vote.is_vote);
            voteItemVIew.bindData(vote, voteItem);
            voteItemVIew.setOnClickListener(new VoteItemClickListener(this, voteItem));

        }
    }

    /**
     * Flags every option tied for the highest positive count and clears earlier flags whenever a
     * larger count appears. For example, counts 3, 5, 5, 2 give isMax false, true, true, false,
     * and all-zero counts flag nothing.
     */
    final void checkMaxItem() {

        if (mVote == null
                || mVote.vote_items == null
                || mVote.vote_items.size() <= 0)
            return;

        int maxValue = mVote.vote_items.get(0).vote_num;
        for (int i = 0; i < mVote.vote_items.size(); i++) {
            VoteItem voteItem = mVote.vote_items.get(i);
            if (voteItem.vote_num >= maxValue && voteItem.vote_num > 0) {
                if (voteItem.vote_num > maxValue) {
                    //出现更大的票数, 清除之前所有的最大标记
                    for (int j = 0; j < i; j++) {
                        mVote.vote_items.get(j).isMax = false;
                    }
                }
                maxValue = voteItem.vote_num;
                mVote.vote_items.get(i).isMax = true;
            } else {
                mVote.vote_items.get(i).isMax = false;
            }
        }
    }

    /**
     * 刷新界面
     */
    public void refresh() {

        if (mVote == null) {
            return;
        }

        ArrayList<VoteItem> voteItems = mVote.vote_items;
        if (voteItems == null || voteItems.size() == 0) {
            return;
        }

        // Only existing rows are updated and none are added, so refresh expects bindData to have
        // run for the same vote. isMax flags are not recomputed here.
        for (int i = 0; i < llVoteItem.getChildCount(); i++) {
            VoteItemVIew voteItemVIew = (VoteItemVIew) llVoteItem.getChildAt(i);
            if (i < voteItems.size()) {

                VoteItem voteItem = voteItems.get(i);
                voteItemVIew.updateVote(mVote, voteItem);
            }
        }
    }
}
