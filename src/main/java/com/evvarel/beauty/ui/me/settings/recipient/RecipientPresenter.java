/*
 * Holds the logged-in user's single recipient address and the province, city and district chosen
 * for it. The constructor loads the address from AccountManager, fills the form and rebuilds the
 * area from CityDatabase. saveRecipients later merges the typed text with the chosen area, updates
 * or creates the record, stores it on the user and closes the screen. The view must also be an
 * Android Context, because LocationHelper and CityDatabase are opened with it.
 */
package com.evvarel.beauty.ui.me.settings.recipient;

import android.content.Context;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.component.location.LocationHelper;
import com.evvarel.beauty.component.location.LocationInfo;
import com.evvarel.beauty.component.city.CityDatabase;
import com.evvarel.beauty.component.city.City;
import com.evvarel.beauty.component.city.District;
import com.evvarel.beauty.component.city.Province;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Recipients;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiService;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;

import java.util.ArrayList;
import java.util.List;

public class RecipientPresenter implements RecipientContract.Presenter {


    private final RecipientContract.View view;
    private ApiService apiService;
    private User user;
    private Recipients recipients;
    private LocationHelper locationHelper;
    /**
     * Area currently chosen, set by onAreaSelected or restoreSelectedArea. A null field leaves the
     * matching id on the recipient untouched when saving.
     */
    Province province;
    City city;
    District district;
    /**
     * Preselection handed to the city picker; it stays null until an area is restored or chosen.
     */
    private LocationInfo selectedArea;


    /**
     * Without a logged-in user the screen quits and returns early, so the recipient, the form and
     * the area are never loaded.
     */
    public RecipientPresenter(RecipientContract.View pView) {
        view = pView;
        view.setPresenter(this);
        apiService = ApiClient.getInstance().getApi();
        locationHelper = LocationHelper.getInstance((Context) view);
        user = AccountManager.getInstance().getUser();
        if (user == null) {
            ToastUtils.showToast("没有用户");
            view.quit();
            return;
        }
        recipients = user.getRecipient();
        view.showDetails(recipients);
        restoreSelectedArea(recipients);


    }

    /**
     * Copies only the four text fields onto the held recipient, so its id and stored area ids
     * survive unless a new area was chosen. A positive id means the record exists and is updated;
     * otherwise it is created.
     */
    @Override
    public void saveRecipients(Recipients pRecipients) {
        if (recipients == null) {
            recipients = new Recipients();
        }
        recipients.name = pRecipients.name;
        recipients.phone = pRecipients.phone;
        recipients.streetAddress = pRecipients.streetAddress;
        recipients.postcode = pRecipients.postcode;
        if (district != null) {
            recipients.districtId = district.id;
        }
        if (city != null) {
            recipients.cityId = city.id;
        }
        if (province != null) {
            recipients.provinceId = province.id;
        }
        if (recipients.id > 0) {
            updateRecipient(recipients);
        } else {
            createRecipient(recipients);
        }
    }

    @Override
    public void openCitySelector() {
        // Locating runs only for a first address with no area picked yet. Both outcomes close the
        // progress dialog and open the picker; a failure opens it with an empty LocationInfo.
        // Otherwise the picker gets selectedArea, which is still null when a saved recipient had
        // no restorable area.
        if (recipients == null && selectedArea == null) {
            view.showProgressTipsDialog("正在定位...");
            locationHelper.setCallback(new LocationHelper.LocationCallback() {
                @Override
                public void onLocationReceived(LocationInfo location) {
                    view.hideProgressTipsDialog();
                    view.showSelectCityDialog(location);
                }

                @Override
                public void onLocationFailed() {
                    ToastUtils.showToast("定位失败");
                    view.hideProgressTipsDialog();
                    view.showSelectCityDialog(new LocationInfo());
                }
            });
            locationHelper.startLocating();
        } else {
            view.showSelectCityDialog(selectedArea);
        }

    }

    @Override
    public void onAreaSelected(Province province, City city, District district) {
        this.province = province;
        this.city = city;
        this.district = district;
        // province and city are dereferenced and must not be null. district is optional, so
        // choosing only Zhejiang and Hangzhou gives "Zhejiang Hangzhou " with a trailing space.
        String text = this.province.name + " " + this.city.name + " " + (district != null ? district.name : "");
        view.setDistrictText(text);
        selectedArea = new LocationInfo();
        // Names go into the same slots that restoreSelectedArea uses: province into city, city
        // into district and district into adCode. The picker therefore receives the same layout
        // from either path.
        selectedArea.city = this.province.name;
        selectedArea.district = this.city.name;
        if (this.district != null) {
            selectedArea.adCode = this.district.name;
        }
    }

    private void updateRecipient(final Recipients pRecipients) {
        // The dialog is shown in onStart and hidden in both result callbacks. The reply body is
        // not used: on success the user's list becomes the locally edited record and is saved
        // through AccountManager. The screen quits on completion, while an error only toasts and
        // keeps the form open.
        apiService.updateRecipient(pRecipients, pRecipients.id)
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.<Object>unwrapBody())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        view.showProgressTipsDialog("正在保存...");
                    }

                    @Override
                    public void onSuccess(Object pResult) {
                        view.hideProgressTipsDialog();
                        List<Recipients> list = new ArrayList<>();
                        list.add(recipients);
                        user.recipients = list;
                        AccountManager.getInstance().updateUser(user);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideProgressTipsDialog();
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        view.quit();
                    }
                });
    }

    private void createRecipient(final Recipients pRecipients) {
        apiService.createRecipient(pRecipients)
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.<Recipients>unwrapBody())
                .subscribe(new ApiSubscriber<Recipients>() {
                    @Override
                    public void onStart() {
                        view.showProgressTipsDialog("正在保存...");
                    }

                    @Override
                    public void onSuccess(Recipients result) {
                        view.hideProgressTipsDialog();
                        // Unlike the update path, this stores the record returned by the server,
                        // not the local one.
                        List<Recipients> list = new ArrayList<>();
                        list.add(result);
                        user.recipients = list;
                        AccountManager.getInstance().updateUser(user);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.hideProgressTipsDialog();
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        view.quit();
                    }
                });
    }

    private void restoreSelectedArea(Recipients pRecipients) {
        // Runs only when both the city and province ids are positive. The district may be missing,
        // and then the text ends with a space.
        if (pRecipients != null && pRecipients.cityId > 0 && pRecipients.provinceId > 0) {

            CityDatabase dbHelper = CityDatabase.getInstance((Context) view);
            try {
                City city = dbHelper.findCityById(pRecipients.cityId);
                Province province = dbHelper.findProvinceById(pRecipients.provinceId);
                District district = dbHelper.findDistrictById(pRecipients.districtId);
                // If the city or province is not found, the fields and selectedArea stay as they
                // were; the finally block still closes the database on this early return.
                if (city == null || province == null) {
                    return;
                }
                this.city = city;
                this.province = province;
                this.district = district;
                if (district == null) {
                    String text = this.province.name + " " + this.city.name + " ";
                    view.setDistrictText(text);
                } else
                    view.setDistrictText(this.province.name + " " + this.city.name + " " + district.name);

                selectedArea = new LocationInfo();
                selectedArea.city = this.province.name;
                selectedArea.district = this.city.name;
                if (district != null) {
                    selectedArea.adCode = district.name;
                }
            } finally {
                dbHelper.close();
            }
        }
    }

}
