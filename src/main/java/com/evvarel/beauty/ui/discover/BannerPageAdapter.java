/*
 * Supplies the pages of a cycling banner pager. The base cycle adapter calls getItemFragment for
 * each CustomBanner, and each call builds a ViewPagerItemFragment through instantiateWithArgs,
 * which stores the banner in the fragment's argument Bundle. When the page view is created, the
 * fragment reads the banner back from those arguments and loads its first image. A tap on the
 * image opens the banner's goto URL through the app router and records a banner click stat. The
 * remaining lifecycle overrides call the superclass first and then report the same event to
 * VdsAgent.
 */
package com.evvarel.beauty.ui.discover;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.banner.BaseCycleFragmentStatePagerAdapter;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class BannerPageAdapter extends BaseCycleFragmentStatePagerAdapter<CustomBanner> {

    /**
     * Kept only so that getItemFragment can pass it to Fragment.instantiate.
     */
    private Context mContext;

    public BannerPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * The position i is not used; each page depends only on the banner model passed in.
     */
    @Override
    protected Fragment getItemFragment(CustomBanner cycleModel, int i) {

        return ViewPagerItemFragment.instantiateWithArgs(mContext, cycleModel);
    }

    @Instrumented
    public static class ViewPagerItemFragment extends Fragment {

        /**
         * Key under which the banner is serialized into the arguments; initArguments reads it back
         * with the same key.
         */
        private static final String BUNDLE_KEY = "bundle_key";

        /**
         * Filled from the arguments in onCreateView rather than in the factory method, so a
         * fragment that the FragmentManager recreates from its saved arguments still gets its
         * banner.
         */
        private CustomBanner mCustomBanner;

        private FrescoImageLoader mImageLoader;

        public static ViewPagerItemFragment instantiateWithArgs(Context context, CustomBanner customBanner) {
            // Fragment.instantiate builds the instance by class name through the no-argument
            // constructor, so the cast to this class always holds.
            ViewPagerItemFragment instance = (ViewPagerItemFragment) instantiate(context, ViewPagerItemFragment.class.getName());
            Bundle args = new Bundle();
            // putSerializable takes a Serializable, so CustomBanner must implement it for this
            // call to compile.
            args.putSerializable(BUNDLE_KEY, customBanner);
            instance.setArguments(args);
            return instance;
        }

        private void initArguments() {
            Bundle bundle = getArguments();

            if (bundle != null) {
                mCustomBanner = (CustomBanner) bundle.getSerializable(BUNDLE_KEY);
            }
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_banner, container, false);

            // Must run before mCustomBanner is read below for the image URL and the click handler.
            initArguments();

            mImageLoader = new FrescoImageLoader();
            MyDefaultImageView imageView = (MyDefaultImageView) view.findViewById(R.id.iv_banner);

            // Only the first entry of the banner's image list is shown.
            mImageLoader.display(mCustomBanner.images.get(0).url, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A null gotoUrl is passed to the router as an empty string.
                    AppRouter.getInstance().openUri(mCustomBanner.gotoUrl == null ? "" : mCustomBanner.gotoUrl);
                    StatsTracker.getInstance().trackRecommendBanner(mCustomBanner.id);
                }
            });

            return view;
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            VdsAgent.onFragmentHiddenChanged(this, hidden);
        }

        @Override
        public void onPause() {
            super.onPause();
            VdsAgent.onFragmentPause(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            VdsAgent.onFragmentResume(this);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        }
    }
}
