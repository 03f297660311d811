/*
 * Vertical container of a header, a tab strip and a ViewPager that scrolls its own content between
 * 0 and the header height, so the header slides away and the tabs stick at the top. Dragging the
 * header scrolls directly. Nested scrolls from pager content first hide the header, and reveal it
 * only once the content is at its top. Flings while the header is partly shown run through an
 * OverScroller stepped in computeScroll. The scroll offset is reported to an optional
 * HeaderViewListener.
 */
package com.evvarel.beauty.ui.me.person;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.evvarel.meiya.R;

public class MyNestedLayout extends LinearLayout implements NestedScrollingParent {

    private int mMinimumVelocity;
    private int mMaximumVelocity;
    /**
     * Used for header flings started in fling and advanced frame by frame in computeScroll.
     */
    private OverScroller mScroller;
    private int mTouchSlop;
    private int mLastXIntercept;
    private int mLastYIntercept;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private float mLastY;

    public MyNestedLayout(Context context) {
        this(context,null);
    }

    public MyNestedLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyNestedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private HeaderViewListener mHeaderViewListener;
    public interface HeaderViewListener{
        void onScrollChanged(int offset);
    }

    public void setHeaderViewListener(HeaderViewListener headerViewListener) {
        mHeaderViewListener = headerViewListener;
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    //the top top view
    private View mTopView;
    //the tabLayout
    private View mTabLayout;
    //the viewpager
    private ViewPager mViewPager;
    //the topviewHeight
    private int mTopViewHeight;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //find topView tabLayout viewPager
        mTopView = findViewById(R.id.id_view_header_person);
        mTabLayout = findViewById(R.id.id_tab_layout_person);
        View viewPager = findViewById(R.id.id_view_pager_person);
        if (viewPager instanceof ViewPager) {
            mViewPager = (ViewPager) viewPager;
        } else {
            // onMeasure and the nested scroll logic rely on this child being a ViewPager, so any
            // other view type is rejected at inflation.
            throw new RuntimeException("the view must be viewpager");
        }

        mTopView.setOnTouchListener(new OnTouchListener() {

            // Raw screen Y is used so the offset is not skewed by the header moving under the
            // finger.
            private int lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        int y = (int) event.getRawY();
                        int offset = y - lastY;
                        lastY = y;
                        // A finger moving up gives a negative offset and a positive scroll, hiding
                        // the header: from 500 to 480, offset −20 scrolls by 20; scrollTo clamps
                        // the result.
                        scrollBy(0, -offset);
                        if (mHeaderViewListener != null) {
                            mHeaderViewListener.onScrollChanged(getScrollY());
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        lastY = (int) event.getRawY();
                        break;
                }
                // Returning true, including on ACTION_DOWN, is what delivers the later ACTION_MOVE
                // events to this listener.
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final View childAt = getChildAt(0);
        // The first child is measured with an unspecified height so it reports its full natural
        // height.
        childAt.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        //the viewpager Height = my height - mTabLayout height
        mViewPager.getLayoutParams().height = getMeasuredHeight() - mTabLayout.getMeasuredHeight();
        //measure the parent height
        setMeasuredDimension(getMeasuredWidth(), mTopView.getMeasuredHeight() + mTabLayout.getMeasuredHeight() + mViewPager.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //record the header height, the maximum scroll distance
        mTopViewHeight = mTopView.getMeasuredHeight();
    }

    //scroll between 0 and mTopViewHeight
    @Override
    public void scrollTo(int x, int y) {
        // Clamps to [0, mTopViewHeight]: with a 600px header, 650 becomes 600 and −10 becomes 0;
        // an unchanged value skips the call to super.
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position and invalidates to get the next frame; once
        // the fling ends, the final offset is reported.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        } else if (mHeaderViewListener != null) {
            mHeaderViewListener.onScrollChanged(getScrollY());
        }
    }

    public void fling(int velocityY) {
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
        invalidate();
    }

    //inner sub view scroll
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Every nested scroll is accepted; direction is filtered in onNestedPreScroll.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {

    }

    @Override
    public void onStopNestedScroll(View target) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    /**
     * Runs before the child scrolls: hiddenTop means an upward, mostly vertical content drag while
     * the header is not fully hidden.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // vertical or horizontal?
        boolean hiddenTop = dy > 0 && getScrollY() < mTopViewHeight && Math.abs(dy) > Math.abs(dx);
        // showTop needs a downward, mostly vertical drag and a target that can no longer scroll
        // up, so the header returns only after the list is back at its top.
        boolean showTop = dy < 0 && getScrollY() >= 0 && Math.abs(dy) > Math.abs(dx) && !ViewCompat.canScrollVertically(target, -1);
        if(mHeaderViewListener!=null){
            mHeaderViewListener.onScrollChanged(getScrollY());
        }
        if (hiddenTop || showTop) {
            // scrollBy is clamped by scrollTo. When hiding, only the distance actually scrolled is
            // reported as consumed.
            int oldScrollY = getScrollY();
            scrollBy(0, dy);
            // When showing, the full dy is reported even if the clamp absorbed less: at scrollY 30
            // with dy −50 the view stops at 0 but −50 is consumed.
            consumed[1] = hiddenTop ? getScrollY() - oldScrollY : dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // With the header fully hidden the child handles the fling itself; otherwise the header
        // flings, positive velocity hiding it, and true stops the child's own fling.
        if (getScrollY() >= mTopViewHeight) {
            return false;
        }
        fling((int) velocityY);
        return true;
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }
}
