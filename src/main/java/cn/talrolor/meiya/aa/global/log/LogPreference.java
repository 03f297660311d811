/*
 * Persists the last log upload time, in epoch milliseconds, in a preference store created with the
 * name log; reads return -1 until a time is saved.
 */
package cn.talrolor.meiya.aa.global.log;

import android.content.Context;

import in.syvatia.util.BasePreference;

public class LogPreference extends BasePreference {

    public LogPreference(Context context) {
        super(context, "log");
    }

    public void setLastUploadTime(long t){
        getEditor().putLong("last_upload_time",t);
        commit();
    }

    public long getLastUploadTime(){
        return sharedPreferences.getLong("last_upload_time",-1l);
    }
}
