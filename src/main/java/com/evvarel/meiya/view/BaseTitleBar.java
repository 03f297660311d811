/*
 * Builds the whole bar in code inside a RelativeLayout at least 48dp tall, then reads the two
 * optional layout attributes. The left text is shown from the start, while the title's image, the
 * right text and the divide line begin hidden until a setter or show method reveals them. Each tap
 * is checked against a null mListener before it enters the listener's chain of default methods.
 * The getters hand out the inner views, so callers can restyle them directly.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;

/**
 * The screens' title bar: a left text (the back button) on the left, a title in the middle with an
 * optional image at its right, a right text on the right and a divide line at the bottom. Taps go
 * to one OnClickTitleBarListener. A layout may give the title and the right text
 * (title_bar_title, title_bar_right_text).
 */
public class BaseTitleBar extends RelativeLayout {

    /**
     * Receives the taps on the left text, the title and the right text. A method that is not
     * overridden passes the tap on to the next name for the same tap, so a listener overrides
     * whichever name it uses. Left: onClickTitleBarIcon(view), onLeftClick, onLeftButtonClick,
     * onClickBarLeft. Title: onMiddleClick, onMiddleTextClick. Right: onClickTitleBarAction(view),
     * onRightClick, onRightButtonClick.
     */
    public static abstract class OnClickTitleBarListener {
        /** The left button's tap, with its view; passes it on to onLeftClick. */
        public void onClickTitleBarIcon(View v) {
            onLeftClick();
        }

        /** The right button's tap, with its view; passes it on to onRightClick. */
        public void onClickTitleBarAction(View v) {
            onRightClick();
        }

        /**
         * The left chain ends at onClickBarLeft, the middle chain at onMiddleTextClick and the
         * right chain at onRightButtonClick, all of them empty, so a tap that no override catches
         * does nothing.
         */
        public void onLeftClick() {
            onLeftButtonClick();
        }

        public void onLeftButtonClick() {
            onClickBarLeft();
        }

        public void onClickBarLeft() {
        }

        public void onMiddleClick() {
            onMiddleTextClick();
        }

        public void onMiddleTextClick() {
        }

        public void onRightClick() {
            onRightButtonClick();
        }

        public void onRightButtonClick() {
        }
    }

    private final TextView mLeftTextView;
    private final TextView mTitleTextView;
    private final ImageView mTitleRightImageView;
    private final TextView mRightTextView;
    private final View mDivideLine;
    private OnClickTitleBarListener mListener;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal padding for the left and right texts; dp rounds to whole pixels, so at
        // density 2.0 this is 24 px.
        int pad = dp(12);
        setMinimumHeight(dp(48));

