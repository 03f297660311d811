/*
 * Three-wheel province, city and district picker whose data comes from CitiesManager. Turning the
 * province wheel rebuilds the city wheel at its first entry, which in turn rebuilds the district
 * wheel, so the three lists stay consistent. The positive button passes the items under each wheel
 * to the Callback. The manager is closed when the dialog is dismissed.
 */
package cn.talrolor.meiya.user.v;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import antistatic.spinnerwheel.SimpleWheelVerticalView;

import cn.talrolor.meiya.aa.widget.dialog.MyAlertDialog;
import cn.talrolor.meiya.user.SelectCityWheelAdapter;
import cn.talrolor.meiya.user.m.City;
import cn.talrolor.meiya.user.m.District;
import cn.talrolor.meiya.user.m.Province;
import cn.talrolor.meiya.user.p.CitiesManager;

import in.syvatia.widget.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends MyAlertDialog {
    public interface Callback {
        void onCitySelected(Province province, City city, District district);
    }

    Callback callback;
    SimpleWheelVerticalView provinceWheel, cityWheel, districtWheel;
    List<Province> provinces;
    /**
     * Lists for the current selection. updateDistricts reads cities, so cities must be set before
     * that call.
     */
    List<City> cities;
    List<District> districts;
    CitiesManager citiesManager;

    public SelectCityDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(2130903114);
        findViews();
        bindListeners();
        updateViews();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    void updateViews() {
        Log.i("dd", "init");
        citiesManager = CitiesManager.getInstance(getContext());
        provinces = citiesManager.getProvinces();
        SelectCityWheelAdapter<Province> adapter = new SelectCityWheelAdapter<Province>(getContext(), provinces);
        provinceWheel.setViewAdapter(adapter);
        // Starts on the first province. provinces, and each province's cities, are expected to be
        // non-empty, because get(0) is called on them.
        provinceWheel.setCurrentItem(0);
        updateCities(0);
        updateDistricts(0);

        setPositiveText("确定");
        setNegativeText("取消");
        setTitleText("选择地区");
        showTitle();
    }

    void updateCities(int index) {
        Province province = provinces.get(index);
        List<City> cities = citiesManager.getCities(province.id);
        SelectCityWheelAdapter<City> cityAdapter = new SelectCityWheelAdapter<City>(getContext(), cities);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);
        // cities is replaced before updateDistricts(0) reads cities.get(0), so the districts come
        // from the first city of the newly chosen province.
        this.cities = cities;
        updateDistricts(0);
    }

    void updateDistricts(int index) {
        // index is a position in the current city list: the city wheel's value, or 0 after a
        // province change.
        City city = cities.get(index);
        List<District> districts = citiesManager.getDistricts(city.id);
        // 没有区县时放入一个空的占位项
        if (districts == null || districts.size() == 0) {
            if (districts == null) {
                districts = new ArrayList<>();
            }
            // The placeholder keeps the district wheel non-empty, so the positive button always
            // finds an item at the wheel's current position.
            District district = new District();
            district.id = -1;
            district.name = "";
            districts.add(district);
        }
        SelectCityWheelAdapter<District> districtAdapter = new SelectCityWheelAdapter<District>(getContext(), districts);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(0);
        this.districts = districts;
    }

    private void bindListeners() {
        setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which closes citiesManager. The
                // selection is then read from the wheel adapters at each wheel's current position.
                dismiss();
                if (callback != null) {
                    SelectCityWheelAdapter<City> adapterCity = (SelectCityWheelAdapter<City>) cityWheel.getViewAdapter();
                    SelectCityWheelAdapter<Province> adapterProvince = (SelectCityWheelAdapter<Province>) provinceWheel.getViewAdapter();
                    SelectCityWheelAdapter<District> adapterDistrict = (SelectCityWheelAdapter<District>) districtWheel.getViewAdapter();
                    // When the chosen city has no districts, the district passed on is the
                    // placeholder with id -1 and an empty name.
                    callback.onCitySelected(adapterProvince.getItem(provinceWheel.getCurrentItem()), adapterCity.getItem(cityWheel.getCurrentItem()),
                            adapterDistrict.getItem(districtWheel.getCurrentItem()));
                }
            }
        });
        provinceWheel.setOnValueChangedListener(new SimpleWheelVerticalView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int currentIndex) {
                updateCities(currentIndex);
            }
        });
        cityWheel.setOnValueChangedListener(new SimpleWheelVerticalView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int currentIndex) {
                updateDistricts(currentIndex);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closes the manager whenever the dialog goes away, whether through the positive
                // button or any other dismissal.
                citiesManager.close();
            }
        });
    }

    private void findViews() {
        cityWheel = (SimpleWheelVerticalView) findViewById(R.id.wheelVerticalView2);
        provinceWheel = (SimpleWheelVerticalView) findViewById(R.id.wheelVerticalView);
        districtWheel = (SimpleWheelVerticalView) findViewById(R.id.wheelVerticalView3);
    }
}
