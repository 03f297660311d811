/*
 * Pull listener that sets the pull-to-refresh loading labels each time a pull starts: pulls from
 * the start show no text, and pulls from the end show load-more text taken from string resources.
 */
package cn.talrolor.meiya.common.v;

import android.view.View;

import cn.talrolor.meiya.aa.util.ResourceUtil;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;
import in.syvatia.widget.R;

public class DefaultPullEventListener<T extends View> implements PullToRefreshBase.OnPullEventListener<T> {

	@Override
	public void onPullEvent(PullToRefreshBase<T> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Any other mode value leaves the labels as they were.
		switch (direction) {
			case PULL_FROM_START:
				refreshView.getLoadingLayoutProxy().setPullLabel("");
				refreshView.getLoadingLayoutProxy().setRefreshingLabel("");
				refreshView.getLoadingLayoutProxy().setReleaseLabel("");
				// Re-measures the loading views after their labels are blanked; the end branch
				// skips this step.
				refreshView.refreshLoadingViewsSize();
				break;
			case PULL_FROM_END:
				refreshView.getLoadingLayoutProxy().setPullLabel(ResourceUtil.getString(R.string.net_pull_to_load_more));
				refreshView.getLoadingLayoutProxy().setRefreshingLabel(ResourceUtil.getString(R.string.net_pull_loading));
				refreshView.getLoadingLayoutProxy().setReleaseLabel(ResourceUtil.getString(R.string.net_release_to_load_more));
				break;
		}
	}
}
