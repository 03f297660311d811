/*
 * Builds the title bar entirely in code. The constructor creates six child views in a
 * RelativeLayout, wires their taps to one replaceable listener, and then applies the layout's
 * attributes through the same setters callers use. Most setters change one child's text or
 * visibility. The right text and the right button share the right edge, and setRightText and
 * setRightDrawable each hide the other one, so those two setters leave only one of them showing.
 * Unless the layout fixes the height exactly, onMeasure makes the bar 48dp high.
 */
package com.evvarel.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.baselibrary.R;

/**
 * The screens' title bar: a back button and left text on the left, a title with an optional
 * subtitle in the middle, a right text and a right button on the right. Taps go to one
 * OnTitleBarClickListener. A layout may give the title, the right text and the right button's
 * image (tool_bar_title, tool_bar_right_text, tool_bar_right_drawable).
 */
public class MyToolBar extends RelativeLayout {

    /**
     * Receives the bar's taps. Each tap calls the first method of its chain; a method that is not
     * overridden passes the tap on to the next name for the same tap, so a listener overrides
     * whichever name it uses. Left: onBackClick, onLeftClick, onClickLeft, onClickBack. Right:
     * onRightClick, onClickRight, onConfirmClick, onClickConfirm, onNextClick. Title: onTitleClick,
     * onClickTitle. Left text: onLeftTextClick.
     */
    public static abstract class OnTitleBarClickListener {
        /**
         * Every chain ends in an empty method, so a listener that overrides nothing ignores taps.
         * If a subclass overrides two names of one chain, only the earlier one is called, unless
         * its override calls super.
         */
        protected void onBackClick(View v) {
            onLeftClick(v);
        }

        protected void onLeftClick(View v) {
            onClickLeft(v);
        }

        protected void onClickLeft(View v) {
            onClickBack(v);
        }

        protected void onClickBack(View v) {
        }

        /**
         * Both the right text and the right button enter here, so an override can tell them apart
         * only by the view passed in.
         */
        protected void onRightClick(View v) {
            onClickRight(v);
        }

        protected void onClickRight(View v) {
            onConfirmClick(v);
        }

        protected void onConfirmClick(View v) {
            onClickConfirm(v);
        }

        protected void onClickConfirm(View v) {
            onNextClick(v);
        }

        protected void onNextClick(View v) {
        }

        protected void onTitleClick(View v) {
            onClickTitle(v);
        }

        protected void onClickTitle(View v) {
        }

        /**
         * Not chained: a tap on the left text reaches only this method, never the back chain.
         */
        protected void onLeftTextClick(View v) {
        }
    }

    /** The same listener under its other name. */
    public static abstract class OnClickTitleBarListener extends OnTitleBarClickListener {
    }

    private ImageView mBackButton;
    private TextView mLeftTextView;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView mRightTextView;
    private ImageView mRightButton;
    /**
     * Read at tap time rather than when the handlers are wired, so it may be set or replaced after
     * construction; while it is null, taps do nothing.
     */
    private OnTitleBarClickListener mListener;

    public MyToolBar(Context context) {
        this(context, null);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The padding shared by the children; at density 3.0 dp(12) is 36 px, and at 2.625 it is
        // 31.5, truncated to 31 px.
        int pad = dp(12);

        mBackButton = new ImageView(context);
        mBackButton.setImageResource(R.drawable.arrow_left);
        mBackButton.setPadding(pad, pad, pad, pad);
        LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backLp.addRule(ALIGN_PARENT_LEFT);
        // A generated id lets the left text's RIGHT_OF rule refer to this view.
        mBackButton.setId(View.generateViewId());
        addView(mBackButton, backLp);

        mLeftTextView = new TextView(context);
        mLeftTextView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftTextView.setPadding(pad, 0, pad, 0);
        mLeftTextView.setVisibility(GONE);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(RIGHT_OF, mBackButton.getId());
        // If the back button is GONE, alignWithParent places the left text against the parent's
        // left edge instead.
        leftLp.alignWithParent = true;
        addView(mLeftTextView, leftLp);

        // The title and subtitle stack vertically in one container centred in the bar, so the pair
        // stays centred whether or not the subtitle shows.
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(Gravity.CENTER);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setGravity(Gravity.CENTER);
        titles.addView(mTitleTextView);
        mSubTitleTextView = new TextView(context);
        mSubTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubTitleTextView.setSingleLine(true);
        // Stays hidden until setSubTitleVisible(true).
        mSubTitleTextView.setVisibility(GONE);
        titles.addView(mSubTitleTextView);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titles, titleLp);

