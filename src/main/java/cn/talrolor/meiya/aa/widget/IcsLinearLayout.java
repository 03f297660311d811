/*
 * Adds divider drawing and measure-with-largest-child behaviour to LinearLayout. The constructor
 * reads four framework attributes. setDividerDrawable caches the divider's intrinsic size.
 * measureChildWithMargins turns that size into child margins, and the draw methods paint each
 * divider into those margins. hasDividerBeforeChildAt decides for each index whether a divider is
 * shown, from the showDividers flags. When enabled, onMeasure runs the normal pass and then
 * re-measures weighted children to the largest child's size.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {
	/**
	 * Framework attribute ids; the TypedArray indexes follow this order, so 0 is divider, 1
	 * measureWithLargestChild, 2 showDividers and 3 dividerPadding.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.divider,
			android.R.attr.measureWithLargestChild,
			android.R.attr.showDividers, android.R.attr.dividerPadding };

	private static final boolean HONEYCOMB_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	private boolean isDividerColor;
	private Drawable divider;
	/**
	 * Intrinsic divider size, 0 with no divider; used as margin size while measuring and as
	 * divider thickness while drawing.
	 */
	protected int dividerWidth;
	protected int dividerHeight;
	private int showDividers;
	private int dividerPadding;
	private boolean measureWithLargestChild;

	public IcsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		// Goes through setDividerDrawable so the cached size and the will-not-draw flag are set as
		// well.
		setDividerDrawable(a.getDrawable(0));
		showDividers = a.getInt(2, SHOW_DIVIDER_NONE);
		dividerPadding = a.getDimensionPixelSize(3, 0);
		measureWithLargestChild = a.getBoolean(1, false);
		a.recycle();
	}

	@Override
	public void setShowDividers(int showDividers) {
		if (showDividers != this.showDividers) {
			requestLayout();
			invalidate();
		}
		this.showDividers = showDividers;
	}

	@Override
	public int getShowDividers() {
		return showDividers;
	}

	@Override
	public void setDividerDrawable(Drawable divider) {
		// Compared by identity, so passing the same drawable again does nothing; a new one
		// requests layout because the child margins depend on its size.
		if (divider != this.divider) {
			this.divider = divider;
			isDividerColor = (divider instanceof ColorDrawable);
			if (divider != null) {
				dividerWidth = divider.getIntrinsicWidth();
				dividerHeight = divider.getIntrinsicHeight();
			} else {
				dividerWidth = 0;
				dividerHeight = 0;
			}

			// With no divider the view skips onDraw.
			setWillNotDraw(divider == null);
			requestLayout();
		}
	}

	@Override
	public void setDividerPadding(int padding) {
		dividerPadding = padding;
	}

	@Override
	public int getDividerPadding() {
		return dividerPadding;
	}

	@Override
	public int getDividerWidth() {
		return dividerWidth;
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthSpec,
			int widthUsed, int parentHeightSpec, int heightUsed) {
		// Overwrites the child's own margins before the normal measure. The leading margin gets
		// the divider thickness when a divider precedes this child, and the last child also gets a
		// trailing margin when an end divider is shown.
		int index = indexOfChild(child);
		final int orientation = getOrientation();
		final LayoutParams params = (LayoutParams) child.getLayoutParams();
		if (hasDividerBeforeChildAt(index)) {
			if (orientation == VERTICAL) {
				params.topMargin = dividerHeight;
			} else {
				params.leftMargin = dividerWidth;
			}
		}

		final int count = getChildCount();
		if (index == count - 1 && hasDividerBeforeChildAt(count)) {
			if (orientation == VERTICAL) {
				params.bottomMargin = dividerHeight;
			} else {
				params.rightMargin = dividerWidth;
			}
		}

		super.measureChildWithMargins(child, parentWidthSpec, widthUsed,
				parentHeightSpec, heightUsed);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (divider != null) {
			if (getOrientation() == VERTICAL) {
				drawDividersVertical(canvas);
			} else {
				drawDividersHorizontal(canvas);
			}
		}
		super.onDraw(canvas);
	}

	private void drawDividersVertical(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerBeforeChildAt(i)) {
					final LayoutParams lp = (LayoutParams) child
							.getLayoutParams();
					// The divider fills the top margin reserved for this child, so it starts one
					// margin above the child's top.
					final int top = child.getTop() - lp.topMargin;
					drawHorizontalDivider(canvas, top);
				}
			}
		}

		if (hasDividerBeforeChildAt(count)) {
			final View child = getChildAt(count - 1);
			int bottom = 0;
			// getChildAt(count - 1) returns null when there are no children; the end divider then
			// sits dividerHeight above the bottom padding.
			if (child == null) {
				bottom = getHeight() - getPaddingBottom() - dividerHeight;
			} else {
				bottom = child.getBottom();
			}
			drawHorizontalDivider(canvas, bottom);
		}
	}

	private void drawDividersHorizontal(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerBeforeChildAt(i)) {
					final LayoutParams lp = (LayoutParams) child
							.getLayoutParams();
					final int left = child.getLeft() - lp.leftMargin;
					drawVerticalDivider(canvas, left);
				}
			}
		}

		if (hasDividerBeforeChildAt(count)) {
			final View child = getChildAt(count - 1);
			int right;
			if (child == null) {
				right = getWidth() - getPaddingRight() - dividerWidth;
			} else {
				right = child.getRight();
			}
			drawVerticalDivider(canvas, right);
		}
	}

	private void drawHorizontalDivider(Canvas canvas, int top) {
		// Before Honeycomb a ColorDrawable is drawn under a clip to the divider rectangle instead
		// of being given bounds, and save/restore keeps that clip from affecting later drawing.
		// The rectangle is inset by padding plus dividerPadding: a width of 300, side padding of
		// 10 and dividerPadding of 5 give x from 15 to 285.
		if (isDividerColor && !HONEYCOMB_OR_LATER) {
			canvas.save();
			canvas.clipRect(getPaddingLeft() + dividerPadding, top,
					getWidth() - getPaddingRight() - dividerPadding, top
							+ dividerHeight);
			divider.draw(canvas);
			canvas.restore();
		} else {
			divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth()
					- getPaddingRight() - dividerPadding, top + dividerHeight);
			divider.draw(canvas);
		}
	}

	private void drawVerticalDivider(Canvas canvas, int left) {
		if (isDividerColor && !HONEYCOMB_OR_LATER) {
			canvas.save();
			canvas.clipRect(left, getPaddingTop() + dividerPadding, left
					+ dividerWidth, getHeight() - getPaddingBottom()
					- dividerPadding);
			divider.draw(canvas);
			canvas.restore();
		} else {
			divider.setBounds(left, getPaddingTop() + dividerPadding, left
					+ dividerWidth,
					getHeight() - getPaddingBottom() - dividerPadding);
			divider.draw(canvas);
		}
	}

	/**
	 * Index 0 asks about the leading divider and getChildCount() asks about the trailing one. Any
	 * other index gets a middle divider only when some earlier child is not GONE. With MIDDLE set
	 * and children [GONE, A, B], index 1 has no divider and index 2 has one. With zero children,
	 * index 0 is tested first, so only the BEGINNING flag counts.
	 */
	protected boolean hasDividerBeforeChildAt(int childIndex) {
		boolean hasDivider;
		if (childIndex == 0) {
			hasDivider = (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
		} else if (childIndex == getChildCount()) {
			hasDivider = (showDividers & SHOW_DIVIDER_END) != 0;
		} else if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
			boolean hasVisibleViewBefore = false;
			for (int i = childIndex - 1; i >= 0; i--) {
				if (getChildAt(i).getVisibility() != GONE) {
					hasVisibleViewBefore = true;
					break;
				}
			}
			hasDivider = hasVisibleViewBefore;
		} else {
			hasDivider = false;
		}
		return hasDivider;
	}

	@Override
	public boolean isMeasureWithLargestChildEnabled() {
		return measureWithLargestChild;
	}

	@Override
	public void setMeasureWithLargestChildEnabled(boolean enabled) {
		measureWithLargestChild = enabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The normal pass runs first so every child has a measured size to compare.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (measureWithLargestChild) {
			switch (getOrientation()) {
			case HORIZONTAL:
				measureLargestChildHorizontal();
				break;
			case VERTICAL:
				measureLargestChildVertical();
				break;
			}
		}
	}

	/**
	 * The widest measured child, GONE ones included, sets the width of every weighted child, while
	 * unweighted children keep theirs. For example, widths 40 and 70, both weighted, with margins
	 * 4+4 and padding 10+10 give 10+10+2*(70+8)=176.
	 */
	private void measureLargestChildHorizontal() {
		int count = getChildCount();
		int largestWidth = 0;
		for (int i = 0; i < count; i++) {
			int width = getChildAt(i).getMeasuredWidth();
			largestWidth = Math.max(width, largestWidth);
		}
		int totalWidth = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == View.GONE) {
				continue;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
					.getLayoutParams();
			if (lp.weight > 0) {
				child.measure(
						MeasureSpec.makeMeasureSpec(largestWidth,
								MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(),
								MeasureSpec.EXACTLY));
				totalWidth += largestWidth;
			} else {
				totalWidth += child.getMeasuredWidth();
			}
			totalWidth += lp.leftMargin + lp.rightMargin;
		}
		int width = getPaddingLeft() + getPaddingRight() + totalWidth;
		// Only the width is replaced; the height from the normal pass stays.
		setMeasuredDimension(width, getMeasuredHeight());
	}

	/**
	 * Mirrors the horizontal case: weighted children take the tallest child's height, and the
	 * layout height is the sum plus vertical margins and padding.
	 */
	private void measureLargestChildVertical() {
		int count = getChildCount();
		int largestHeight = 0;
		for (int i = 0; i < count; i++) {
			int height = getChildAt(i).getMeasuredHeight();
			largestHeight = Math.max(height, largestHeight);
		}
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null || child.getVisibility() == View.GONE) {
				continue;
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
					.getLayoutParams();
			if (lp.weight > 0) {
				child.measure(
						MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(),
								MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(largestHeight,
								MeasureSpec.EXACTLY));
				totalHeight += largestHeight;
			} else {
				totalHeight += child.getMeasuredHeight();
			}
			totalHeight += lp.topMargin + lp.bottomMargin;
		}
		int height = getPaddingTop() + getPaddingBottom() + totalHeight;
		setMeasuredDimension(getMeasuredWidth(), height);
	}
}
