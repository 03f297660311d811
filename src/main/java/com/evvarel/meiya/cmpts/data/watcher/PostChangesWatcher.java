package com.evvarel.meiya.cmpts.data.watcher;

/**
 * Watches a list of posts; see ChangeWatcher.
 */
public abstract class PostChangesWatcher extends ChangeWatcher {
}
