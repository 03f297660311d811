/*
 * Shows a block of text that folds to a few lines behind a "显示全部"/"收起" button when it is long, and
 * is built to be rebound in list rows. setTvContent either applies a state already stored for the
 * row's position in a caller-owned SparseArray, or removes the line limit and requests a layout.
 * onLayout then reads the full line count once, saves the resulting state in that array and, when
 * folding, posts an ExpandTextRunnable to the handler. Because the array outlives each binding, a
 * recycled row gets the same state back without being measured again.
 */
package com.evvarel.meiya.ui.good.list.listdetail;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.EmojiconTextView;

/**
 * 折叠文字控件
 *
 */
public class CollapsibleTextView extends LinearLayout {
    private Context mContext;

    private final String TAG = "CollapsibleTextView";

    /**
     * 文字内容
     */
    private EmojiconTextView tvContent;// 内容
    /**
     * “显示全部”、 “收起”控件
     */
    private TextView tvShowAll;
    /**
     * With MAXLINES at 10, text is folded only when it has more than 10 lines, and then only 6 are
     * shown; an 8-line text is shown in full with no button.
     */
    private final int SHORT_MAXLINES = 6;// 折叠显示的行数
    private final int MAXLINES = 10;// 最大行数
    private Handler mHandler;// 刷新view的手柄

    /**
     * Set to false only in setTvContent's measuring branch, so onLayout calculates at most once
     * per call even though layout can run many times.
     */
    private boolean isTag;// 对当前position进行标记，等于false时候，在onLayout中对当前position进行计算和设置，等于true，不进行任何操作直接返回
    /**
     * Owned by the caller and written in place by onLayout, keyed by mCurrentPosition, with one of
     * the TEXT_SHOW_TYPE_* values as each entry.
     */
    private SparseArray<Integer> mTextStatus;//当前文字的状态
    private int mCurrentPosition;
    private boolean isCurrentItemShowAll;

    String strSpread = "显示全部";//设置“显示全部的文字”
    private String strShrinkup = "收起";//设置“收起”

    public static final int TEXT_SHOW_TYPE_ALL = 0;//默认，显示全部
    public static final int TEXT_SHOW_TYPE_SHORT_WITH_BTN = 1;//显示部分+显示全部按钮
    boolean isShowTextTip = true;
    public static final int TEXT_SHOW_TYPE_ALL_WITH_BTN = 2;//显示全部+收起按钮


    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CollapsibleTextView(Context context) {
        super(context);
        mContext = context;
        init();
    }


    /**
     * 初始化 设置布局等
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        View view = inflate(mContext, R.layout.collapsible_textview, this);
        tvContent = (EmojiconTextView) view.findViewById(R.id.tvContent);
        tvShowAll = (TextView) view.findViewById(R.id.tvShowAll);
        // Created on the thread that builds the view, normally the UI thread, so posted runnables
        // run there once the current layout pass has finished.
        mHandler = new Handler();

    }


    /**
     * 设置文字内容
     *
     * @param text                要设置的文字内容
     * @param sparseArray         各位置文字状态的保存
     * @param position            获得文字内容的位置
     * @param isCurrentItemShowAll 当前项的内容是否全部显示
     * @param isShowTextTip       是否显示“显示全部”、“收起”按钮
     */
    public void setTvContent(String text, SparseArray<Integer> sparseArray, int position, boolean isCurrentItemShowAll, boolean isShowTextTip) {
        // 为空取消显示
        if (StringUtils.isEmpty(text)) {
            // Empty text hides the whole control and leaves the stored state and all fields as
            // they were.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mTextStatus = sparseArray;
            this.mCurrentPosition = position;
            this.isCurrentItemShowAll = isCurrentItemShowAll;
            this.isShowTextTip = isShowTextTip;
            // Only hides the button here; the branches below show it again only when isShowTextTip
            // is true.
            if (!isShowTextTip) {
                tvShowAll.setVisibility(GONE);
            }
            Logger2.log(TAG, "isShowAll :" + isCurrentItemShowAll);

            tvContent.setText("");
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(text);
            // 记录当前position的状态
            if (sparseArray.get(position) != null) {//不为空，那么之前在onLayout中计算过
                Logger2.log(TAG, "sparseArray.get(position) != null");
                // A stored state is reused, so isTag is set to stop onLayout from measuring and
                // overwriting it.
                isTag = true;// 对当前position状态进行设置
                switch (sparseArray.get(position)) {
                    case TEXT_SHOW_TYPE_ALL:// 显示全部
                        Logger2.log(TAG, "intValue :" + TEXT_SHOW_TYPE_ALL);
                        tvContent.setMaxLines(Integer.MAX_VALUE);
                        tvShowAll.setVisibility(GONE);
                        break;

                    case TEXT_SHOW_TYPE_SHORT_WITH_BTN:// 折叠起来,显示（文本显示部分，显示全部按钮）
                        Logger2.log(TAG, "intValue :" + TEXT_SHOW_TYPE_SHORT_WITH_BTN);
                        tvContent.setMaxLines(SHORT_MAXLINES);
                        tvContent.setEllipsize(TextUtils.TruncateAt.END);
                        if (isShowTextTip) {
                            tvShowAll.setText(strSpread);
                            tvShowAll.setVisibility(VISIBLE);
                        }
                        break;
                    case TEXT_SHOW_TYPE_ALL_WITH_BTN:// 显示全部文字
                        Logger2.log(TAG, "intValue :" + TEXT_SHOW_TYPE_ALL_WITH_BTN);
                        tvContent.setMaxLines(Integer.MAX_VALUE);
                        if (isShowTextTip) {
                            tvShowAll.setText(strShrinkup);
                            tvShowAll.setVisibility(VISIBLE);
                        }
                        break;
                }
            } else {// 之前没有计算过，在onLayout中计算
                // The line limit is removed so that getLineCount in onLayout counts the full text,
                // and requestLayout makes sure onLayout runs for this new content.
                tvShowAll.setVisibility(GONE);
                tvContent.setMaxLines(Integer.MAX_VALUE);
                isTag = false;
                requestLayout();
            }

        }
    }



