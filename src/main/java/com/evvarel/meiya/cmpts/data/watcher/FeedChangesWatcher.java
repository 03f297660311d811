package com.evvarel.meiya.cmpts.data.watcher;

/**
 * Watches a list of feeds; see ChangeWatcher.
 */
public abstract class FeedChangesWatcher extends ChangeWatcher {
}
