/*
 * Owns the home banner fragment: bindHeaderView creates it, setListController hands it to the list
 * controller, and setAutoSlide switches its sliding mode.
 */
package com.evvarel.meiya.ui.main.home;

import android.view.View;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.ui.banner.MyBannerFragment;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;

/**
 * The home feed's header: the home banner (place 1) in the header's banner container. The list's
 * controller refreshes the banner together with the feed.
 */
class HomeHeaderPresenter extends BasePresenter {
    private final HomeFragment mFragment;
    private MyBannerFragment mMyBannerFragment;

    HomeHeaderPresenter(HomeFragment fragment) {
        mFragment = fragment;
    }

    void bindHeaderView(View contentView) {
        // The banner height comes from a dimension resource converted to pixels.
        mMyBannerFragment = MyBannerFragment.newInstance(1, ScreenUtils.fromDimen(R.dimen.home_banner_height).toPx());
        mMyBannerFragment.setup(mFragment.getChildFragmentManager(), R.id.bannerHomeContainer, contentView.findViewById(R.id.llHomeBanner));
    }

    void setListController(ListController<?> listController) {
        // bindHeaderView must run first; before it the banner field is still null, and that null
        // is what the controller receives.
        listController.setHeader(mMyBannerFragment);
    }

    void setAutoSlide(boolean autoSlide) {
        // setAutoSlide may arrive before the header is bound and then does nothing; once bound,
        // the indicator and auto-slide change together.
        if (mMyBannerFragment != null) {
            mMyBannerFragment.showIndicator(autoSlide);
            mMyBannerFragment.setAutoSlide(autoSlide);
        }
    }
}
