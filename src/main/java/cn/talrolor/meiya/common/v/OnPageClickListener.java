/*
 * Reports a tap on an image pager page with its zero-based index.
 */
package cn.talrolor.meiya.common.v;

import android.view.View;

public interface OnPageClickListener {
	void onPageClick(View view, int pageIndex);
}
