/*
 * A ViewPager that keeps its parent from intercepting touches from the moment of a press. It hands
 * the gesture back once a horizontal drag pushes past an edge page. mLastMotionX is set only on
 * press, so the 5 px threshold is measured from the press point. isNeedCheck stops further checks
 * after release until the next press.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tobishiba.circularviewpager.library.BaseCircularViewPagerAdapter;

/**
 * 
 * 内部viewpager，当已经划到边缘时，将事件交还给父控件处理
 * 
 */
public class InnerViewPager extends ViewPager {
	private float mLastMotionX;

	boolean isNeedCheck = false;

	public InnerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			isNeedCheck = true;
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isNeedCheck) {

				if (this.getAdapter() instanceof BaseCircularViewPagerAdapter) {

					// A drag more than 5 px to the right at item 1, or at
					// getCountWithoutFakePages() + 1, lets the parent intercept again.
					if (x - mLastMotionX > 5) {
						if (getCurrentItem() - 1 == 0
								|| getCurrentItem() == ((BaseCircularViewPagerAdapter) this
										.getAdapter())
										.getCountWithoutFakePages() + 1) {
							isNeedCheck = false;
							getParent().requestDisallowInterceptTouchEvent(
									false);
						}

					}

					if (x - mLastMotionX < -5) {
						if (getCurrentItem() == this.getAdapter().getCount() - 2
								|| getCurrentItem() == 0) {
							isNeedCheck = false;
							getParent().requestDisallowInterceptTouchEvent(
									false);
						}
					}

				} else {

					// With a plain adapter, a rightward drag on item 0 or a leftward drag on the
					// last item releases the parent.
					if (x - mLastMotionX > 5) {
						if (getCurrentItem() == 0) {
							isNeedCheck = false;
							getParent().requestDisallowInterceptTouchEvent(
									false);
						}
					}

					if (x - mLastMotionX < -5) {
						if (this.getAdapter() != null && getCurrentItem() == this.getAdapter().getCount() - 1) {
							isNeedCheck = false;
							getParent().requestDisallowInterceptTouchEvent(
									false);
						}
					}

				}
			}

			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}
}