    /**
     * @param l 显示更多文本 按钮的事件监听
     */
    public void setTvShowAllClickListener(OnClickListener l) {
        if (tvShowAll != null) {
            tvShowAll.setOnClickListener(l);
        }
    }


    /**
     * These accessors read the child views of the instance that is passed in, which need not be
     * this one.
     */
    final EmojiconTextView getTvContent(CollapsibleTextView view){
        return view.tvContent;
    }

    final TextView getTvShowAll(CollapsibleTextView view){
        return view.tvShowAll;
    }
    /**
     * 刷新前调用requestLayout(), 所以刷新后，一执行onLayout()就会被回调， isTag为false时计算当前position的状态
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        Logger2.log(TAG, "onLayout");
        // mTextStatus stays null until setTvContent has stored an array, so layout passes before
        // the first non-empty binding do nothing.
        if (!isTag && mTextStatus != null) {
            isTag = true;
            // 如果内容显示的行数大于最大行数，则需要设置textview 折叠
            if (tvContent.getLineCount() > MAXLINES) {
                // For example, 12 lines with isCurrentItemShowAll true stores
                // TEXT_SHOW_TYPE_ALL_WITH_BTN and shows "收起"; with false it stores
                // TEXT_SHOW_TYPE_SHORT_WITH_BTN and leaves the folding to the posted runnable.
                if (isCurrentItemShowAll) {//处于展开状态，那么设置收起按钮显示，设置position状态为显示全部
                    Logger2.log(TAG, "isCurrentItemShowAll :" + isCurrentItemShowAll);

                    mTextStatus.put(mCurrentPosition, TEXT_SHOW_TYPE_ALL_WITH_BTN);
                    if (isShowTextTip) {
                        tvShowAll.setText(strShrinkup);
                        tvShowAll.setVisibility(VISIBLE);
                    }
                } else {//未展开，那么设置折叠显示
                    Logger2.log(TAG, "onLayout  getLineCount:> " + MAXLINES);

                    mTextStatus.put(mCurrentPosition, TEXT_SHOW_TYPE_SHORT_WITH_BTN);
                    // Posted instead of run inline, so the view changes happen after this layout
                    // pass instead of during it.
                    mHandler.post(new ExpandTextRunnable(this, this));
                }

            } else {
                Logger2.log(TAG, "onLayout  getLineCount:< " + MAXLINES);

                // Text of 10 lines or fewer is stored as fully shown, and the button stays hidden
                // as setTvContent left it.
                mTextStatus.put(mCurrentPosition, TEXT_SHOW_TYPE_ALL);
            }
        }
    }

    public void setTextIsSelectable(boolean isTextIsSelectable){
        if(tvContent != null){
            tvContent.setTextIsSelectable(isTextIsSelectable);
        }
    }
}
