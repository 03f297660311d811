/*
 * Hosts the tour: a ViewPager with three TextImageFragment pages followed by a FinalFragment, plus
 * a ViewPagerIndicator. onViewCreated builds the adapter, sizes the indicator from it and keeps
 * the indicator in step through a page-change listener.
 */
package cn.talrolor.meiya.tour;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.SimpleOnPageChangeListener;
import cn.talrolor.meiya.aa.widget.ViewPagerIndicator;

public class TourFragment extends BaseFragment
{

	ViewPager vpContent;
	ViewPagerIndicator piIndicator;

	TourPagerAdapter mTourPagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		View v = inflater.inflate(2130903135, parent, false);
		ButterKnife.inject(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The child fragment manager makes the pages nested fragments of this one. FinalFragment
		// depends on this when it removes getParentFragment.
		mTourPagerAdapter = new TourPagerAdapter(getChildFragmentManager());
		TextImageFragment tif1 = TextImageFragment.newInstance(2130838719, 2130838724,
				2131165478);
		TextImageFragment tif2 = TextImageFragment.newInstance(2130838720, 2130838725,
				2131165479);
		TextImageFragment tif3 = TextImageFragment.newInstance(2130838721, 2130838726,
				2131165480);
		FinalFragment finalFragment = new FinalFragment();
		mTourPagerAdapter.add(tif1, tif2, tif3, finalFragment);
		vpContent.setAdapter(mTourPagerAdapter);
		piIndicator.setIndicatorDrawableResource(2130838718);
		// Called after every page has been added, so the indicator is sized from the full page
		// count.
		piIndicator.setup(mTourPagerAdapter.getCount());
		piIndicator.setCurrent(0);
		vpContent.setOnPageChangeListener(new SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// onPageSelected fires for both swipes and programmatic page changes, so the
				// indicator follows either.
				piIndicator.setCurrent(position);
			}
		});

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		ButterKnife.reset(this);
	}
}
