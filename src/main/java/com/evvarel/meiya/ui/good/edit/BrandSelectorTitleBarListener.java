package com.evvarel.meiya.ui.good.edit;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The brand picker's title bar: back closes the picker; "完成" asks the page to hand over what was
 * picked (it answers through add_good_brand).
 */
class BrandSelectorTitleBarListener extends BaseTitleBar.OnClickTitleBarListener {
    private final BrandSelectorWebFragment mFragment;

    BrandSelectorTitleBarListener(BrandSelectorWebFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClickBarLeft() {
        if (mFragment.getActivity() != null) {
            mFragment.getActivity().finish();
        }
    }

    @Override
    public void onRightButtonClick() {
        if (mFragment.getBridge() != null) {
            mFragment.getBridge().callHandler("confirm_add_good_brand");
        }
    }
}
