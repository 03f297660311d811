/*
 * Hosts the tour as a swipeable pager of four pages, with indicator dots kept in step with the
 * selected page. The pages live in the child fragment manager, which makes this fragment the
 * parent that FinalFragment removes when the user starts. The pager and indicator are bound in
 * onCreateView, then wired in onViewCreated, which relies on those fields already being set.
 */
package com.evvarel.meiya.ui.tour;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.banner.SimpleOnPageChangeListener;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.commons.ui.adapters.FragmentArrayAdapter;
import com.evvarel.meiya.view.ViewPagerIndicator;

public class TourFragment extends BaseFragment {

    @InjectView(R.id.vpContent)ViewPager vpContent;
    @InjectView(R.id.piIndicator)ViewPagerIndicator piIndicator;
    FragmentArrayAdapter mFragmentArrayAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tour, container, false);
        ButterKnife.inject(this,v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh adapter is built each time the view is created. Using the child manager ties the
        // pages to this fragment rather than to the activity.
        mFragmentArrayAdapter = new FragmentArrayAdapter(getChildFragmentManager());
        // Three text-image pages, then the final page with the start button.
        mFragmentArrayAdapter.add(
                TextImageFragment.newInstance(R.drawable.ic_tour_fragment_text_image_fragment, R.drawable.ic_tour_fragment, R.string.tour_fragment_text),
                TextImageFragment.newInstance(R.drawable.ic_tour_fragment_text_image_fragment_2, R.drawable.ic_tour_fragment_2, R.string.tour_fragment_text_2),
                TextImageFragment.newInstance(R.drawable.ic_tour_fragment_text_image_fragment_3, R.drawable.ic_tour_fragment_3, R.string.tour_fragment_text_3),
                new FinalFragment());
        vpContent.setAdapter(mFragmentArrayAdapter);
        piIndicator.setIndicatorDrawableResource(R.drawable.tour_ic_page_point);
        // The dot count comes from the adapter, so it follows the page list above. The first dot
        // is marked to match the pager's starting page, and onPageSelected moves it, so selecting
        // position 3 marks the fourth dot.
        piIndicator.setup(mFragmentArrayAdapter.getCount());
        piIndicator.setCurrent(0);
        vpContent.setOnPageChangeListener(new SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                piIndicator.setCurrent(position);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

}
