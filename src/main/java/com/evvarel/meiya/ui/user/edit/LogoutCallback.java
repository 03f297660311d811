package com.evvarel.meiya.ui.user.edit;

import antistatic.spinnerwheel.SimpleWheelVerticalView;

/**
 * Another city on the wheel: the district wheel shows that city's districts.
 */
class LogoutCallback implements SimpleWheelVerticalView.OnValueChangedListener {
    private final SelectCityDialog mDialog;

    LogoutCallback(SelectCityDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onValueChanged(int newValue) {
        mDialog.showDistrictByCityIndex(newValue);
    }
}