        mRightTextView = new TextView(context);
        mRightTextView.setGravity(Gravity.CENTER_VERTICAL);
        mRightTextView.setPadding(pad, 0, pad, 0);
        mRightTextView.setVisibility(GONE);
        LayoutParams rightTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Shares the right edge with mRightButton, so the two overlap when both are visible.
        rightTextLp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightTextView, rightTextLp);

        mRightButton = new ImageView(context);
        mRightButton.setPadding(pad, pad, pad, pad);
        mRightButton.setVisibility(GONE);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightButton, rightLp);

        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick(v);
                }
            }
        });
        mLeftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftTextClick(v);
                }
            }
        });
        mTitleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleClick(v);
                }
            }
        });
        // One handler serves both right views, so each of them reaches onRightClick.
        OnClickListener right = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick(v);
                }
            }
        };
        mRightTextView.setOnClickListener(right);
        mRightButton.setOnClickListener(right);

        // Read only after the children and their handlers exist, because the setters act on them.
        // If a layout gives both a right text and a right drawable, the drawable is applied last
        // and setRightDrawable hides the text, so the button is what shows.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyToolBar);
        if (a.hasValue(R.styleable.MyToolBar_tool_bar_title)) {
            setTitleText(a.getText(R.styleable.MyToolBar_tool_bar_title));
        }
        if (a.hasValue(R.styleable.MyToolBar_tool_bar_right_text)) {
            setRightText(a.getText(R.styleable.MyToolBar_tool_bar_right_text));
        }
        if (a.hasValue(R.styleable.MyToolBar_tool_bar_right_drawable)) {
            setRightDrawable(a.getDrawable(R.styleable.MyToolBar_tool_bar_right_drawable));
        }
        // The TypedArray must be recycled after reading and is not used afterwards.
        a.recycle();
    }

    /** Without an exact height from its layout the bar is 48dp high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both wrap_content (AT_MOST) and an unbounded parent (UNSPECIFIED) become exactly 48dp,
        // which is 144 px at density 3.0; a height that arrives as EXACTLY is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int value) {
        // Multiplies by the display density, and the int cast drops the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Replaces any earlier listener; passing null turns the taps off.
     */
    public void setOnClickTitleBarListener(OnTitleBarClickListener listener) {
        mListener = listener;
    }

    /** Shows the parts that have content: the back button always, the right side when set. */
    public void setupTitleBar() {
        mBackButton.setVisibility(VISIBLE);
        // Only the right text is checked again here; the right button's visibility is left as it
        // is.
        mRightTextView.setVisibility(mRightTextView.getText().length() > 0 ? VISIBLE : GONE);
    }

    /**
     * Has the same effect as setupTitleBar.
     */
    public void init() {
        setupTitleBar();
    }

    public void setDefaultStyle() {
        setupTitleBar();
    }

    public void setTitleText(CharSequence text) {
        mTitleTextView.setText(text);
    }

    public void setTitleText(int resId) {
        setTitleText(getContext().getText(resId));
    }

    public void setTitleTextColor(int color) {
        mTitleTextView.setTextColor(color);
    }

    /**
     * The size is in sp, the same unit as the 17sp default.
     */
    public void setTitleTextSize(float sizeSp) {
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setTitleDrawable(Drawable drawable) {
        // The drawable goes to the right of the title text at its intrinsic size; null removes it.
        mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setTitleDrawablePadding(int padding) {
        // The padding is given in dp and converted here, so 4 becomes 12 px at density 3.0.
        mTitleTextView.setCompoundDrawablePadding(dp(padding));
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setSubTitleText(CharSequence text) {
        mSubTitleTextView.setText(text);
    }

    public void setSubTitleVisible(boolean visible) {
        // Changes only the visibility; the subtitle's text is kept while it is hidden.
        mSubTitleTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public TextView getSubTitleTextView() {
        return mSubTitleTextView;
    }

    /** The title shows once its caller shows it (a header scrolled away), and hides with it. */
    public void onTitleShown() {
        mTitleTextView.setVisibility(VISIBLE);
    }

    public void onTitleHidden() {
        // INVISIBLE, not GONE, keeps the title's space, so the subtitle and the centred container
        // do not shift when the title hides.
        mTitleTextView.setVisibility(INVISIBLE);
    }

    public void setLeftDrawable(Drawable drawable) {
        // Also makes the back button visible, whatever its visibility was before.
        mBackButton.setImageDrawable(drawable);
        mBackButton.setVisibility(VISIBLE);
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    /** Text beside the back button; an empty text hides it. */
    public void setLeftText(CharSequence text) {
        mLeftTextView.setText(text);
        // A null text and an empty text both hide the view.
        mLeftTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setRightDrawable(Drawable drawable) {
        // Switches the right side to the button: the right text view is hidden, but its text is
        // kept.
        mRightButton.setImageDrawable(drawable);
        mRightTextView.setVisibility(GONE);
        mRightButton.setVisibility(VISIBLE);
    }

    public void showRightButton() {
        mRightButton.setVisibility(VISIBLE);
    }

    public void hideRightButton() {
        mRightButton.setVisibility(GONE);
    }

    public void setRightText(CharSequence text) {
        // Switches the right side to text and hides the button; unlike setLeftText, an empty text
        // still makes the text view visible.
        mRightTextView.setText(text);
        mRightButton.setVisibility(GONE);
        mRightTextView.setVisibility(VISIBLE);
    }

    public void setRightText(int resId) {
        setRightText(getContext().getText(resId));
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public void setRightTextViewEnable(boolean enabled) {
        // A disabled view does not fire its click listener, so the text no longer reaches
        // onRightClick; the right button still does.
        mRightTextView.setEnabled(enabled);
    }

    public void showRightText() {
        mRightTextView.setVisibility(VISIBLE);
    }

    public void hideRightText() {
        mRightTextView.setVisibility(GONE);
    }

    /** The right button is the camera's flash switch: shown when the camera has a flash. */
    public void showFlashEnabled() {
        // Only the button's visibility changes; its image and the right text are left untouched.
        mRightButton.setVisibility(VISIBLE);
    }

    public void hideFlashControl() {
        mRightButton.setVisibility(GONE);
    }
}
