/*
 * A small popup that shows one tappable text label above an anchor view and closes itself after
 * the label is tapped.
 */
package cn.talrolor.meiya.aa.widget.tag;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopupActionWindow extends PopupWindow {

	public PopupActionWindow(View anchor, String actionText) {
		super(anchor.getContext());
		this.anchor = anchor;
		textView = createTextView(anchor.getContext(), actionText);
		setContentView(textView);

		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A background drawable is set because some platform versions need one before outside
		// touches will dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());
	}

	private View anchor;
	private final TextView textView;

	public void setActionListener(final View.OnClickListener listener) {
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public void showAboveAnchor() {
		int[] p = new int[2];
		anchor.getLocationOnScreen(p);
		// Centres the label over the anchor and places its bottom 5 pixels below the anchor's top,
		// using sizes measured at creation. For example, an anchor at x 100 with width 80 and a
		// label 60 wide gives x 110.
		this.showAtLocation(
				anchor,
				0,
				p[0] + anchor.getWidth() / 2 - textView.getMeasuredWidth() / 2,
				p[1] - textView.getMeasuredHeight() + 5);
	}

	public static TextView createTextView(Context context, String actionText) {
		TextView textView = (TextView) LayoutInflater.from(context).inflate(
				2130903240, null, false);
		textView.setText(actionText);
		// Measured right away so that showAboveAnchor can use its size before it is ever laid out.
		textView.measure(0, 0);
		return textView;
	}
}
