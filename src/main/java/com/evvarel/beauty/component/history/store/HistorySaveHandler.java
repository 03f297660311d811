/*
 * Handler with no members of its own; everything comes from HistoryStoreHolder.
 */
package com.evvarel.beauty.component.history.store;

public class HistorySaveHandler extends HistoryStoreHolder {

}
