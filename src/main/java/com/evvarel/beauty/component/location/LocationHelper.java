/*
 * Requests a location fix from the AMap SDK and reports the city, district and area code to one
 * registered callback. startLocating registers this object for updates. The first result, good or
 * bad, goes to the callback, and then updates are removed. The platform Location variant is only
 * forwarded to VdsAgent.
 */
package com.evvarel.beauty.component.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.growingio.android.sdk.agent.VdsAgent;

/**
* @Description: 定位辅助类
*/

public class LocationHelper implements AMapLocationListener {

    private static LocationHelper instance;
	private Context context;
	private LocationManagerProxy locationClient;
	private LocationCallback callback;

	public LocationHelper(Context context) {
        this.context = context;
	}

	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

    public static LocationHelper getInstance(Context context){
        // Keeps the application context from the first call, and later contexts are ignored.
        if (instance == null){
            instance = new LocationHelper(context.getApplicationContext());
        }

        return instance;
    }

    @Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix counts as good only when it is non-null and its error code is 0, and anything else
		// reports a failure.
		if(amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0){
			LocationInfo info = new LocationInfo();
            // With no callback set a good fix is dropped, though updates are still removed below.
            if(callback != null) {
                info.city = dropLastChar(amapLocation.getCity());
                info.district = dropLastChar(amapLocation.getDistrict());
                info.adCode = amapLocation.getAdCode();
                callback.onLocationReceived(info);
            }

		} else {
			if (callback != null) {
				callback.onLocationFailed();
			}
		}
		// Runs after the callback, so each request ends with its first result.
		stopLocating();
	}

	@Override
	public void onLocationChanged(Location location) {
		VdsAgent.onLocationChanged(this, location);
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override
	public void onProviderEnabled(String s) {

	}

	@Override
	public void onProviderDisabled(String s) {

	}

	public void startLocating(){
            locationClient = LocationManagerProxy.getInstance(context);
            locationClient.requestLocationData("lbs", -1, 15, this);
            locationClient.setGpsEnable(false);
	}

	private void stopLocating(){
        if (locationClient != null) {
            locationClient.removeUpdates(this);
        }
	}

	private static String dropLastChar(String s) {
		// Removes the final character, so a three-character name keeps its first two, and null and
		// empty strings come back unchanged.
		return (s == null || s.isEmpty()) ? s : s.substring(0, s.length() - 1);
	}

	public interface LocationCallback {

		/**
		 * 当返回城市时。返回 LocationInfo 对象
		 */
		void onLocationReceived(LocationInfo info);

		void onLocationFailed();
	}
}
