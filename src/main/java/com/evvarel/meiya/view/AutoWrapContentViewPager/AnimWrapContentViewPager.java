/*
 * ViewPager whose own height, and the image view of each page, follow the aspect ratio of the page
 * images while swiping. onPageScrolled works out the swipe direction into mState, and
 * animateItemView blends the heights of the current and neighbouring pages from the Image items of
 * an AnimWrapContentPagerAdapter. Pages are found through objects registered with
 * setObjectForPosition and matched to child views by findViewFromObject. When a scroll settles,
 * tag data goes to the settled page and a TagViewRunnable is posted. dispatchTouchEvent keeps the
 * parent from intercepting until a vertical drag is detected.
 */
package com.evvarel.meiya.view.AutoWrapContentViewPager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.good.list.listdetail.TagImageView;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.GoodImagePagerAdapter;

public class AnimWrapContentViewPager extends ViewPager {
    public static final String TAG = "AnimWrapContentViewPager";
    /**
     * getLayerType and setLayerType exist only from Honeycomb, so disableHardwareLayer checks this
     * flag first.
     */
    private static final boolean API_11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    enum State {
        IDLE, GOING_LEFT, GOING_RIGHT
    }

    /**
     * Null until the first settled scroll sets IDLE, so a direction is only captured from IDLE
     * after that.
     */
    private State mState;
    /**
     * Current item when a swipe leaves IDLE; ViewPager reports the left page of the visible pair,
     * so position == oldPage means moving to the next page.
     */
    private int oldPage;
    /**
     * Position to the adapter's instantiated page object, used to find that page's child view.
     */
    private SparseArray<Object> mObjs = new SparseArray<>();
    private int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Set once per gesture when the direction is decided, so later moves skip the check.
     */
    private boolean mIsBeingDrag = false;

    public AnimWrapContentViewPager(Context context) {
        this(context, null);
    }

    public AnimWrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat
                .getScaledPagingTouchSlop(configuration);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        // The casts below need this adapter type; any other adapter gets plain ViewPager
        // behaviour.
        if (getAdapter() == null || !AnimWrapContentPagerAdapter.class.isInstance(getAdapter())) {
            super.onPageScrolled(position, offset, offsetPixels);
            return;
        }

        // Offsets under 0.0001 count as zero, so a nearly finished scroll is treated as settled.
        float positionOffset = offset;
        if (isSmall(positionOffset)) {
            positionOffset = 0;
        }

        // 如果adpter数量为1
        if (getAdapter().getCount() < 2) {
            // One page has no neighbour to blend toward, so it is sized only once.
            setPagerHeightOnlyOneItem(position);
        } else {
            // ViewPager从IDLE开始变化
            if (mState == State.IDLE && offset > 0) {
                // 标注从哪个View开始变化
                oldPage = getCurrentItem();
                // Example: from item 2, position 2 with offset 0.3 means GOING_RIGHT; position 1
                // means GOING_LEFT.
                mState = position == oldPage ? State.GOING_RIGHT : State.GOING_LEFT;
            }

            boolean goingRight = position == oldPage;

            // The finger can reverse mid-swipe, so the direction is checked again on every
            // callback.
            if (mState == State.GOING_RIGHT && !goingRight) {
                mState = State.GOING_LEFT;
            } else if (mState == State.GOING_LEFT && goingRight) {
                mState = State.GOING_RIGHT;
            }

            animateItemView(position, positionOffset);
        }

        super.onPageScrolled(position, offset, offsetPixels);

