/*
 * Stores per trial, in the "trials" preference file, whether a share succeeded and on which
 * platform, so the presenter can read both back after login.
 */
package com.evvarel.beauty.ui.trials;

import android.content.Context;

import com.evvarel.baselibrary.data.BasePreferences;

public class TrialPreferences extends BasePreferences {
    public TrialPreferences(Context context) {
        super(context,"trials");
    }

    public void saveSharePlatform(long id,boolean result,String platfromName){
        // Both keys come from the id, e.g. id 42 gives "42" and "platformName - 42".
        getEditor().putBoolean(id+"",result);
        getEditor().putString("platformName - "+id,platfromName);
        getEditor().commit();
    }

    public boolean isShared(long id){
        return getBoolean(id+"",false);
    }

    public String getPlatformName(long id){
        return getString("platformName - "+id,"");
    }
}
