/*
 * Shows three linked wheels for province, city and district, filled from CityDatabase, and passes
 * the chosen three to a listener when OK is pressed. During setup, initData preselects entries
 * that match the LocationInfo given through setLocationInfo. The province index feeds the city
 * lookup, which feeds the district lookup, through the shared index fields. Turning the province
 * wheel reloads cities and districts, turning the city wheel reloads districts, and dismissing
 * closes the database connection.
 */
package com.evvarel.beauty.component.city;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import antistatic.spinnerwheel.SimpleWheelVerticalView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.dialog.ConfirmDialog;
import com.evvarel.beauty.component.location.LocationInfo;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialog extends ConfirmDialog {
    SimpleWheelVerticalView npProvinces;
    SimpleWheelVerticalView npCities;
    SimpleWheelVerticalView npDistricts;

    List<Province> provinces;
    List<City> cities;
    List<District> districts;

    CityDatabase database;

    OnCitySelectedListener listener;

    /**
     * Set by the find*Index methods during setup and read by the next lookup in the chain:
     * findCityIndex reads provinceIndex, and findDistrictIndex reads cityIndex. When no name
     * matches, an index keeps its earlier value, which starts at 0.
     */
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;
    /**
     * While false, the find*Index methods search for the preselection. Once initData finishes it
     * is true and they return 0, so later wheel changes move the child wheels to their first item.
     */
    private boolean initialized;//默认为false
    /**
     * Must be set with setLocationInfo before the dialog is created, because onCreate passes it to
     * initData and the change handlers read its fields.
     */
    private LocationInfo pickerData;

    public CityPickerDialog(Context context) {
        super(context);
    }

    public void setLocationInfo(LocationInfo pickerData){
        this.pickerData=pickerData;
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.dialog_select_city);
        // Reset on each creation so the preselection search runs again.
        initialized = false;
        // The views must be bound before bindListeners attaches listeners to them.
        bindViews();
        bindListeners();
        initData(pickerData);
    }

    public interface OnCitySelectedListener {
        void onCitySelected(Province province, City city, District district);
    }

    public void setOnCitySelectedListener(OnCitySelectedListener l){
        listener = l;
    }

    /**
     * Order matters: findProvinceIndex stores provinceIndex, and onProvinceChanged then uses it
     * for the city lookup. initialized turns true only after the whole chain has run.
     */
    public void initData(LocationInfo info){
        database = CityDatabase.getInstance(getContext());

        provinces = database.getProvinces();
        npProvinces.setViewAdapter(new CityWheelAdapter<>(getContext(), provinces));
        // Preselects the province whose name equals info.city.
        npProvinces.setCurrentItem(findProvinceIndex(info.city));
        // Fills the city and district wheels for the preselected province.
        onProvinceChanged(provinceIndex);

        setOkText("确定");
        setCancelText("取消");
        setTitleText("选择地区");
        showTitle();
        initialized = true;
    }

    void onProvinceChanged(int index){
        Province p=provinces.get(index);
        if(p!=null){
            // Assigned to the field before the district lookup, because findDistrictIndex and
            // onCityChanged read this.cities.
            cities = database.getCities(p.id);
            npCities.setViewAdapter(new CityWheelAdapter<>(getContext(), cities));
            // Both calls use the same lookup. During setup it also stores cityIndex, which
            // findDistrictIndex reads next.
            npCities.setCurrentItem(findCityIndex(pickerData.district));
           onCityChanged(findCityIndex(pickerData.district));
        }
    }

   /**
    * Loads the districts of the city at index into the district wheel and keeps them in the field.
    */
   void onCityChanged(int index){
        City city = cities.get(index);
        List<District> districts = database.getDistricts(city.id);
        // A city with no districts gets one placeholder with id -1 and an empty name. This keeps
        // the wheel from being empty and gives the OK handler an item at the current position.
        if (districts  == null || districts.size() == 0){
            if (districts == null) {
                districts = new ArrayList<>();
            }
           District district = new District();
            district.id  = -1;
            district.name = "";
            districts.add(district);
        }
        npDistricts.setViewAdapter(new CityWheelAdapter<>(getContext(), districts));
        // During setup this selects the district whose name equals pickerData.adCode; afterwards
        // the lookup gives 0.
        npDistricts.setCurrentItem(findDistrictIndex(pickerData.adCode));
        this.districts = districts;
    }

    private void bindListeners() {
        // Reads the selections from the wheel adapters, which hold their own copies of the items,
        // so no database access is needed after dismiss().
        setOkListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
                if (listener != null){
                    CityWheelAdapter cityAdapter = (CityWheelAdapter) npCities.getViewAdapter();
                    CityWheelAdapter provinceAdapter = (CityWheelAdapter) npProvinces.getViewAdapter();
                    CityWheelAdapter districtAdapter=(CityWheelAdapter) npDistricts.getViewAdapter();
                    // When the city has no districts, the District passed is the placeholder with
                    // id -1.
                    listener.onCitySelected((Province) provinceAdapter.getItem(npProvinces.getCurrentItem()),
                            (City) cityAdapter.getItem(npCities.getCurrentItem()),
                            (District)districtAdapter.getItem(npDistricts.getCurrentItem()));
                }
            }
        });

        npProvinces.setOnValueChangedListener(new SimpleWheelVerticalView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int i) {
                onProvinceChanged(i);
            }
        });

        npCities.setOnValueChangedListener(new SimpleWheelVerticalView.OnValueChangedListener() {
            @Override
            public void onValueChanged(int i) {
                onCityChanged(i);
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // CityDatabase reopens the connection on its next query, so the shared instance
                // still works if the picker is shown again.
                database.close();
            }
        });
    }



    private void bindViews() {
        npCities= (SimpleWheelVerticalView) findViewById(R.id.npCities);
        npProvinces = (SimpleWheelVerticalView) findViewById(R.id.npProvinces);
        npDistricts=(SimpleWheelVerticalView) findViewById(R.id.npDistrict);

    }
    /**
     * Reloads the provinces and keeps the last index whose name matches: with names [A, B, A] and
     * provinceName A the result is 2. With no match the stored provinceIndex is returned
     * unchanged.
     */
    public int findProvinceIndex(String provinceName){
        List<Province> provinces;
        int index = 0;
        if (!initialized) {
            provinces = database.getProvinces();
            for (int i = 0; i < provinces.size(); i++) {
                if(provinces!=null&&provinces.get(i).name!=null)
                    if (provinces.get(i).name.equals(provinceName))
                        provinceIndex = i;
            }
            index = provinceIndex;
        }
        return index;
    }
    /**
     * Reads the cities of the province at provinceIndex, so findProvinceIndex must run first. The
     * last matching name wins.
     */
    public int findCityIndex(String cityName){
        List<City> cities;
        int index = 0;
        if (!initialized) {
           Province p = this.provinces.get(provinceIndex);
            cities = database.getCities(p.id);
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).name.equals(cityName))
                    cityIndex = i;
            }
            index = cityIndex;
        }
        return index;
    }
    /**
     * Reads the districts of the city at cityIndex in this.cities, so findCityIndex and the cities
     * field must be set first. The last match wins.
     */
    public int findDistrictIndex(String districtName){
        List<District> districts;
        int index = 0;
        if (!initialized) {
            City c = this.cities.get(cityIndex);
            districts =database.getDistricts(c.id);
            for (int i = 0; i < districts.size(); i++) {
                if (districts.get(i).name.equals(districtName))
                    districtIndex = i;
            }
            index = districtIndex;
        }
        return index;
    }


}
