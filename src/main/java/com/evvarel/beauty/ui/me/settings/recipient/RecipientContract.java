/*
 * Pairs the presenter and view of the recipient address screen. The view reports typed input and
 * area choices; the presenter saves, locates and fills the form back through the View methods.
 */
package com.evvarel.beauty.ui.me.settings.recipient;

import com.evvarel.baselibrary.ui.BaseView;
import com.evvarel.beauty.component.location.LocationInfo;
import com.evvarel.beauty.component.city.City;
import com.evvarel.beauty.component.city.District;
import com.evvarel.beauty.component.city.Province;
import com.evvarel.beauty.data.model.Recipients;

public interface RecipientContract {

    interface Presenter {
        void saveRecipients(Recipients recipients);

        void openCitySelector();

        void onAreaSelected(Province province, City city, District district);
    }

    interface View extends BaseView<Presenter> {

        void setDistrictText(String district);

        void showDetails(Recipients recipient);

        void showProgressTipsDialog(String s);

        void hideProgressTipsDialog();

        void quit();

        /**
         * May receive null; RecipientsActivity then opens the picker with an empty LocationInfo.
         */
        void showSelectCityDialog(LocationInfo location);
    }
}
