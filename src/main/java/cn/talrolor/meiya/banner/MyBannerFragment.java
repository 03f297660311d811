/*
 * Banner fragment that fetches its own banners. newInstance stores the place in the arguments.
 * initData, run from onCreateView, reads it back, starts a load through BannerProcess and wires
 * clicks to open the tapped Banner with PageApi. Fetch results feed refresh and are then relayed
 * to an optional MyBannerLoadListener; refreshBanners repeats the request with the reload cache
 * mode.
 */
package cn.talrolor.meiya.banner;

import android.os.Bundle;
import android.view.View;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.common.PageApi;
import cn.talrolor.meiya.common.m.Banner;

import java.util.List;

public class MyBannerFragment extends BannerFragment implements MyBannerLoadListener {

    PageApi mPageApi;
    BannerProcess mBannerProcess;
    MyBannerLoadListener mMyBannerLoadListener;

    int mPlace = 1;

    private static final String ARG_PLACE = "place";

    /**
     * response.data goes straight to refresh, which calls isEmpty and addAll on it, so it must be
     * a non-null list.
     */
    BaseProcess.ResponseCallBack<List<Banner>> mCallback = new BaseProcess.ResponseCallBack<List<Banner>>() {
        @Override
        public void onResponse(HttpResponse<List<Banner>> response) {
            onBannerFetched(response.data);
        }

        @Override
        public void onException(HttpException exception) {
            onFetchBannerFailed(exception);
        }
    };

    public static MyBannerFragment newInstance(int place, int bannerHeight) {
        MyBannerFragment fragment = new MyBannerFragment();
        fragment.setPlace(place);
        fragment.setBannerHeight(bannerHeight);
        // Reuses any existing arguments so the place is added beside them.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putInt(ARG_PLACE, place);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // super.initData creates the adapter first, which refresh needs when the fetch result
        // arrives.
        super.initData();

        // The argument value takes precedence over setPlace, so the place survives when the
        // fragment is recreated from its arguments.
        if (getArguments() != null && getArguments().containsKey(ARG_PLACE))
            mPlace = getArguments().getInt(ARG_PLACE);

        mBannerProcess = new BannerProcess(getActivity());
        mBannerProcess.loadBanners(mPlace, mCallback);

        mPageApi = new PageApi(getActivity());
        setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int index) {
                // The index is the page position, which matches the position in the adapter's
                // list.
                Banner banner = getAdapter().getBanner(index);
                mPageApi.openBanner(banner);

            }
        });
    }

    public void refreshBanners() {
        // Only valid after initData has created mBannerProcess.
        mBannerProcess.reloadBanners(mPlace, mCallback);
    }

    public void setPlace(int place) {

        mPlace = place;
    }


    @Override
    public void onBannerFetched(List<Banner> banners) {

        refresh(banners);

        if (mMyBannerLoadListener != null)
            mMyBannerLoadListener.onBannerFetched(banners);
    }

    @Override
    public void onFetchBannerFailed(HttpException e) {

        // No retry; a failure only reaches the listener, if one is set.
        if (mMyBannerLoadListener != null)
            mMyBannerLoadListener.onFetchBannerFailed(e);
    }


    public void setMyBannerLoadListener(MyBannerLoadListener myBannerLoadListener) {
        mMyBannerLoadListener = myBannerLoadListener;
    }

}
