/*
 * Keeps the stats token under app_data_token in preferences built with the name "stats". getToken
 * yields "" when nothing is stored, and saveToken writes with commit.
 */
package com.evvarel.beauty.data.stats;

import android.content.Context;

import com.evvarel.baselibrary.data.BasePreferences;

public class StatsPreferences extends BasePreferences {

    public StatsPreferences(Context context) {
        super(context, "stats");
    }

    public String getToken(){
        return preferences.getString("app_data_token","");
    }

    public void saveToken(String token){
        edit().putString("app_data_token",token).commit();
    }
}
