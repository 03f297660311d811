/*
 * Stores UI flags and the last home filter in the preference store named "app", and each setter
 * commits synchronously. When unset, the tour counts as not shown, both "first" flags count as
 * true and the filter is "all".
 */
package cn.talrolor.meiya.aa.application;

import android.content.Context;

import in.syvatia.util.BasePreference;

public class AppPreference extends BasePreference {

    public AppPreference(Context context) {
        super(context, "app");
    }

    /**
     * Changing this key name would make every user's stored flag read as unset, so the tour would
     * show again.
     */
    public boolean isTourShown() {
        return sharedPreferences.getBoolean("show_tour_2", false);
    }

    public void setTourShown(boolean shown) {
        getEditor().putBoolean("show_tour_2", shown).commit();
    }

    public boolean isFirstFollow() {
        return sharedPreferences.getBoolean("first_follow", true);
    }

    public void setFirstFollow(boolean firstFollow) {
        getEditor().putBoolean("first_follow", firstFollow).commit();
    }

    public boolean isFirstEditGoodInfo() {
        return sharedPreferences.getBoolean("first_edit_good_info", true);
    }

    public void setFirstEditGoodInfo(boolean firstEditGoodInfo) {
        getEditor().putBoolean("first_edit_good_info", firstEditGoodInfo).commit();
    }

    public String getHomeLastFilter() {
        return sharedPreferences.getString("home_last_filter", "all");
    }

    public void setHomeLastFilter(String filter) {
        getEditor().putString("home_last_filter", filter).commit();
    }
}
