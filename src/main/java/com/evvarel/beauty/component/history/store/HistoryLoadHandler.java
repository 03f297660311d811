package com.evvarel.beauty.component.history.store;

import java.util.LinkedList;
import java.util.Set;

public class HistoryLoadHandler extends HistoryStoreHolder {

    private LinkedList<String> history;
    private String query;

    public HistoryLoadHandler() {
        history = new LinkedList<>();
        query = "";
    }

    /**
     * Each activation replaces the list with the stored history, then resets the
     * query.
     */
    @Override
    public void activate() {
        super.activate();

        Set<String> set = getStoreRegistry().getManager().getHistory();
        history.clear();
        history.addAll(set);

        query = "";
    }
}
