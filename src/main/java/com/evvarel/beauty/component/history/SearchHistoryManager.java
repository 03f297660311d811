/*
 * Process-wide holder of search history, stored as a string set in ConfigPreferences. It is
 * created lazily from the application context and hands itself to a HistoryStoreRegistry, whose
 * handlers read history back through getManager().getHistory().
 */
package com.evvarel.beauty.component.history;

import android.content.Context;

import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.history.store.HistoryStoreRegistry;
import com.evvarel.beauty.data.preference.ConfigPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SearchHistoryManager {

    private Context context;
    private ConfigPreferences repository;
    private HistoryStoreRegistry store;

    private static SearchHistoryManager instance;

    private SearchHistoryManager(Context context) {
        this.context = context;
        this.repository = new ConfigPreferences(context);
        this.store = new HistoryStoreRegistry(this);
    }

    public static SearchHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryManager(context.getApplicationContext());
        }
        return instance;
    }

    public static SearchHistoryManager getDefaultInstance() {
        return getInstance(MyApplication.getInstance());
    }

    public void saveHistory(ArrayList<String> history) {
        // A null or empty list returns early, so stored history is never cleared from here.
        if (history == null || history.isEmpty()) {
            return;
        }

        // The HashSet drops duplicates and order, e.g. ["a","b","a"] is stored as {"a","b"}.
        Set<String> set = new HashSet<>(history);

        this.repository.saveSearchHistory(set);
    }

    public Set<String> getHistory() {
        return this.repository.getSearchHistory();
    }
}
