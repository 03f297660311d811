/*
 * Resizes the pager while the user swipes so its height follows the aspect ratio of the images on
 * the pages being dragged between. With an AnimWrapContentPagerAdapter, onPageScrolled records the
 * drag direction in mState. animateItemView then reads both pages' Image objects and sets the
 * pager and both image views to an interpolated height. Page views are found through
 * findViewFromObject, which works only for positions registered with setObjectForPosition. Once
 * the offset settles to zero, hardware layers are dropped, mState goes back to IDLE and the
 * settled page's tags are applied.
 */
package com.evvarel.beauty.ui.good.detail.view;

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

import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.ui.good.detail.adapter.GoodImagePagerAdapter;
import com.evvarel.commons.layout.Dimens;

public class AnimWrapContentViewPager extends ViewPager {

    public static final String TAG = "AnimWrapContentViewPager";

    /**
     * setLayerType and getLayerType exist only from Honeycomb, so disableHardwareLayer does
     * nothing below it.
     */
    private static final boolean API_11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * Drag direction, used to choose which two pages to interpolate between; GOING_RIGHT means
     * towards the higher index.
     */
    private enum State {
        IDLE, GOING_LEFT, GOING_RIGHT
    }

    private State mState;

    /**
     * Item that was current when a drag started; a later position equal to it means the next page
     * is coming in.
     */
    private int oldPage;
    /**
     * Page objects keyed by position; setObjectForPosition fills this map and findViewFromObject
     * reads it.
     */
    private SparseArray<Object> mObjs = new SparseArray();

    private float mLastMotionX;
    private float mLastMotionY;
    private boolean mIsBeingDrag = false;
    /**
     * Paging touch slop in pixels, scaled for the screen. A move must exceed it before
     * dispatchTouchEvent decides the gesture's direction.
     */
    private int mTouchSlop;

    public AnimWrapContentViewPager(Context context) {
        this(context, null);
    }

    public AnimWrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    /**
     * 对微小的值按0处理。
     */
    private boolean isSmall(float value) {
        return Math.abs(value) < 0.0001;
    }