        mLeftTextView = new TextView(context);
        mLeftTextView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftTextView.setPadding(pad, 0, pad, 0);
        // The back arrow is set here by resource id, so the left text shows the arrow even with no
        // text; setLeftDrawable later replaces it.
        mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left, 0, 0, 0);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        leftLp.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftTextView, leftLp);

        mTitleTextView = new TextView(context);
        // The title needs a real id because the image's RIGHT_OF rule below refers to it; without
        // one that rule has nothing to anchor to.
        mTitleTextView.setId(View.generateViewId());
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        titleLp.addRule(CENTER_IN_PARENT);
        addView(mTitleTextView, titleLp);

        mTitleRightImageView = new ImageView(context);
        // Hidden until a caller takes it through getTitleRightImageView and makes it visible.
        mTitleRightImageView.setVisibility(GONE);
        LayoutParams imageLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageLp.addRule(RIGHT_OF, mTitleTextView.getId());
        imageLp.addRule(CENTER_VERTICAL);
        addView(mTitleRightImageView, imageLp);

        mRightTextView = new TextView(context);
        mRightTextView.setGravity(Gravity.CENTER_VERTICAL);
        mRightTextView.setPadding(pad, 0, pad, 0);
        // Hidden until setRightText, setRightDrawable or showRightTextView runs.
        mRightTextView.setVisibility(GONE);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightTextView, rightLp);

        mDivideLine = new View(context);
        mDivideLine.setBackgroundColor(Color.LTGRAY);
        mDivideLine.setVisibility(GONE);
        // A 1 px line pushed down to the last pixel row of the 48dp band; at density 3.0 that is a
        // top margin of 144 - 1 = 143.
        LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineLp.topMargin = dp(48) - 1;
        addView(mDivideLine, lineLp);

        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the left text are ignored; the title and right
                // text follow the same rule.
                if (mListener != null) {
                    mListener.onClickTitleBarIcon(v);
                }
            }
        });
        mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMiddleClick();
                }
            }
        });
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickTitleBarAction(v);
                }
            }
        });

        // Read after the views exist, because the setters below write into them. With null attrs,
        // as from the one-argument constructor, hasValue finds nothing and neither setter runs.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleBar);
        if (a.hasValue(R.styleable.BaseTitleBar_title_bar_title)) {
            setTitleText(a.getString(R.styleable.BaseTitleBar_title_bar_title));
        }
        if (a.hasValue(R.styleable.BaseTitleBar_title_bar_right_text)) {
            // setRightText also makes the right text visible, so a layout that gives this
            // attribute shows the right button.
            setRightText(a.getString(R.styleable.BaseTitleBar_title_bar_right_text));
        }
        a.recycle();
    }

    private int dp(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 48dp at
        // density 1.33 is 63.84, which becomes 64 rather than 63.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnClickTitleBarListener(OnClickTitleBarListener listener) {
        mListener = listener;
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public ImageView getTitleRightImageView() {
        return mTitleRightImageView;
    }

    public String getTitleText() {
        return mTitleTextView.getText().toString();
    }

    public void setTitleText(String text) {
        mTitleTextView.setText(text);
    }

    public void setTitleText(int resId) {
        mTitleTextView.setText(resId);
    }

    public void setTitleTextSize(float sp) {
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleDrawable(Drawable drawable) {
        // This drawable sits inside the title's own text view, at its right edge; it is separate
        // from the image view returned by getTitleRightImageView.
        mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setTitleDrawablePadding(int dp) {
        // The argument is in dp and is converted to pixels here, so passing 4 gives 8 px at
        // density 2.0.
        mTitleTextView.setCompoundDrawablePadding(dp(dp));
    }

    public void setRightText(String text) {
        mRightTextView.setText(text);
        mRightTextView.setVisibility(VISIBLE);
    }

    public void setRightDrawable(Drawable drawable) {
        // Sets all four compound drawables together, so any left, top or bottom drawable on the
        // right text is cleared.
        mRightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mRightTextView.setVisibility(VISIBLE);
    }

    public void setLeftDrawable(Drawable drawable) {
        // Replaces the back arrow and clears any other compound drawable on the left text.
        mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mLeftTextView.setVisibility(VISIBLE);
    }

    public void setRightTextViewEnable(boolean enable) {
        mRightTextView.setEnabled(enable);
    }

    public void setDivideLineColor(int color) {
        // Only the colour changes here; the line stays hidden until showDivideLine is called.
        mDivideLine.setBackgroundColor(color);
    }

    public void showDivideLine() {
        mDivideLine.setVisibility(VISIBLE);
    }

    /**
     * Does the same as showLeftTextView.
     */
    public void showBackButton() {
        mLeftTextView.setVisibility(VISIBLE);
    }

    public void showLeftTextView() {
        mLeftTextView.setVisibility(VISIBLE);
    }

    public void hiddenLeftTextView() {
        mLeftTextView.setVisibility(GONE);
    }

    public void showTitleTextView() {
        mTitleTextView.setVisibility(VISIBLE);
    }

    public void hiddenTitleTextView() {
        mTitleTextView.setVisibility(GONE);
    }

    public void showRightTextView() {
        mRightTextView.setVisibility(VISIBLE);
    }

    public void hiddenRightTextView() {
        mRightTextView.setVisibility(GONE);
    }
}
