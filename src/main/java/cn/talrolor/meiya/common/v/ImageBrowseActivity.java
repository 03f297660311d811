/*
 * Full-screen image viewer. start() packs a URI list and a starting index into the intent, and
 * onCreate reads them back before setting the layout. initView and initData then connect a
 * ViewPager to an ImagePagerAdapter and a page counter. Page changes refresh the "n/total"
 * counter. A tap on a page (through OnPageClickListener), a click on the pager or the back key
 * closes the screen with the hold/scale_exit animation.
 */
package cn.talrolor.meiya.common.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.BaseFragmentActivity;

import in.syvatia.widget.R;

import java.util.ArrayList;

public class ImageBrowseActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, OnPageClickListener {

	private ViewPager imageBrowsePager;
	private TextView pageIndex;

	private ImagePagerAdapter imagePagerAdapter;

	private ArrayList<String> imageUriList;
	private int index;

	/**
	 * Intent keys shared by start() and getIntentData().
	 */
	public static String EXTRA_IMG_URI_LIST = "extra_img_uri_list";
	public static String EXTRA_IMG_INDEX = "extra_img_index";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		setContentView(R.layout.activity_talrolor_image_browse);
	}

	public static void start(Context context, ArrayList<String> imageUriList, int index) {
		Intent intent = new Intent(context, ImageBrowseActivity.class);
		intent.putExtra(EXTRA_IMG_URI_LIST, imageUriList);
		intent.putExtra(EXTRA_IMG_INDEX, index);
		context.startActivity(intent);
	}

	/**
	 * The list extra is required, since initData and onPageSelected call size() on it; a missing
	 * index defaults to 0.
	 */
	private void getIntentData() {
		imageUriList = getIntent().getStringArrayListExtra(EXTRA_IMG_URI_LIST);
		index = getIntent().getIntExtra(EXTRA_IMG_INDEX, 0);
	}

	@Override
	protected void initView() {
		imageBrowsePager = (ViewPager) findViewById(R.id.image_browse_pager);
		pageIndex = (TextView) findViewById(R.id.tv_page_index);
		imageBrowsePager.setOnPageChangeListener(this);
		imageBrowsePager.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		imagePagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager());
		imagePagerAdapter.setImageUriList(imageUriList);
		imageBrowsePager.setAdapter(imagePagerAdapter);
		imagePagerAdapter.notifyDataSetChanged();
		imageBrowsePager.setCurrentItem(index);
		// The counter is one-based: index 2 of 5 images shows "3/5".
		pageIndex.setText((index + 1) + "/" + imageUriList.size());
		// Pages built by the adapter's getItem receive this listener, so any page tap closes the
		// viewer.
		imagePagerAdapter.setPageClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the zero-based position of the selected page.
		pageIndex.setText((arg0 + 1) + "/" + imageUriList.size());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		close();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(imageBrowsePager)) {
			close();
		}
	}

	/**
	 * The transition override follows finish(), so the closing screen plays scale_exit while the
	 * one below holds.
	 */
	private void close() {
		finish();
		overridePendingTransition(R.anim.hold, R.anim.scale_exit);
	}

	@Override
	public void onPageClick(View view, int pagIndex) {
		close();
	}
}