    @Override
    protected void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        // Any other adapter gets plain ViewPager behaviour with no resizing.
        if (getAdapter() == null || !AnimWrapContentPagerAdapter.class.isInstance(getAdapter())) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            return;
        }

        // Offsets under 0.0001 snap to 0, so the settled-page branch below still runs when a
        // scroll ends a hair off zero.
        float v = isSmall(positionOffset) ? 0 : positionOffset;

        // A single page has no neighbour to interpolate with, so the pager is sized only from that
        // page's image.
        if (getAdapter().getCount() < 2) {
            setPagerHeightOnlyOneItem(position);
        } else {
            // 记录滑动的大致方向，左或右。当页面大小恢复原状时（v=0）不记录。
            if (mState == State.IDLE && positionOffset > 0) {
                // ViewPager reports the left page of the pair on screen as position, so position
                // equal to the current item means the drag runs towards the next page.
                oldPage = getCurrentItem();
                mState = position == oldPage ? State.GOING_RIGHT : State.GOING_LEFT;
            }

            // The drag can reverse past its start page, so the direction is checked again on every
            // callback and mState flips when it no longer matches.
            boolean goingRight = position == oldPage;

            if (mState == State.GOING_RIGHT && !goingRight) {
                mState = State.GOING_LEFT;
            } else if (mState == State.GOING_LEFT && goingRight) {
                mState = State.GOING_RIGHT;
            }

            animateItemView(position, v);

        }

        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // An offset of zero means a page has settled. Layers are cleared, the direction is reset
        // for the next drag, and the settled page's tag data is applied.
        if (v == 0) {
            disableHardwareLayer();
            mState = State.IDLE;
            // Null when no object was registered for this position or no attached child matches
            // it.
            final TagImageView tagImageView = (TagImageView) findViewFromObject(position);
            // The adapter is cast to GoodImagePagerAdapter for setTagData, so this branch expects
            // that subclass.
            if (tagImageView != null) {
                ((GoodImagePagerAdapter) getAdapter()).setTagData(position, tagImageView);
                if (tagImageView.isShown()) {
                    // After 300 ms, if the first page's view still has zero height, the whole
                    // adapter is notified so its pages are laid out again. Other positions get no
                    // such retry.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tagImageView.getHeight() == 0) {
                                if (position == 0) {
                                    getAdapter().notifyDataSetChanged();
                                }
                            }
                        }
                    }, 300);
                }
            }
        }

    }

    /**
     * Sizes the pager and the page's image view to screen width at the image's aspect ratio, only
     * while the pager has no height yet. A null, square or zero-width image stays square. Example:
     * an image 800 wide and 600 high on a 1080 px screen gives 600 * 1080 / 800 = 810 px, using
     * integer division.
     */
    public void setPagerHeightOnlyOneItem(int position) {
        if (getHeight() <= 0) {
            Image image = (Image) ((AnimWrapContentPagerAdapter) getAdapter()).getItemObject(position);

            int width = Dimens.width().toPixels();
            int height = width;
            if (image != null && image.height != image.width) {
                if (image.width > 0) {
                    height = image.height * width / image.width;
                }
            }
            Dimens.setSize(this, width, height);
            if (findViewFromObject(position) != null) {
                View imageView = ((TagImageView) findViewFromObject(position)).getImageView();
                Dimens.setSize(imageView, width, height);
            }
        }
    }

    /**
     * Interpolates between page a, normally the drag's start page, and b, the neighbour it moves
     * towards. Example: width 1080, a square image on a (1080 px) and a 1000 by 1500 image on b
     * (1620 px), going right at v = 0.25, gives 1080 - (1080 - 1620) * 0.25 = 1215 px.
     */
    private void animateItemView(int position, float v) {
        final AnimWrapContentPagerAdapter adapter = (AnimWrapContentPagerAdapter) getAdapter();


        int width = Dimens.width().toPixels();

        int a = position;

        // Going left, the pair on screen is position and position + 1, and the start page is the
        // right one.
        if (mState == State.GOING_LEFT) {
            a += 1;
        }

        if (a > adapter.getCount() - 1) {
            return;
        }

        int b;
        // Nothing is resized when the neighbour b falls outside the adapter's range.
        if (mState == State.GOING_LEFT) {
            b = a - 1;
            if (b < 0 || a < 0) {
                return;
            }
        } else {
            b = a + 1;
            if (b > getAdapter().getCount() - 1 || a > getAdapter().getCount() - 1) {
                return;
            }
        }

        final Image imageCurrent = (Image) adapter.getItemObject(a);
        final Image imageNext = (Image) adapter.getItemObject(b);

        // A null image or one without a positive width counts as square.
        int currentHeight = imageCurrent == null || imageCurrent.width <= 0 ? width : imageCurrent.height * width / imageCurrent.width;
        int nextHeight = imageNext == null || imageNext.width <= 0 ? width : imageNext.height * width / imageNext.width;

        float finalHeight = currentHeight;

        // Going left, v runs from 1 at page a down to 0 at page b, so 1 - v is b's share; going
        // right, v itself is b's share.
        if (mState == State.GOING_LEFT) {
            finalHeight = currentHeight - (currentHeight - nextHeight) * (1 - v);
        } else {
            finalHeight = currentHeight - (currentHeight - nextHeight) * v;
        }

        // The float height is truncated to whole pixels.
        Dimens.setSize(this, width, (int) finalHeight);

        // Each image view that is attached gets the same height as the pager.
        if (findViewFromObject(a) != null) {
            View imageView = ((TagImageView) findViewFromObject(a)).getImageView();
            Dimens.setSize(imageView, width, (int) finalHeight);
        }


        if (findViewFromObject(b) != null) {
            View imageView = ((TagImageView) findViewFromObject(b)).getImageView();
            Dimens.setSize(imageView, width, (int) finalHeight);
        }

    }


    /**
     * Sets every child back to no layer once paging has settled; children that already have none
     * are left alone.
     */
    @TargetApi(11)
    private void disableHardwareLayer() {
        if (!API_11) {
            return;
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getLayerType() != View.LAYER_TYPE_NONE) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }


    /**
     * Registers the adapter's page object for a position, replacing any earlier one.
     */
    public void setObjectForPosition(Object object, int position) {
        mObjs.remove(position);
        mObjs.put(Integer.valueOf(position), object);
    }

    /**
     * Returns the child the adapter matches to this position's registered object, or null if none
     * was registered or no attached child matches.
     */
    public View findViewFromObject(int position) {
        Object o = mObjs.get(Integer.valueOf(position).intValue());

        if (o != null) {
            PagerAdapter adapter = getAdapter();

            for (int i = 0; i < AnimWrapContentViewPager.this.getChildCount(); i++) {
                View v = AnimWrapContentViewPager.this.getChildAt(i);
                if (adapter.isViewFromObject(v, o)) {
                    return v;
                }
            }
        }
        return null;
    }


    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {

        switch (ev.getAction()) {
            // Down starts a new gesture: it remembers the touch point and stops the parent
            // intercepting until the direction is known.
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                mIsBeingDrag = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: // 触屏事件的结束，包括正常结束和意外中断
                // Up or cancel hands interception back to the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only moves before the direction is decided are examined; later moves pass
                // straight through.
                if (!mIsBeingDrag) {
                    final float x = ev.getX();
                    final float xDiff = Math.abs(x - mLastMotionX);
                    float y = ev.getY();
                    final float yDiff = Math.abs(y - mLastMotionY);

                    // Horizontal wins when it passes the slop and exceeds half the vertical
                    // distance. Example: slop 16, xDiff 20, yDiff 30 passes because 20 > 15.
                    // Otherwise a vertical move past the slop releases the parent.
                    if (xDiff > mTouchSlop && xDiff > yDiff * 0.5f) {
                        mIsBeingDrag = true;
                    } else if (yDiff > mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        mIsBeingDrag = true;
                    }

                    return super.dispatchTouchEvent(ev);
                }
        }
        return super.dispatchTouchEvent(ev);
    }
}
