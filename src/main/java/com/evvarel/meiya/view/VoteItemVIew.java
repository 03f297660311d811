/*
 * One vote option row made of a title, a percentage and a progress bar whose colour grows more
 * opaque as the option's share grows. bindData resets the row to the not-voted look through
 * initView, sets the title and calls updateVote. updateVote computes the option's share of the
 * total and reveals the number and bar only when vote.is_vote is non-zero. Logged-out users get a
 * 0% share.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Vote;
import com.evvarel.meiya.model.VoteItem;

public class VoteItemVIew extends LinearLayout {

    private static final String TAG = "VoteItemVIew";

    TextView tvTitle, tvNum;
    ProgressBar progressBar;

    //投票
    boolean isVote;
    /**
     * Percentage of the total, 0 to 100, as last set by updateVote.
     */
    int mProgress;

    public VoteItemVIew(Context context) {
        super(context);
        initUI(context);
    }

    public VoteItemVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public VoteItemVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }

    public VoteItemVIew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_vote_item, this, true);
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        tvNum = (TextView) v.findViewById(R.id.tvNum);

        initView();
    }

    public void initView() {
        isVote = false;
        mProgress = 0;

        updateView();
        setTitleBold(false);
        setProgressBg(mProgress);
    }

    public void setVote(int vote) {
        if (UserManager.getInstance().isLogin()) {
            // Any non-zero flag counts as voted, but only while logged in.
            isVote = (vote != 0);
        } else {
            //非登录状态强制未投票
            isVote = false;
        }
    }

    public void bindData(Vote vote, VoteItem voteItem) {

        if (vote == null || voteItem == null) {
            return;
        }
        //重置为没有投过票的状态
        initView();

        tvTitle.setText(voteItem.content + "");
        updateVote(vote, voteItem);
    }

    public void updateVote(Vote vote, VoteItem voteItem) {

        if (vote == null || voteItem == null) {
            return;
        }

        int result;

        // With no positive total, no share is computed; the item's own count is copied into the
        // shared Vote, so later calls with the same Vote measure shares against that count. The
        // row keeps its current look.
        if (vote.vote_num <= 0) {
            Logger2.debug(TAG, "vote_num <= 0");
            vote.vote_num = voteItem.vote_num;
        } else {
            // Integer percentage, truncated, e.g. 7 of 30 votes gives 700 / 30 = 23. Multiplying
            // first keeps precision but overflows for counts above about 21 million.
            result = (voteItem.vote_num * 100 / vote.vote_num);

            //非登录状态时，置0
            if (!UserManager.getInstance().isLogin()) {
                result = 0;
            }
            mProgress = result;
            setProgressBg(mProgress);
            tvNum.setText(result + "%");
            // Here the voted state comes from vote.is_vote alone, without the login check that
            // setVote applies.
            isVote = (vote.is_vote != 0);
            // Bold marks the leading option only after the user has voted.
            setTitleBold(isVote && voteItem.isMax);
            updateView();
        }
    }

    private void setTitleBold(boolean boldStatus) {
        tvTitle.getPaint().setFakeBoldText(boldStatus);
        tvNum.getPaint().setFakeBoldText(boldStatus);
    }

    private void setProgressBg(int progress) {
        // Maps progress 0..100 to 50..100 percent opacity. For example, p = 0 gives a = 50 and
        // alpha 127, p = 40 gives a = 70 and alpha 178, and p = 100 gives alpha 255.
        int a = 100 - (100 - progress) / 2;
        int alpha = 255 * a / 100;

        int beginOfColor = Color.argb(alpha, 0xff, 0x5a, 0x93);

        ColorDrawable pinkDrawable = new ColorDrawable();
        pinkDrawable.setColor(beginOfColor);

        // Clipped from the left, so the colour fills the bar horizontally in proportion to its
        // level.
        ClipDrawable clipDrawable = new ClipDrawable(pinkDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable background = getResources().getDrawable(R.color.transparent);
        Drawable[] drawables = {background, clipDrawable};

        LayerDrawable layerDrawable = new LayerDrawable(drawables);

        layerDrawable.setDrawableByLayerId(0, background);
        layerDrawable.setDrawableByLayerId(1, clipDrawable);

        progressBar.setProgressDrawable(clipDrawable);
        // Resetting to 0 first means the progress always changes, so the bar refreshes even when
        // the new value equals the old one.
        progressBar.setProgress(0);
        progressBar.setProgress(progress);

        Logger2.info("Vote投票", "result = " + progress + " , a = " + alpha);
    }

    private void updateView() {

        // Voted rows show the number and bar with a lighter title; unvoted rows hide both and
        // colour the title with the selected-button colour.
        if (isVote) {
            tvTitle.setTextColor(getResources().getColor(R.color.text_black_lighter));
            tvNum.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
        } else {
            tvTitle.setTextColor(getResources().getColor(R.color.radio_button_selected_color));
            tvNum.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        }
    }
}
