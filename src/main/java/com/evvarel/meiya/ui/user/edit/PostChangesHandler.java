package com.evvarel.meiya.ui.user.edit;

import antistatic.spinnerwheel.SimpleWheelVerticalView;

/**
 * Another province on the wheel: the city wheel shows that province's cities.
 */
class PostChangesHandler implements SimpleWheelVerticalView.OnValueChangedListener {
    private final SelectCityDialog mDialog;

    PostChangesHandler(SelectCityDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onValueChanged(int newValue) {
        mDialog.showCitiesByProvinceIndex(newValue);
    }
}
