/*
 * Wraps one private SharedPreferences file opened by name. Getters read the file directly, so a
 * value staged in the kept editor is not visible to them until commit() writes it. Every writer,
 * including clear() and the put* helpers, goes through the same kept editor.
 */
package com.evvarel.baselibrary.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. edit() hands out one editor that is kept until commit(), so
 * several setters can be written together by a single commit; the put* helpers commit at once.
 */
public class BasePrefs {
    protected final Context context;
    protected final SharedPreferences preferences;
    /**
     * Null when nothing is staged; edit() creates it and commit() drops it.
     */
    private SharedPreferences.Editor editor;

    public BasePrefs(Context context, String name) {
        this.context = context;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public synchronized SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public SharedPreferences.Editor getEditor() {
        return edit();
    }

    public synchronized boolean commit() {
        // With no editor there is nothing to write and the result is true. The editor is dropped
        // even when its commit fails, so those failed changes are not carried into a later commit.
        boolean ok = editor == null || editor.commit();
        editor = null;
        return ok;
    }

    public void clear() {
        // Editor.clear() is applied before any puts at commit time, so values already staged
        // through edit() survive this clear.
        edit().clear();
        commit();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // The commit writes every change staged in the shared editor, not only this value.
        edit().putString(key, value);
        commit();
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value);
        commit();
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value);
        commit();
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
        commit();
    }
}
