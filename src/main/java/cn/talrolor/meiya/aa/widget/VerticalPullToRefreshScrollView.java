/*
 * A pull-to-refresh scroll view whose inner scrollable view is a VerticalScrollview rather than
 * the library default. It is created when the parent class asks for its refreshable view.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import in.syvatia.pulltorefresh.library.PullToRefreshScrollView;

public class VerticalPullToRefreshScrollView extends
		PullToRefreshScrollView {

	public VerticalPullToRefreshScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(
			Context context, AttributeSet attrs) {
		return new VerticalScrollview(context, attrs);
	}

}
