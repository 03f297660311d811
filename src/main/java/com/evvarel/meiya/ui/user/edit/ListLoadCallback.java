package com.evvarel.meiya.ui.user.edit;

import android.content.DialogInterface;

import com.evvarel.meiya.cmpts.amap.LocationInfo;
import com.evvarel.meiya.cmpts.cities.City;
import com.evvarel.meiya.cmpts.cities.District;
import com.evvarel.meiya.cmpts.cities.Province;

/**
 * The city dialog closed: the place its wheels showed is told to the callback, so the dialog can
 * open on it next time. Nothing is told when no place was loaded.
 */
class ListLoadCallback implements DialogInterface.OnDismissListener {
    private final SelectCityDialog mDialog;

    ListLoadCallback(SelectCityDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDialog.mCallback == null || mDialog.npProvinces == null) {
            return;
        }
        Province province = CityPositiveListener.item(mDialog.mProvinces, mDialog.npProvinces.getCurrentItem());
        City city = CityPositiveListener.item(mDialog.mCities, mDialog.npCities.getCurrentItem());
        District district = CityPositiveListener.item(mDialog.mDistricts, mDialog.npDistrict.getCurrentItem());
        if (province == null || city == null) {
            return;
        }
        LocationInfo info = new LocationInfo();
        info.province = province.name;
        info.city = city.name;
        info.district = district == null ? null : district.name;
        info.status = LocationInfo.STATUS_SUCCESS;
        mDialog.mCallback.onViewLocationInfo(info);
    }
}
