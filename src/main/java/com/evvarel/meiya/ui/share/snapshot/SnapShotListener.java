package com.evvarel.meiya.ui.share.snapshot;

public interface SnapShotListener {

	/**
	 * @param cacheUrl 截图地址
	 */
	void onSuccess(String cacheUrl);
}
