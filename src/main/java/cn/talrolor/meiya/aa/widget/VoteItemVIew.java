/*
 * Shows one option of a poll as a title row with an optional coloured progress bar and a
 * percentage label. The layout is inflated into this view on construction, and every constructor
 * then resets to a hidden, unvoted state. bind resets the state, sets the title and hands over to
 * updateProgress. updateProgress works out the option's share of the poll total, tints and fills
 * the bar, and refreshes the bold styling and visibility. The bar and the percentage are shown
 * only while voted is true, and that flag is shared between setVote, updateProgress and
 * updateVisibility.
 */
package cn.talrolor.meiya.aa.widget;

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

import cn.talrolor.meiya.aa.session.SessionManager;
import cn.talrolor.meiya.aa.util.LogUtil;
import cn.talrolor.meiya.common.m.Vote;
import cn.talrolor.meiya.common.m.VoteItem;

import com.evvarel.meiya.R;

/**
 * 投票
 */
public class VoteItemVIew extends LinearLayout {

    TextView titleView;
    ProgressBar progressBar;
    TextView numView;

    /**
     * 是否投过票
     */
    boolean voted;

    /**
     * 百分比进度
     */
    int progress;

    public VoteItemVIew(Context context) {
        super(context);
        init(context);
    }

    public VoteItemVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoteItemVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true adds the layout as children of this view, so the child
        // views are found through the returned root.
        View view = LayoutInflater.from(context).inflate(R.layout.view_vote_item, this, true);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        numView = (TextView) view.findViewById(R.id.tvNum);
        resetState();
    }


    /**
     * Because voted is false here, updateVisibility hides the bar and the number, and the bar is
     * rebuilt at zero.
     */
    private void resetState() {
        voted = false;
        progress = 0;
        updateVisibility();
        setTitleBold(false);
        setProgressBg(progress);
    }

    /**
     * The flag can be true only for a logged-in user. Nothing is redrawn here, so the change shows
     * only on the next updateVisibility call.
     */
    public void setVote(int isVote) {
        voted = false;
        if (SessionManager.getInstance().isLoggedIn()) {
            voted = isVote != 0;
        }
    }

    public final void bind(Vote vote, VoteItem voteItem) {
        if (vote == null || voteItem == null) {
            return;
        }

        resetState();

        // Concatenating with an empty string turns a null content into the text "null".
        titleView.setText(voteItem.content + "");
        updateProgress(vote, voteItem);
    }

    public final void updateProgress(Vote vote, VoteItem voteItem) {
        if (vote == null || voteItem == null) {
            return;
        }
        // A total of zero or less would divide by zero. Instead the item's count is copied into
        // the shared Vote and the method returns, leaving the views as they were.
        if(vote.vote_num <= 0 ) {
            LogUtil.log("vote_num <= 0");
            vote.vote_num = voteItem.vote_num;
            return;
        }
        // Integer division truncates the result. For example, 1 vote out of 3 gives 100 / 3 = 33.
        int result = (voteItem.vote_num * 100) / vote.vote_num;
        if (!SessionManager.getInstance().isLoggedIn()) {
            result = 0;
        }

        progress = result;
        // 设置背景色进度
        setProgressBg(result);
        numView.setText(result + "%");

        // This replaces any value set earlier through setVote.
        voted = vote.is_vote != 0;
        setTitleBold(voted && voteItem.isMax);
        updateVisibility();
    }

    private void setTitleBold(boolean bold) {
        titleView.getPaint().setFakeBoldText(bold);
        numView.getPaint().setFakeBoldText(bold);
    }

    private void setProgressBg(int progress) {
        // Opacity rises linearly from half to full as the progress grows. Progress 0 gives 50 *
        // 255 / 100 = 127, progress 40 gives 70 * 255 / 100 = 178, and progress 100 gives 255.
        int alpha = (100 - (100 - progress)/2) * 255 / 100;
        int color = Color.argb(alpha, 255, 90, 147);

        ColorDrawable d = new ColorDrawable();
        d.setColor(color);

        // The clip drawable reveals its colour from the left edge in proportion to the level that
        // the ProgressBar sets.
        ClipDrawable p = new ClipDrawable(d, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable b = getResources().getDrawable(R.color.transparent);
        Drawable[] drawables1 = new Drawable[]{b, p};
        LayerDrawable ld = new LayerDrawable(drawables1);
        ld.setDrawableByLayerId(0, b);
        ld.setDrawableByLayerId(1, p);
        progressBar.setProgressDrawable(p);
        // ProgressBar skips updates when the value has not changed. Dropping to 0 first makes the
        // new drawable receive the level even when the progress is the same as before.
        progressBar.setProgress(0);
        progressBar.setProgress(progress);

        LogUtil.log("Vote投票", "result = " +  progress + " , a = " + alpha);
    }

    /**
     * Hiding uses GONE, so an unvoted item takes no space for the bar or the number.
     */
    private void updateVisibility() {
        if (voted) {
            titleView.setTextColor(getResources().getColor(R.color.text_black_lighter));
            numView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.radio_button_selected_color));
            numView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
