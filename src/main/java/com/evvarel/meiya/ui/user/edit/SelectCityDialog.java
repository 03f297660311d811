package com.evvarel.meiya.ui.user.edit;

import android.content.Context;
import android.os.Bundle;

import antistatic.spinnerwheel.SimpleWheelVerticalView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.amap.LocationInfo;
import com.evvarel.meiya.cmpts.cities.City;
import com.evvarel.meiya.cmpts.cities.CityRepository;
import com.evvarel.meiya.cmpts.cities.District;
import com.evvarel.meiya.cmpts.cities.Province;
import com.evvarel.meiya.view.dialog.MyAlertDialog;

import java.util.List;

/**
 * Province, city and district wheels. The default address preselects the wheels only during the
 * first init.
 */
public class SelectCityDialog extends MyAlertDialog {

    SimpleWheelVerticalView npProvinces;
    SimpleWheelVerticalView npCities;
    SimpleWheelVerticalView npDistrict;

    CityRepository mCitiesManager;

    List<Province> mProvinces;
    List<City> mCities;
    List<District> mDistricts;

    // default value when set to when adapters are attached
    private int mDefaultProvinceIndex = 0;
    private int mDefaultCityIndex = 0;
    private int mDefaultDistrictIndex = 0;

    /**
     * false while the default address is being shown, true once the initial selection is set;
     * the default indexes are only looked up while it is false
     */
    private boolean mIsBeforeScrolled;

    /**
     * a call back used to receive scroll result
     */
    Callback mCallback;
    /**
     * 默认显示的地址
     */
    private LocationInfo mDefaultAddress;

    public SelectCityDialog(Context context) {
        super(context);
    }

    public SelectCityDialog(Context context, LocationInfo address) {
        super(context);
        this.mDefaultAddress = address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.dialog_select_city);
        // Reset so the index lookups during init search for the default address. init sets it to
        // true at the end, after which every lookup returns 0.
        mIsBeforeScrolled = false;
        findViews();
        setListeners();

        // init reads the default address's names when an address was given.
        init(mDefaultAddress);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    // init the {@SelectCityDialog}
    void init(LocationInfo address) {
        mCitiesManager = CityRepository.getInstance(getContext());

        mProvinces = mCitiesManager.getProvinces();

        npProvinces.setViewAdapter(new RepublishClickListener<Province>(getContext(), mProvinces));
        // queryProvinceIndex also stores the match in mDefaultProvinceIndex, which the next call
        // relies on.
        npProvinces.setCurrentItem(queryProvinceIndex(address != null ? address.province : null));

        // Cities are loaded for the stored default province index, not the wheel's current item.
        showCitiesByProvinceIndex(mDefaultProvinceIndex);

        setPositiveText("确定");
        setNegativeText("取消");

        setTitle("选择地区");
        showTitle();
        mIsBeforeScrolled = true;
    }

    /**
     * show Cities by Province at {@code position}, and save {@link City}s to {@link this#mCities}
     *
     * @param position the province at the position
     */
    void showCitiesByProvinceIndex(int position) {
        Province province = mProvinces.get(position);

        if (province != null) {
            List<City> cities = mCitiesManager.getCities(province.id);
            mCities = cities;

            npCities.setViewAdapter(new RepublishClickListener<City>(getContext(), cities));
            // Both lookups resolve the same default city index. After init they return 0, so later
            // reloads select the first city.
            String defaultCity = mDefaultAddress != null ? mDefaultAddress.city : null;
            npCities.setCurrentItem(queryCityIndex(defaultCity));

            showDistrictByCityIndex(queryCityIndex(defaultCity));
        }
    }

    /**
     * show District by City at {@code position}, and save {@link this#mDistricts}s
     *
     * @param position the city at the position
     */
    void showDistrictByCityIndex(int position) {
        City city = mCities.get(position);
        List<District> districts = mCitiesManager.getDistricts(city.id);
        // An empty district list gets a placeholder with id -1 and a blank name, so the wheel
        // always has one entry to select.
        if (districts.size() == 0) {
            District f = new District();
            f.id = -1;
            f.name = "";
            districts.add(f);
        }

        npDistrict.setViewAdapter(new RepublishClickListener<District>(getContext(), districts));
        npDistrict.setCurrentItem(queryDistrictIndex(mDefaultAddress != null ? mDefaultAddress.district : null));

        mDistricts = districts;
    }

    private void setListeners() {
        setPositiveOnClickListener(new CityPositiveListener(this));

        npProvinces.setOnValueChangedListener(new PostChangesHandler(this));
        npCities.setOnValueChangedListener(new LogoutCallback(this));
        setOnDismissListener(new ListLoadCallback(this));
    }

    private void findViews() {
        npCities = (SimpleWheelVerticalView) (findViewById(R.id.npCities));
        npProvinces = (SimpleWheelVerticalView) (findViewById(R.id.npProvinces));
        npDistrict = (SimpleWheelVerticalView) (findViewById(R.id.npDistrict));
    }

    public int queryProvinceIndex(String provinceName) {
        // After the initial setup every lookup returns 0, the first entry.
        if (mIsBeforeScrolled) {
            return 0;
        }

        List<Province> mProvinces = mCitiesManager.getProvinces();
        for (int i = 0; i < mProvinces.size(); i++) {
            // Null-named provinces are skipped. The last match wins; with no match the previous
            // default (initially 0) is kept.
            if (mProvinces.get(i).name != null) {
                if (mProvinces.get(i).name.equals(provinceName)) {
                    mDefaultProvinceIndex = i;
                }
            }
        }
        return mDefaultProvinceIndex;
    }

    public int queryCityIndex(String cityName) {
        if (mIsBeforeScrolled) {
            return 0;
        }

        // Searches the cities of the stored default province, not the currently shown one.
        Province province = mProvinces.get(mDefaultProvinceIndex);
        List<City> mCities = mCitiesManager.getCities(province.id);
        for (int i = 0; i < mCities.size(); i++) {
            City c = mCities.get(i);
            if (c.name.equals(cityName)) {
                mDefaultCityIndex = i;
            }
        }
        return mDefaultCityIndex;
    }

    public int queryDistrictIndex(String cityName) {
        if (mIsBeforeScrolled) {
            return 0;
        }

        // Searches the districts of the stored default city. With no match the previous default
        // index is kept.
        City city = mCities.get(mDefaultCityIndex);
        List<District> mDistricts = mCitiesManager.getDistricts(city.id);
        for (int i = 0; i < mDistricts.size(); i++) {
            District d = mDistricts.get(i);
            if (d.name.equals(cityName)) {
                mDefaultDistrictIndex = i;
            }
        }
        return mDefaultDistrictIndex;
    }

    /**
     * A callback used to indicate user's selected address, and the address last shown when the
     * dialog closes
     */
    public interface Callback {

        /**
         * The callback receive three variable : {@link City}, {@link Province} and {@link District}, which
         * is the value user selected
         *
         * @param city     the city user selected
         * @param province the province user selected
         * @param district the district user selected (null when the city has none)
         */
        void onSelectCity(City city, Province province, District district);

        /**
         * @param info the address the wheels showed when the dialog closed
         */
        void onViewLocationInfo(LocationInfo info);
    }
}
