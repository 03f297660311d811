/*
 * Loads tutorial categories under parent id 1 and shows each one as a titled row that holds a
 * horizontal list of tutorial thumbnails. initData creates the process object and sends the
 * request. The reply comes through EventBus on the main thread as a type-1 SuccessEvent, which
 * rebuilds the rows in showCategories, or as a type-1 FailEvent, which shows the retry overlay and
 * a toast. The activity registers in onCreate and unregisters in onDestroy, so it gets events only
 * between those calls. Tapping the overlay sends the request again.
 */
package cn.talrolor.meiya.main.v;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.m.TutorialsCategory;
import cn.talrolor.meiya.common.m.TutorialsCategoryRequest;
import cn.talrolor.meiya.image.loader.DefaultImageLoadingListener;
import cn.talrolor.meiya.main.p.CosmeticsTutorialProcess;
import cn.talrolor.meiya.tutorial.TutorialDetailActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import de.greenrobot.event.EventBus;

import in.syvatia.widget.R;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ***************************************************************
 *
 * @说明:[教程分类]
 *
 *       ************************************************************
 */
@Deprecated
public class CosmeticsStepActivity extends BaseActivity {
	/**
	 * Starts empty and is replaced by the list a type-1 SuccessEvent carries, which may be null,
	 * so showCategories checks for both null and empty.
	 */
	private List<TutorialsCategory> categories = new ArrayList<TutorialsCategory>();
	private CosmeticsTutorialProcess tutorialProcess;
	/**
	 * Vertical parent of the category rows; each rebuild keeps its first child and replaces only
	 * the views after it.
	 */
	private ViewGroup container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_cosmetics_step);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		setTitleBarBg(2131361867);
		setBackBtnBackground(R.drawable.arrow_left);
		container = ((ViewGroup)findViewById(R.id.vg_actcosstep_container));
	}

	@SuppressLint("NewApi")
	private void showCategories() {
		showProgress(false);
		try {
			// Drops every row added by an earlier call but keeps child 0, so a retry does not
			// stack duplicate rows; if this throws, the trace is printed and the new rows are
			// still added below.
			container.removeViews(1, container.getChildCount() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null or empty result shows the overlay instead of rows, and onOverlayClick uses that
		// overlay as the retry trigger.
		if (categories != null && categories.size() > 0) {
			showOverlay(false);
			for (int i = 0, size = categories.size(); i < size; i++) {
				TutorialsCategory category = categories.get(i);
				// Inflated with the container as parent for layout params but not attached,
				// because addView below attaches it once it is filled.
				final View categoryView = LayoutInflater
						.from(getApplication()).inflate(
								R.layout.item_horizon_list, container, false);
				final TextView titleView = (TextView) categoryView
						.findViewById(R.id.tv_hor_list_tutorial);
				final TextView countView = (TextView) categoryView
						.findViewById(R.id.tv_hor_list_num);
				final HListView listView = (HListView) categoryView
						.findViewById(R.id.hlv_hor_list_hortutor);
				titleView.setText(category.name);
				countView.setText(
						(category.commentCount + category.copyCount + category.tutorialCount)
								+ "人参与");

				// Each row gets its own adapter; a category with null tutorials leaves it empty,
				// giving a titled row with no thumbnails.
				TutorListAdapter adapter = new TutorListAdapter(this);
				if (category.tutorials != null) {
					adapter.setItems(category.tutorials);
				}
				listView.setAdapter(adapter);
				container.addView(categoryView);
			}
		} else {
			showOverlay(true);
		}
	}

	/**
	 * Holds the three child views of one list item, so getView looks them up once per inflated
	 * view rather than on every bind; itemView is kept so the click listener can cover the whole
	 * item.
	 */
	public static class TutorListHolder extends RecyclerView.ViewHolder {
		ImageView thumbView;
		TextView titleView;
		TextView durationView;
		View itemView;

		public TutorListHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			titleView = (TextView) itemView.findViewById(R.id.tv_tutlstlst_tutorname);
			durationView = (TextView) itemView.findViewById(R.id.tv_tutlstlst_long);
			thumbView = (ImageView) itemView.findViewById(R.id.iv_tutlstlst_img);
		}
	}

	public static class TutorListAdapter extends CommonAdapter<Tutorial> {
		/**
		 * Built once per adapter; because createDisplayOptions makes a new Handler, the adapter
		 * must be created on a thread with a Looper, as showCategories is when it runs from the
		 * main-thread event handler.
		 */
		DisplayImageOptions displayOptions = createDisplayOptions();

		public TutorListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TutorListHolder holder = null;
			// Recycling: a fresh view gets a new holder stored as its tag, while a recycled view
			// gives back the holder it already has.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_tutorial_list_list, parent, false);
				holder = new TutorListHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (TutorListHolder) convertView.getTag();
			}
			final Tutorial tutorial = getItem(position);
			// time
			try {
				// Only the first video's duration is shown; a null or empty videos list throws
				// here and the duration view is hidden instead. The long literal makes the product
				// a long, so 90 becomes 90000L before formatting.
				String durationText = DateTimeUtil.formatDuration(tutorial.videos
						.get(0).duration * 1000l);
				holder.durationView.setText(durationText);
				holder.durationView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				holder.durationView.setVisibility(View.GONE);
			}
			// title and thumbnail
			try {
				// The title is set before the URL is built, so it still shows when the tutorial
				// has no video or image and the lookup below throws; the thumbnail is requested at
				// the list item size taken from dimension resources.
				holder.titleView.setText(tutorial.title);
				final String imgUrl = UrlUtil.thumbnailUrl(
						tutorial.videos.get(0).images.get(0).url,
						context.getResources().getDimensionPixelSize(
								R.dimen.tutorial_list_width),
						context.getResources().getDimensionPixelSize(
								R.dimen.tutorial_list_height));
				ImageLoader.getInstance().displayImage(imgUrl, new ImageViewAware(holder.thumbView), displayOptions, new DefaultImageLoadingListener());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (holder.itemView != null) {
				// A new listener is set on every bind, so a recycled view opens the tutorial it
				// now shows, not the one it was first bound to.
				holder.itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TutorialDetailActivity.start(context, tutorial.id + "");
						// The slide animation needs an Activity; showCategories builds this
						// adapter with the activity itself, so the check passes there.
						if (context instanceof Activity) {
							((Activity) context).overridePendingTransition(
									R.anim.in_from_right, R.anim.out_to_left);
						}
					}
				});
			}
			return convertView;
		}
	}

	@Override
	protected void initData() {
		tutorialProcess = new CosmeticsTutorialProcess();
		requestCategories();
	}

	private void requestCategories() {
		TutorialsCategoryRequest request = new TutorialsCategoryRequest();
		request.parentId = 1;
		// The 1 passed as the second argument is the same value both event handlers match on
		// event.type, so events with any other type are ignored here.
		tutorialProcess.loadTutorialsCategories(request, 1);
	}

	/**
	 * EventBus calls this on the main thread for every FailEvent; only type 1 is handled, and it
	 * stops the spinner and shows the overlay so a tap can retry.
	 */
	public void onEventMainThread(CosmeticsTutorialProcess.FailEvent event) {
		switch (event.type) {
			case 1:
				// 加载数据失败
				showProgress(false);
				showOverlay(true);
				ToastUtil.showToastNow("获取分类信息异常");
				break;
		}
	}

	public void onEventMainThread(
			CosmeticsTutorialProcess.SuccessEvent<?> event) {
		switch (event.type) {
			case 1:
				// Unchecked cast: a type-1 event is taken to carry a list of TutorialsCategory.
				categories = (List<TutorialsCategory>) event.data;
				showCategories();
				break;
		}
	}

	@Override
	protected void onOverlayClick() {
		// Retries only while the overlay is up: it hides the overlay and shows the spinner before
		// the request goes out, and the base class still handles the click afterwards.
		if (isOverlayShowing()) {
			showProgress(true);
			showOverlay(false);
			requestCategories();
		}
		super.onOverlayClick();
	}
	
	/**
	 * Uses one placeholder for loading, an empty URL and failure, caches in memory and on disk,
	 * and decodes with power-of-two subsampling into RGB_565, which takes two bytes per pixel
	 * instead of four. The Handler is bound to the calling thread's Looper.
	 */
	public static DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.eva3).showImageForEmptyUri(R.drawable.eva3).showImageOnFail(R.drawable.eva3)
                .resetViewBeforeLoading(false).delayBeforeLoading(0).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
    }
}
