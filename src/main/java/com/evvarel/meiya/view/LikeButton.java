/*
 * Compound like control inflated from view_btn_like, made of an icon, a label and a progress bar.
 * State changes run through updateButtonUI, which shows either the progress bar or the liked or
 * unliked icon, with a label built from mCount and mType. attach stores a Good or Tutorial as the
 * tag and syncs the UI from its like id and count. setup installs the click listener matching
 * mModelType, so setModelType must be called first. XML attributes, read only by the two-argument
 * constructor, set label style, alignment, padding, background and the unliked icon variant.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.StyleableAttrs;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.Tutorial;

/**
 * 喜欢button.
 */
public class LikeButton extends RelativeLayout {
    /**
     * STATE_LIKING changes only icon and progress visibility, never mState or the label.
     */
    private static final int STATE_LIKING = -1, STATE_UNLIKE = 0, STATE_LIKED = 1;
    private static final int UNLIKE_ICON_TYPE_DEFAULT = 0;
    private static final int UNLIKE_ICON_TYPE_GRAY = 1;
    /**
     * 0 selects the default unliked icon; any other value selects the gray one.
     */
    private int mUnlikeIconType;


    private ImageView ivlike;
    private TextView tvLike;
    private ProgressBar pbProgress;

    private int mCount;//喜欢次数
    private View layoutLikeButton;
    private View layoutLikeButtonCenter;

    protected boolean mIsShowStateImmediately = true; // like或cancel like以后，是否能立即显示效果

    //需要传递的label类型   0 .喜欢次数  1.人数   2文字
    private int mType;
    /**
     * For mType, 0 shows the bare count and 2 shows fixed text. Any other value, 1 included, shows
     * the count followed by fixed text.
     */
    public static final int LABEL_TYPE_NUM = 0;
    public static final int LABEL_TYPE_NIM_TEXT = 1;
    public static final int LABEL_TYPE_TEXT = 2;
    public static final int MODEL_TYPE_GOOD = 0;
    public static final int MODEL_TYPE_TUTORIAL = 1;


    /**
     * Read only by setup; MODEL_TYPE_GOOD unless changed.
     */
    private int mModelType = MODEL_TYPE_GOOD;//更新类型


    Context mContext;

    public void setModelType(int type){
        this.mModelType=type;
    }