        if (positionOffset == 0) {
            disableHardwareLayer();
            mState = State.IDLE;
            // Page views must be TagImageView and the adapter a GoodImagePagerAdapter for these
            // casts.
            TagImageView view = (TagImageView) findViewFromObject(position);
            if (view != null) {
                GoodImagePagerAdapter adapter = (GoodImagePagerAdapter) getAdapter();
                adapter.setTagData(position, view);
                //tagImageView的父View要显示，tagImageView才能测量宽度,否则宽高都是0
                if (view.isShown()) {
                    postDelayed(new TagViewRunnable(this, view, position), 300);
                }
            }
        }
    }

    /**
     * Does nothing once the pager has a height, so it only sizes the first layout. Example: screen
     * 1080, image 800x600 gives 600*1080/800 = 810; a null, square or zero-width image gives 1080.
     */
    public void setPagerHeightOnlyOneItem(int position) {
        if (getHeight() <= 0) {
            AnimWrapContentPagerAdapter adapter = (AnimWrapContentPagerAdapter) getAdapter();
            Image image = (Image) adapter.getItemObject(position);

            int width = ScreenUtils.getInstance().getScreenWidth();
            int height = width;
            if (image != null && image.height != image.width) {
                height = (image.width > 0) ? image.height * width / image.width : width;
            }
            ScreenUtils.setViewSize(this, width, height);
            if (findViewFromObject(position) != null) {
                ScreenUtils.setViewSize(((TagImageView) findViewFromObject(position)).getImageView(), width, height);
            }
        }
    }

    /**
     * When going left, position is the page on the left, so currentpos + 1 is the page being left
     * and nextpos the page being entered. Example, going right at offset 0.25 with heights 1080
     * and 810: 1080 - 270*0.25 = 1012.5, cut to 1012. Going left, 1 - offset is used, because
     * offset runs from 1 down to 0.
     */
    private void animateItemView(int currentpos, float offset) {
        AnimWrapContentPagerAdapter adapter = (AnimWrapContentPagerAdapter) getAdapter();
        int width = ScreenUtils.getInstance().getScreenWidth();
        int height = width;
        if (mState == State.GOING_LEFT) {
            currentpos += 1;
        }
        if (currentpos <= adapter.getCount() - 1) {
            int nextpos;
            if (mState == State.GOING_LEFT) {
                nextpos = currentpos - 1;
                if (nextpos < 0 || currentpos < 0) {
                    return;
                }
            } else {
                nextpos = currentpos + 1;
                if (nextpos > getAdapter().getCount() - 1 || currentpos > getAdapter().getCount() - 1) {
                    return;
                }
            }
            Image currentObj = (Image) adapter.getItemObject(currentpos);
            Image nextObj = (Image) adapter.getItemObject(nextpos);

            // Multiplying before dividing keeps integer precision; a missing image or non-positive
            // width falls back to a square page.
            int currentHeight = (currentObj == null || currentObj.width <= 0) ? height : currentObj.height * width / currentObj.width;
            int nextHeight = (nextObj == null || nextObj.width <= 0) ? height : nextObj.height * width / nextObj.width;
            float finalHeight;
            if (mState == State.GOING_LEFT) {
                finalHeight = currentHeight - (currentHeight - nextHeight)
                        * (1 - offset);
            } else {
                finalHeight = currentHeight - (currentHeight - nextHeight)
                        * offset;
            }

            // The pager and both pages' image views get the same height, so the content matches
            // its container during the swipe.
            ScreenUtils.setViewSize(this, width, (int) finalHeight);
            if (findViewFromObject(currentpos) != null) {
                ScreenUtils.setViewSize(((TagImageView) findViewFromObject(currentpos)).getImageView(), width, (int) finalHeight);
            }
            if (findViewFromObject(nextpos) != null) {
                ScreenUtils.setViewSize(((TagImageView) findViewFromObject(nextpos)).getImageView(), width, (int) finalHeight);
            }
        }
    }

    private boolean isSmall(float positionOffset) {
        return Math.abs(positionOffset) < 0.0001;
    }

    @TargetApi(11)
    private void disableHardwareLayer() {
        if (!API_11) {
            return;
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Layers are cleared only at settle, dropping any hardware layer left by the scroll.
            if (view.getLayerType() != View.LAYER_TYPE_NONE) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * Replaces any object registered earlier for this position.
     */
    public void setObjectForPosition(Object object, int position) {
        mObjs.remove(position);
        mObjs.put(Integer.valueOf(position), object);
    }

    /**
     * Returns null if nothing is registered for the position, or if no attached child matches it
     * by the adapter's isViewFromObject.
     */
    public View findViewFromObject(int position) {
        Object o = mObjs.get(Integer.valueOf(position));
        if (null == o) {
            return null;
        }
        final PagerAdapter adapter = getAdapter();
        View v;
        for (int i = 0; i < getChildCount(); ++i) {
            v = getChildAt(i);
            if (adapter.isViewFromObject(v, o)) {
                return v;
            }
        }

        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();
                mIsBeingDrag = false;

                // Keeps the parent from stealing the moves that decide the direction.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                //检测一次滑动事件，决策viewpager事件是否被拦截
                //是否拖动过
                if (!mIsBeingDrag) {
                    float dx = Math.abs(event.getX() - mLastMotionX);
                    float dy = Math.abs(event.getY() - mLastMotionY);
                    //水平滑动距离超过阈值且大于垂直滑动距离的一半，判定获得事件
                    if (dx > mTouchSlop
                            && dx > dy * 0.5f) {
                        mIsBeingDrag = true;
                    } else if (dy > mTouchSlop) { //垂直滑动距离超过阈值，交于了父类处理
                        // Gives the gesture back to the parent so a vertical scrolling container
                        // can take it.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        mIsBeingDrag = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Parent interception is restored when every gesture ends, whatever was decided.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        // Every event still reaches ViewPager's own handling.
        return super.dispatchTouchEvent(event);
    }
}
