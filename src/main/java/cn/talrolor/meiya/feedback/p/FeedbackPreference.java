/*
 * Keeps the QQ contact last typed on the feedback form in its own preference file; getQq gives ""
 * when none is saved.
 */
package cn.talrolor.meiya.feedback.p;

import android.content.Context;

import in.syvatia.util.BasePreference;

public class FeedbackPreference extends BasePreference {

    public FeedbackPreference(Context context) {
        super(context, "feeback");
    }

    public void saveQq(String qq) { getEditor().putString("qq", qq); }
    public String getQq() { return sharedPreferences.getString("qq", ""); }
}
