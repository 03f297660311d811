/*
 * Performs a single network-based location lookup through the AMap LocationManagerProxy and hands
 * province, city and district to a registered callback. One shared instance, built on the
 * application context, serves the whole process. The caller sets the callback and then calls
 * startLocation. The proxy reports back through onLocationChanged(AMapLocation), which reports
 * success or failure and then removes this listener, so each start gives one report.
 */
package com.evvarel.meiya.cmpts.amap;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public final class MapLocationManager implements AMapLocationListener {
    private static MapLocationManager instance;

    private LocationManagerProxy locationClient;
    private Context                       context;
    private OnGetLocationSuccessCallback callback;

    private MapLocationManager(Context context) {
        this.context = context;
    }

    public static MapLocationManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept, converted to the application context;
            // contexts passed later are ignored.
            instance = new MapLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        // Success needs a non-null fix with error code 0; any other report goes to onFailed.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            LocationInfo info = new LocationInfo();
            if (callback != null) {
                // 去掉最后一个字符
                info.province = dropLastChar(location.getProvince());
                info.city = dropLastChar(location.getCity());
                info.district = location.getDistrict();
                callback.onSuccess(info);
            }
        } else if (callback != null) {
            callback.onFailed();
        }
        // Runs after success and after failure, even with no callback set, ending the lookup.
        stopLocation();
    }

    /**
     * Platform Location updates are ignored; only the AMap overload above is acted on.
     */
    @Override
    public final void onLocationChanged(Location location) {

    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public final void onProviderEnabled(String s) {

    }

    @Override
    public final void onProviderDisabled(String s) {

    }

    public final void startLocation() {
        locationClient = LocationManagerProxy.getInstance(context);
        locationClient.requestLocationData("lbs", -1, 15, this);
        // GPS is switched off only after the request has been registered.
        locationClient.setGpsEnable(false);
    }

    public final void setCallback(OnGetLocationSuccessCallback callback) {
        this.callback = callback;
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.removeUpdates(this);
        }
    }

    private static String dropLastChar(String s) {
        // Null and empty strings come back unchanged; otherwise one trailing char is cut, e.g.
        // "abc" becomes "ab".
        if (s == null || s.isEmpty()) {
            return s;
        }
        return s.substring(0, s.length() - 1);
    }

    public interface OnGetLocationSuccessCallback {
        void onSuccess(LocationInfo locationInfo);

        void onFailed();
    }
}
