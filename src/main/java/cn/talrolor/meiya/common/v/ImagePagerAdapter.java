/*
 * Fragment pager adapter that builds one ImagePagerFragment per URI in its list. Each page gets
 * its URI and position through a Bundle, along with the shared page click listener. Plain http
 * URLs without an imageView marker first get a suffix from UrlUtil appended.
 */
package cn.talrolor.meiya.common.v;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.talrolor.meiya.aa.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends FragmentPagerAdapter {
	/**
	 * Set only by the first constructor; the list constructor leaves it null.
	 */
	Context mContext;

	String mImageUrlSuffix; // 图片后缀名

	/**
	 * Starts empty, so getCount returns 0 until a list is set.
	 */
	private List<String> imageUriList = new ArrayList<String>();

	private OnPageClickListener pageClickListener;

	public ImagePagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		mContext = context;
		mImageUrlSuffix = UrlUtil.suffix(1);
	}

	public ImagePagerAdapter(FragmentManager fm, List<String> imageUriList) {
		super(fm);
		this.imageUriList = imageUriList;
		mImageUrlSuffix = UrlUtil.suffix(1);
	}

	public OnPageClickListener getPageClickListener() {
		return pageClickListener;
	}

	public void setPageClickListener(OnPageClickListener pageClickListener) {
		this.pageClickListener = pageClickListener;
	}

	public List<String> getImageUriList() {
		return imageUriList;
	}

	/**
	 * Stores the caller's list reference as is; call notifyDataSetChanged after replacing it.
	 */
	public void setImageUriList(List<String> imageUriList) {
		this.imageUriList = imageUriList;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		String imageUrl = imageUriList.get(position);

		// 网络图片且未带imageView参数时，加上后缀。否则不加
		if (imageUrl.startsWith("http://")
				&& !imageUrl.contains("imageView")) {
			imageUrl += mImageUrlSuffix;
		}
		bundle.putString(ImagePagerFragment.BUNDLE_IMAGE_URI, imageUrl);
		bundle.putInt(ImagePagerFragment.BUNDLE_PAGE_INDEX, position);
		ImagePagerFragment imgPagFrg = ImagePagerFragment.newInstance(bundle);
		// The listener is read when each page is built, so a listener set later reaches only pages
		// built after that.
		imgPagFrg.setPageClickListener(pageClickListener);

		return imgPagFrg;
	}

	@Override
	public int getCount() {
		return imageUriList.size();
	}
}
