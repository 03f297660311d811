package com.evvarel.meiya.ui.good.list.listdetail;

import com.evvarel.meiya.cmpts.data.watcher.ChangeWatcher;

/**
 * Watches a list of goods (setMeiyaList) while registered; a subclass redraws what shows it.
 */
abstract class GoodListChangeWatcher extends ChangeWatcher {
}
