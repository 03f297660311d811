/*
 * Shows a vote's title, heat and one VoteItemVIew row per option, reusing rows across rebinds.
 * bindVote stores the vote, trims or grows the row container to the option count, marks the
 * leading options through updateMaxVotes, then binds each row with its option and a click
 * listener. refreshVoteItems later updates each existing row's progress from the stored vote
 * without rebuilding rows. The isMax flags are written onto the vote's own items, so anything else
 * holding that vote sees them.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrolor.meiya.common.m.Vote;
import cn.talrolor.meiya.common.m.VoteItem;

import com.evvarel.meiya.R;

import java.util.ArrayList;

public class VoteGroupLayout extends LinearLayout {

    TextView titleView;
    TextView subTitleView;
    LinearLayout voteItemContainer;
    Vote vote;
    Context context;

    public VoteGroupLayout(Context context) {
        super(context);
        initView(context);
    }

    public VoteGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoteGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VoteGroupLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_vote_group, this, true);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        subTitleView = (TextView) rootView.findViewById(R.id.tvSubTitle);
        voteItemContainer = (LinearLayout) findViewById(R.id.llVoteItem);
        this.context = context;
    }

    public final void bindVote(Vote vote) {
        // A null vote leaves the previous vote and rows in place.
        if (vote != null) {
            this.vote = vote;
            titleView.setText(vote.title + "");
            subTitleView.setText("热度: " + vote.heat);

            ArrayList<VoteItem> vote_items = vote.vote_items;

            // With no options the title and heat still change, but rows from an earlier vote are
            // kept.
            if (vote_items != null && vote_items.size() != 0) {
                int childCount = voteItemContainer.getChildCount();
                int remainder = childCount - vote.vote_items.size();

                // Removes trailing rows beyond the option count, e.g. 5 rows for 3 options removes
                // 2 starting at index 3.
                if (remainder > 0) {
                    voteItemContainer.removeViews(vote.vote_items.size(), remainder);
                }

                // Runs after this.vote is set and before any row is bound, so each row is bound
                // with fresh isMax flags.
                updateMaxVotes();
                for (int i = 0, size = vote_items.size(); i < size; i++) {
                    VoteItemVIew voteItemVIew = null;
                    if (i < voteItemContainer.getChildCount()) {
                        // Assumes the container holds only VoteItemVIew children; any other view
                        // here would fail the cast.
                        voteItemVIew = (VoteItemVIew) voteItemContainer.getChildAt(i);
                    }

                    if (voteItemVIew == null) {
                        voteItemVIew = new VoteItemVIew(getContext());
                        voteItemContainer.addView(voteItemVIew);
                    }

                    final VoteItem voteItem = vote_items.get(i);
                    voteItemVIew.setVote(vote.is_vote);
                    voteItemVIew.bind(vote, voteItem);

                    voteItemVIew.setOnClickListener(new VoteItemClickListener(this, voteItem));
                }
            }
        }
    }

    final void updateMaxVotes() {
        if (vote != null && vote.vote_items != null && vote.vote_items.size() > 0) {

            // Marks every option tied for the highest positive count. E.g. counts 3,5,5,0: the 3
            // is marked, then cleared when 5 appears, giving false,true,true,false. If all counts
            // are zero, nothing is marked.
            int vote_num = vote.vote_items.get(0).vote_num;
            for (int i = 0; i < vote.vote_items.size(); i++) {
                VoteItem voteItem = vote.vote_items.get(i);

                if (voteItem.vote_num >= vote_num && voteItem.vote_num > 0) {
                    // a strictly higher count clears every earlier maximum
                    if (voteItem.vote_num > vote_num) {
                        for (int j = 0; j < i; j++) {
                            vote.vote_items.get(j).isMax = false;
                        }
                    }

                    vote_num = voteItem.vote_num;
                    vote.vote_items.get(i).isMax = true;
                } else {
                    vote.vote_items.get(i).isMax = false;
                }
            }
        }

    }

    public final void refreshVoteItems() {
        if (vote != null) {
            ArrayList<VoteItem> vote_items = vote.vote_items;
            if (vote_items != null && vote_items.size() != 0) {
                // Walks the existing rows only, skipping rows past the option count; isMax flags
                // are not recomputed here.
                for (int i = 0; i < voteItemContainer.getChildCount(); i++) {
                    VoteItemVIew voteItemVIew = (VoteItemVIew) voteItemContainer.getChildAt(i);
                    if (i < vote_items.size()) {
                        VoteItem voteItem = vote_items.get(i);
                        voteItemVIew.updateProgress(vote, voteItem);
                    }
                }
            }
        }
    }
}
