package in.syvatia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the app's preference files: one SharedPreferences file per subclass, read through
 * sharedPreferences, written through one shared editor that commit() (or the editor's own commit)
 * saves.
 */
public class BasePreference {
    protected Context context;
    protected SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public BasePreference(Context context, String name) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        return editor;
    }

    public boolean commit() {
        return getEditor().commit();
    }
}
