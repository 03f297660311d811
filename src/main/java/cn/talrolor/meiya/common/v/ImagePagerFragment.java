/*
 * A single page of the image pager. newInstance stores the URI and page index in the arguments,
 * and onCreate reads them. onCreateView inflates the page and starts an asynchronous Universal
 * Image Loader request into the ImageView. It hides the progress bar when loading completes, fails
 * or is cancelled. Tapping the image reports the page index to the OnPageClickListener set by the
 * adapter.
 */
package cn.talrolor.meiya.common.v;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.image.loader.DefaultImageLoadingListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import in.syvatia.widget.R;

public class ImagePagerFragment extends BaseFragment {
	/**
	 * These defaults stay when no arguments are set: an empty URI and index -1.
	 */
	private String imgUri = "";
	private int pageIndex = -1;

	public static String BUNDLE_IMAGE_URI = "bundle_image_uri";
	public static String BUNDLE_PAGE_INDEX = "bundle_page_index";

	ImageView ivImage;
	ProgressBar pbProgress;

	/**
	 * A plain field, not an argument, so it is not restored if the system recreates the fragment;
	 * such a page ignores taps until a listener is set again.
	 */
	private OnPageClickListener pageClickListener; // 点击事件

	public ImagePagerFragment() {

	}

	public static ImagePagerFragment newInstance(Bundle bundle) {
		ImagePagerFragment newInstance = new ImagePagerFragment();
		// Values go through setArguments so they survive fragment recreation by the system.
		newInstance.setArguments(bundle);
		return newInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Bundle.getString returns null when the key is absent, which replaces the empty
			// default.
			imgUri = bundle.getString(BUNDLE_IMAGE_URI);
			pageIndex = bundle.getInt(BUNDLE_PAGE_INDEX);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_pager, container,
				false);
		ivImage = (ImageView) view.findViewById(R.id.iv_image_pager);

		pbProgress = (ProgressBar) view.findViewById(R.id.pb_progress);
		Loger.warn("url", imgUri + "====");
		ivImage.setAdjustViewBounds(true);
		// Passing false tells the loader not to check the view's actual measured size when
		// choosing the decode size.
		ImageViewAware imageAware = new ImageViewAware(ivImage, false);
		// The listener gets CENTER and FIT_CENTER scale types. Each override calls super before
		// hiding the progress bar, so the bar goes away on cancel, completion and failure alike.
		ImageLoader.getInstance().displayImage(imgUri, imageAware,
				getDisplayOptions(), new DefaultImageLoadingListener(ImageView.ScaleType.CENTER, ImageView.ScaleType.FIT_CENTER){

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
						pbProgress.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						pbProgress.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						pbProgress.setVisibility(View.GONE);
					}

				});
		ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check lets pages built without a listener ignore taps.
				if (pageClickListener != null) {
					pageClickListener.onPageClick(v, pageIndex);
				}
			}
		});
		return view;
	}

	public OnPageClickListener getPageClickListener() {
		return pageClickListener;
	}

	public void setPageClickListener(OnPageClickListener pageClickListener) {
		this.pageClickListener = pageClickListener;
	}

	/**
	 * Builds fresh options on each call. It uses one placeholder drawable for empty URI, failure
	 * and loading, caches in memory and on disk, waits 10 ms before loading, downsamples by powers
	 * of two, and decodes RGB_565 at 2 bytes per pixel. The new Handler binds to the calling
	 * thread's Looper, so call this on the main thread.
	 */
	public static DisplayImageOptions getDisplayOptions() {
		return new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.image_loading_bg)
			.showImageOnFail(R.drawable.image_loading_bg)
			.showImageOnLoading(R.drawable.image_loading_bg)
			.resetViewBeforeLoading(false)
			.delayBeforeLoading(10)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new SimpleBitmapDisplayer())
			.handler(new Handler()).build();
	}

}
