/*
 * Shows a row of carousel indicator dots with one drawn as selected. setIndicatorNum rebuilds the
 * child views and the dots list together, and setCurrentItem then swaps drawables on that list.
 * Size and spacing come from attributes in pixels, or else from 6 dp and 5 dp. The size, spacing
 * and drawable setters only change fields, so new sizes apply at the next setIndicatorNum and new
 * drawables at the next selection change.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 图片轮播指示灯
 * 
 */
public class IndicatorDot extends LinearLayout {
	private Context context;
	/**
	 * 指示灯尺寸
	 */
	private int dotSize = 6;

	/**
	 * 指示灯间距
	 */
	private int dotSpacing = 5;

	/**
	 * 默认指示灯
	 */
	private Drawable normalDrawable;
	/**
	 * 选中的指示灯
	 */
	private Drawable selectedDrawable;

	/**
	 * Holds the dot views in child order; only setIndicatorNum and clearDots change it, and
	 * setCurrentItem indexes into it.
	 */
	private List<ImageView> dots = new ArrayList<ImageView>();

	public IndicatorDot(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs,
				com.evvarel.meiya.R.styleable.IndicatorDot);
		normalDrawable = ta.getDrawable(0);
		if(normalDrawable == null){
			normalDrawable = context.getResources().getDrawable(R.drawable.ic_point_white_n);
		}
		selectedDrawable = ta
				.getDrawable(1);
		if(selectedDrawable == null){
			selectedDrawable = context.getResources().getDrawable(R.drawable.ic_point_pink_p);
		}
		int dotSize = (int) ta.getDimension(2, 0);
		// Attribute sizes are already pixels and are used when positive; otherwise the 6 dp
		// default is converted, e.g. 12 px at density 2.
		this.dotSize = dotSize > 0 ? dotSize : dpToPx(this.dotSize);
		
		int dotSpacing = (int) ta.getDimension(3, 0);
		this.dotSpacing = dotSpacing > 0 ? dotSpacing : dpToPx(this.dotSpacing);
		
		ta.recycle();
	}

	public IndicatorDot(Context context) {
		this(context, null);
	}

	public void setIndicatorNum(int size) {
		removeAllViews();
		dots.clear();
		// Every dot, the last included, gets a right margin of dotSpacing; a size of 0 leaves the
		// indicator empty.
		for (int i = 0; i < size; i++) {
			ImageView imgDot = new ImageView(context);
			if (i == 0) {
				imgDot.setImageDrawable(selectedDrawable);
			} else {
				imgDot.setImageDrawable(normalDrawable);
			}
			LinearLayout.LayoutParams margin = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			margin.width = dotSize;
			margin.height = dotSize;
			margin.setMargins(0, 0, dotSpacing, 0);
			dots.add(imgDot);
			addView(imgDot, margin);
		}
	}
	
	public final void clearDots(){
		removeAllViews();
		dots.clear();
	}

	/**
	 * 设置当前选中
	 */
	public void setCurrentItem(int position) {
		// Out-of-range positions, such as 3 with three dots, are ignored; otherwise every dot is
		// reset before one is marked.
		if (position <= dots.size() - 1 && position >= 0) {
			for (int i = 0; i < dots.size(); i++) {
				dots.get(i).setImageDrawable(normalDrawable);
			}
			dots.get(position).setImageDrawable(selectedDrawable);
		}
	}

	/**
	 * 设置dot大小
	 */
	public void setDotSize(int size) {
		// Takes dp; only dots created by a later setIndicatorNum use the new size.
		this.dotSize = dpToPx(size);
	}

	/**
	 * 设置dot间隔
	 */
	public void setSpacing(int spacing) {
		this.dotSpacing = dpToPx(spacing);
	}

	/**
	 * 设置普通指示灯drawable
	 */
	public void setNormalDrawable(Drawable drawable) {
		this.normalDrawable = drawable;
	}

	public void setNormalDrawable(int drawable) {
		setNormalDrawable(context.getResources().getDrawable(drawable));
	}

	/**
	 * 设置选中的指示灯
	 */
	public void setSelectedDrawable(Drawable drawable) {
		this.selectedDrawable = drawable;
	}

	public void setSelectedDrawable(int drawable) {
		setSelectedDrawable(context.getResources().getDrawable(drawable));
	}

	private int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
