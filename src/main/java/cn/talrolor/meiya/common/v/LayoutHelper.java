/*
 * Drives a state overlay inside a bound root view. bindView looks up the content area, state area,
 * icon and text views once. After that, showEmpty, showError and showState fill in the icon and
 * texts and make the root visible, and hide makes it gone. Each view is null-checked, so calls
 * made before bindView, or on a layout lacking some ids, skip the missing views instead of
 * failing.
 */
package cn.talrolor.meiya.common.v;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.syvatia.widget.R;

public class LayoutHelper {
	private View root;	
	private View contentView;
	private View stateView;
	private ImageView icon;
	private TextView titleView;
	private TextView messageView;

	public void bindView(View root) {
		this.root = root;
		contentView = root.findViewById(R.id.top_put);
		stateView =  root.findViewById(R.id.stateView);
		icon = (ImageView) root.findViewById(R.id.stateView_icon);
		titleView = (TextView)root.findViewById(R.id.stateView_title);
		messageView = (TextView) root.findViewById(R.id.stateView_message);
	}

	public void showEmpty(Context context) {
		if (icon != null)
			icon.setImageResource(R.drawable.state_empty);
		if (titleView != null)
			titleView.setText(context.getResources().getString(R.string.state_data_empty));
		if (messageView != null)
			messageView.setText("");
		// showEmpty and showError change only the icon and texts; the state and content areas keep
		// the visibility the last showState call gave them.
		if (root != null)
			root.setVisibility(View.VISIBLE);
	}
	
	private void setErrorIcon() {
		if (icon != null) {
            icon.setImageResource(R.drawable.state_error);
        }
	}

	public void showError(Context context) {
		setErrorIcon();
		if (titleView != null)
			titleView.setText(context.getResources().getString(R.string.state_no_network));
		if (messageView != null)
			messageView.setText(context.getResources().getString(R.string.state_no_network_retry));
		if (root != null)
			root.setVisibility(View.VISIBLE);
	}

	/**
	 * showIcon drives both areas at once: true shows the state area with an icon and hides the
	 * content area, while false does the opposite and hides the icon.
	 */
	public void showState(Context context, boolean showIcon, String title, String message) {

		if (stateView != null) {
			if (showIcon)
				stateView.setVisibility(View.VISIBLE);
			else
				stateView.setVisibility(View.GONE);
		}
		if (contentView != null) {
			if (showIcon)
				contentView.setVisibility(View.GONE);
			else
				contentView.setVisibility(View.VISIBLE);
		}
		if (icon != null){
            if(showIcon) {
                // The icon is set to the error drawable here even if showEmpty set the empty one
                // before.
                setErrorIcon();
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }

		if (titleView != null)
			titleView.setText(title);
		if (messageView != null)
			messageView.setText(message);
		if (root != null)
			root.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the root is hidden; the texts and inner visibilities stay for the next show call.
	 */
	public void hide() {
		if (root != null) {
            root.setVisibility(View.GONE);
        }
	}
}
