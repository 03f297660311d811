/*
 * Groups view helpers: showing, hiding and toggling the soft keyboard through InputMethodManager,
 * setting a window's soft-input mode, hit-testing nested views for vertical scrollability,
 * building margin params, forwarding a layout callback, and showing a "load more" popup centred
 * above a view. The methods share no state; each call fetches the system service afresh.
 */
package cn.talrolor.meiya.aa.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.widget.OnceOnGlobalLayoutListener;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.posts.ImageListLayout;

import java.util.ArrayList;

public class ViewUtil {
	public static void hideSoftInput(View view){
		InputMethodManager imm = (InputMethodManager) APP.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 暗示 Soft Keyboard自己隐藏
	}

	public static void hideSoftInput(Activity activity){
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's token, so the keyboard is hidden whichever view in the window
		// holds focus; HIDE_NOT_ALWAYS leaves it up if it was shown with SHOW_FORCED.
		inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showSoftInput(View view){
		InputMethodManager imm = (InputMethodManager) APP.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view,0);
	}

	public static void toggleSoftInput(){
		InputMethodManager imm = (InputMethodManager) APP.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Reports whether some descendant under point (x, y) can scroll vertically in direction -dx.
	 * Children are tried from last (topmost) to first, and the point moves into each child's space
	 * by adding the parent's scroll and subtracting the child's left and top. For example, y=30,
	 * scrollY=100 and a child top of 120 give the child y=10. With checkV false, the starting view
	 * itself is never tested.
	 */
	public static boolean canScrollRecursively(View view, boolean checkV, int dx, int x, int y) {

		if (view instanceof ViewGroup) {

			final ViewGroup group = (ViewGroup) view;
			final int scrollX = view.getScrollX();
			final int scrollY = view.getScrollY();

			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				final View child = group.getChildAt(i);
				if (x + scrollX >= child.getLeft()
						&& x + scrollX < child.getRight()
						&& y + scrollY >= child.getTop()
						&& y + scrollY < child.getBottom()
						&& canScrollRecursively(child, true, dx, x + scrollX
								- child.getLeft(), y + scrollY - child.getTop())) {
					return true;
				}
			}
		}

		return checkV && ViewCompat.canScrollVertically(view, -dx);
	}

	public static void showImages(Context context, LinearLayout imageContainer, ArrayList<Image> images){
		new ImageListLayout(context, imageContainer, images).showImages();
	}

	public static void toggleSoftInputFromFocus(Activity activity) {
		if (activity.getCurrentFocus()!=null){
			InputMethodManager inputManager = (InputMethodManager) APP.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder binder = activity.getCurrentFocus().getWindowToken();
			// Toggles only when a focused view exists, its window token is present and the input
			// method is active.
			if (binder != null && inputManager != null && inputManager.isActive()){
				inputManager.toggleSoftInputFromWindow(binder, InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public static void hideSoftInput(Activity activity,  View view){
		// The focus check only gates the call; the token comes from the passed view, which need
		// not be the focused one.
		if (activity.getCurrentFocus()!=null){
			InputMethodManager manager = (InputMethodManager) APP.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0); // 暗示 Soft Keyboard自己隐藏
		}
	}

	public static void setPanMode(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	public static void setResizeMode(Activity activity){
		// Keeps the keyboard hidden when the window opens, and resizes the layout instead of
		// panning it when the keyboard appears.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public static LinearLayout.MarginLayoutParams createMarginParams(int left, int right, int top, int bottom){
		LinearLayout.MarginLayoutParams params = new LinearLayout.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.rightMargin = right;
        params.topMargin = top;
        params.bottomMargin = bottom;
		return params;
	}

	public static void addLayoutListener(View view, final ViewTreeObserver.OnGlobalLayoutListener listener){
		// The wrapper's onLayoutReady forwards to listener, and a null listener is tolerated.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new OnceOnGlobalLayoutListener(view) {
			@Override
			public void onLayoutReady() {
				if (listener != null)
					listener.onGlobalLayout();
			}
		});
	}

	public static PopupWindow showPopup(View parent, Context context, View.OnClickListener clickListener){
		// The root of the inflated layout must be a TextView, or this cast throws.
		TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.popup_window_layout,null);
		view.setOnClickListener(clickListener);
		view.setText(context.getResources().getString(R.string.load_more));
		view.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);    //对popupwindow的measure 注意分辨不要将MeasureSpec.UNSPECIFIED打成 MeasureSpec.EXACTLY
		PopupWindow popup =  new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
		popup.setOutsideTouchable(true);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		if (!popup.isShowing()){
			// Measuring beforehand makes these sizes available: x centres the popup over parent
			// and y places its bottom on parent's top edge. For example, a parent at (100, 500)
			// with width 300 and an 80 by 40 popup give x = 100 + 150 - 40 = 210 and y = 460.
			popup.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getMeasuredWidth() /2 - view.getMeasuredWidth() / 2 , location[1] - view.getMeasuredHeight());
		}
		Loger.warn("info", "parent.getMeasuredWidth()" + parent.getMeasuredWidth() + "opup.getWidth()" + view.getMeasuredWidth() + "popup.getHeight()" + view.getMeasuredHeight());
		Loger.warn("info", "location[0]" + location[0] + "     " + location[1]);
		// The caller keeps the returned popup and is responsible for dismissing it.
		return popup;

	}
}
