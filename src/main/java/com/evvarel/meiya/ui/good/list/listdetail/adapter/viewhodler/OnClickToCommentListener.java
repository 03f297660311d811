/*
 * Callback receiving the good whose comment control was tapped; FootBarGoodDetailView stores one
 * through setCommentListener.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import com.evvarel.meiya.model.Good;

public interface OnClickToCommentListener {

	/**
	 * 点击评论
	 * @param good
	 */
	void onClick(Good good);

}
