package cn.talrolor.meiya.aa.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Local check of user input against the sensitive words kept in the "sensitive_words" preferences
 * (string set "words"). The server checks submitted content again on its own.
 */
public class SensitiveWordsHelper {

    private static SensitiveWordsHelper instance;

    private final SharedPreferences preferences;

    private SensitiveWordsHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("sensitive_words", Context.MODE_PRIVATE);
    }

    public static synchronized SensitiveWordsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SensitiveWordsHelper(context);
        }
        return instance;
    }

    public boolean containsSensitiveWord(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        Set<String> words = preferences.getStringSet("words", new HashSet<String>());
        for (String word : words) {
            if (word != null && !word.isEmpty() && text.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
