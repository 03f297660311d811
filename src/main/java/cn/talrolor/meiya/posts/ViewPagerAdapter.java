/*
 * Pages through a caller-owned list of ready-made views, adding a page's view to the container
 * when the pager asks and removing it on destroy; each view doubles as its own page key.
 */
package cn.talrolor.meiya.posts;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> viewList = null;

	public ViewPagerAdapter(ArrayList<View> viewList)
	{
		this.viewList = viewList;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
		container.removeView(viewList.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.addView(viewList.get(position), 0);
		return viewList.get(position);
	}
	@Override
	public int getCount() 
	{
		// A null list counts as zero pages.
		return viewList==null?0:viewList.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		return view == object;
	}

}
