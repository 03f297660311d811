package com.evvarel.meiya.cmpts.data.watcher;

/**
 * Watches a list of new goods; see ChangeWatcher.
 */
public abstract class NewGoodChangesWatcher extends ChangeWatcher {
}
