package com.evvarel.meiya.ui.feedback;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The contact (QQ) the user gave with the last feedback, offered again next time.
 */
final class FeedbackPreference {
    private final SharedPreferences prefs;
    private String contact;

    FeedbackPreference(Context context) {
        prefs = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
        contact = prefs.getString("contact", "");
    }

    String getContact() {
        return contact;
    }

    void setContact(String contact) {
        this.contact = contact;
    }

    void save() {
        prefs.edit().putString("contact", contact).commit();
    }
}
