package com.evvarel.meiya.ui.user.edit;

import android.view.View;

import com.evvarel.meiya.cmpts.cities.City;
import com.evvarel.meiya.cmpts.cities.District;
import com.evvarel.meiya.cmpts.cities.Province;

/**
 * "OK" of the city dialog: the province, city and district on the wheels are the user's choice (no
 * district when the city has none). Without any place loaded nothing is chosen.
 */
class CityPositiveListener implements View.OnClickListener {
    private final SelectCityDialog mDialog;

    CityPositiveListener(SelectCityDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Province province = item(mDialog.mProvinces, mDialog.npProvinces.getCurrentItem());
        City city = item(mDialog.mCities, mDialog.npCities.getCurrentItem());
        District district = item(mDialog.mDistricts, mDialog.npDistrict.getCurrentItem());
        if (district != null && district.id == -1) {
            district = null;
        }
        if (province != null && city != null && mDialog.mCallback != null) {
            mDialog.mCallback.onSelectCity(city, province, district);
        }
        mDialog.dismiss();
    }

    static <T> T item(java.util.List<T> items, int index) {
        return items == null || index < 0 || index >= items.size() ? null : items.get(index);
    }
}