    /**
     * Without attributes, setAttrs is skipped, so alignment, padding and text style come from the
     * inflated layout alone, and mType and mUnlikeIconType stay 0.
     */
    public LikeButton(Context context) {
        super(context);
        mContext = context;
        initUI(context);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Must come before setAttrs, which styles and repositions the inflated children.
        initUI(context);
        setAttrs(context, attrs);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_btn_like, this, true);
        ivlike = (ImageView) findViewById(R.id.ivLike);
        tvLike = (TextView) findViewById(R.id.tvLike);
        pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
        layoutLikeButton = findViewById(R.id.layoutLikeButton);
        layoutLikeButtonCenter = findViewById(R.id.layoutLikeButtonCenter);

    }

    private void setAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, StyleableAttrs.LikeButton, 0, 0);

        boolean alignCenter = a.getBoolean(0, false);
        // getDimension returns pixels and the size is applied with COMPLEX_UNIT_PX, so the
        // fallback 11 means 11 raw pixels, not sp.
        float textSize = a.getDimension(1, 11);
        int textColor = a.getColor(2, 0xff999999);
        int drawableId = a.getResourceId(3, 0);
        int padding = a.getDimensionPixelSize(4, 0);
        int paddingTop = a.getDimensionPixelSize(5, 0);
        int paddingBottom = a.getDimensionPixelSize(6, 0);
        int paddingLeft = a.getDimensionPixelSize(7, 0);
        int paddingRight = a.getDimensionPixelSize(8, 0);

        tvLike.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvLike.setTextColor(textColor);

        if (a.hasValue(9)) {
            mType = a.getInteger(9, 0);
        }

        // New params replace those from the inflated layout. Centered mode makes the outer layout
        // fill this view and centers the inner one; otherwise both wrap their content and the
        // inner one sits at the left.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (alignCenter) {
            LayoutParams lpTop = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutLikeButton.setLayoutParams(lpTop);
            lp.addRule(CENTER_IN_PARENT);
            layoutLikeButtonCenter.setLayoutParams(lp);
        }else{
            LayoutParams lpTop = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutLikeButton.setLayoutParams(lpTop);
            lp.addRule(ALIGN_PARENT_LEFT);
            layoutLikeButtonCenter.setLayoutParams(lp);
        }

        // A nonzero uniform padding overrides the per-side values: with padding 8, every side is 8
        // whatever paddingTop holds.
        if (padding != 0) {
            layoutLikeButton.setPadding(padding, padding, padding, padding);
        } else {
            layoutLikeButton.setPadding(paddingLeft, paddingTop, paddingRight,  paddingBottom);
        }

        if (a.hasValue(10)) {
            mUnlikeIconType = a.getInteger(10, 0);
        }

        if (drawableId != 0) {
            layoutLikeButton.setBackgroundResource(drawableId);
        }
        a.recycle();
    }

    /**
     * 更新"赞"状态UI<br>
     *
     * @param state
     */
    final void updateButtonUI(int state) {
        switch (state) {
            case STATE_LIKING:
                ivlike.setVisibility(INVISIBLE);
                pbProgress.setVisibility(VISIBLE);
                break;
            case STATE_LIKED:
                ivlike.setVisibility(VISIBLE);
                ivlike.setImageResource(R.drawable.ic_new_like_red);
                pbProgress.setVisibility(INVISIBLE);
                setLikedLabel();
                this.mState = STATE_LIKED;
                break;
            case STATE_UNLIKE:
            default:
                ivlike.setVisibility(VISIBLE);
                if (mUnlikeIconType == UNLIKE_ICON_TYPE_DEFAULT) {
                    ivlike.setImageResource(R.drawable.ic_new_like);
                } else {
                    ivlike.setImageResource(R.drawable.ic_new_like_gray);
                }
                pbProgress.setVisibility(INVISIBLE);
                // Example with mType 0: count 5 shows 5, while count 0 shows the fixed label
                // string. The text type always shows that string in this branch.
                if (mCount <= 0) {
                    tvLike.setText("\u8d5e");
                } else {
                    if (mType == LABEL_TYPE_TEXT) {
                        tvLike.setText("\u8d5e");
                    } else {
                        setLikedLabel();
                    }
                }
                this.mState = STATE_UNLIKE;
                break;
        }


    }

    /**
     * 设置bt上面显示的文字
     */
    private void setLikedLabel() {
        if (mType == LABEL_TYPE_NUM) {
            tvLike.setText(mCount + "");
        } else if (mType == LABEL_TYPE_TEXT) {
            tvLike.setText("已赞");
        } else {
            tvLike.setText(mCount + "人赞");
        }
    }

    /**
     * Takes effect at the next state update; the current label is not redrawn.
     */
    public void setLabelType(int label_type) {
        this.mType = label_type;
    }


    /**
     * 设置"赞"状态
     *
     * @param likeCount
     */
    public void setLike(int likeCount) {
        this.mCount = likeCount;
        // Any nonzero count, negative included, is shown as liked.
        if (mCount == 0) {
            updateButtonUI(STATE_UNLIKE);
        } else {
            updateButtonUI(STATE_LIKED);
        }
    }

    /**
     * 设置"取消赞" to UI
     *
     * @param likeCount
     */
    public void setCancleLike(int likeCount) {
        this.mCount = likeCount;
        updateButtonUI(STATE_UNLIKE);
    }

    /**
     * 设置为点击后等待状态
     */
    public void setLiking() {
        updateButtonUI(STATE_LIKING);
    }

    /**
     * 判断按钮是否处于等待状态
     *
     * @return 是否处于等待状态
     */
    public boolean isStateLiking() {
        // True from setLiking until the next setLike or setCancleLike, since only those hide the
        // progress bar again.
        return pbProgress.getVisibility() == VISIBLE;
    }

    /**
     * 更新点赞数以及变更状态.
     *
     * @param likeCount 点赞数
     */
    public void updateLike(long likeId, int likeCount) {
        // The listener hears the new count before the UI changes. Liked is shown only when likeId
        // is nonzero and a user is logged in. For example, likeId 42 with count 10 while logged
        // out shows the unliked icon and, for the number type, 10.
        if (mAddLikeSuccessListener != null) {
            mAddLikeSuccessListener.updateUI(likeCount);
        }
        if (likeId == 0 || !UserManager.getInstance().isLoggedIn()) {
            setCancleLike(likeCount);
        } else {
            setLike(likeCount);
        }
    }

    /**
     * Hands a LikeClickWrapper built from this button and the listener to the View's own
     * setOnClickListener, replacing any earlier click listener.
     */
    public void setOnClickListener(final OnClickLikeListener listener) {
        setOnClickListener(new LikeClickWrapper(this, listener));
    }

    public void attach(Good good) {
        setTag(good);
        updateLike(good.like_id, good.like_count);

    }


    public void attach(Tutorial tutorial) {
        setTag(tutorial);
        updateLike(tutorial.likeId, tutorial.likeCount);
    }

    /**
     * Any other mModelType leaves the click listener unchanged.
     */
    public void setup() {
        if (mModelType == MODEL_TYPE_GOOD) {
            setupClickListener();
        }
        if (mModelType == MODEL_TYPE_TUTORIAL) {
            setupClickListenerForTutorial();
        }


    }

    private void setupClickListener() {
        setOnClickListener(new GoodLikeClickListener(this));
    }


    public void setShowStateImmediately(boolean show) {
        mIsShowStateImmediately = show;
    }


    private void setupClickListenerForTutorial() {
        setOnClickListener(new TutorialLikeClickListener(this));
    }

    public interface OnClickLikeListener {
        void onLike();

        void onCancelLike();

        void onUnLoginStateClick();
    }

    private AddLikeSuccessListener mAddLikeSuccessListener;

    public interface AddLikeSuccessListener {
        void updateUI(int newLikeCount);
    }

    public void setAddLikeSuccessListener(AddLikeSuccessListener addLikeSuccessListener) {
        mAddLikeSuccessListener = addLikeSuccessListener;
    }

    /**
     * Set only by the liked and unliked branches of updateButtonUI.
     */
    int mState;
}
