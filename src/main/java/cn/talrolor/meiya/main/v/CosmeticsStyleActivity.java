/*
 * Shows a vertical RecyclerView of style categories under parent id 2, with a fixed header row
 * above them. initViews sets up the list, and initData attaches StyleListAdapter and sends the
 * request tagged 2. EventBus delivers the reply on the main thread: a type-2 SuccessEvent fills
 * the adapter, and a type-2 FailEvent shows a toast and, if no style is loaded yet, the retry
 * overlay. Each style row shows the category name and the title and thumbnail of its first
 * tutorial, and tapping it opens that category's tutorial list.
 */
package cn.talrolor.meiya.main.v;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.util.PixelUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.CommonRecycleAdapter;
import cn.talrolor.meiya.common.m.TutorialsCategory;
import cn.talrolor.meiya.common.m.TutorialsCategoryRequest;
import cn.talrolor.meiya.image.loader.ImageManager;
import cn.talrolor.meiya.main.p.CosmeticsTutorialProcess;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import de.greenrobot.event.EventBus;

import in.syvatia.widget.R;

import java.util.List;

@Deprecated
public class CosmeticsStyleActivity extends BaseActivity {
	/**
	 * Null until the first type-2 success; showStyles ignores a null list, so rows already shown
	 * stay.
	 */
	private List<TutorialsCategory> styles;
	private CosmeticsTutorialProcess tutorialProcess;
	private StyleListAdapter adapter;
	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_cosmetics_style);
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
		recyclerView = (RecyclerView) findViewById(R.id.rv_cstyl_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplication());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	protected void initData() {
		tutorialProcess = new CosmeticsTutorialProcess();
		adapter = new StyleListAdapter(getApplication());
		recyclerView.setAdapter(adapter);
		loadStyles();
	}

	private void loadStyles() {
		TutorialsCategoryRequest request = new TutorialsCategoryRequest();
		request.parentId = 2;
		request.withoutTutorials = 1;
		// The tag 2 here is the value both event handlers match on event.type.
		tutorialProcess.loadTutorialsCategories(request, 2);
	}

	public static class StyleListAdapter extends CommonRecycleAdapter {
		private DisplayImageOptions displayOptions = ImageManager.createOptions(R.drawable.eva2);

		public StyleListAdapter(Context context) {
			super(context);
		}

		@Override
		public int getItemViewType(int position) {
			// Row 0 is the header (type 1) and every other row is a style (type 2);
			// createStyleHolder and the holder constructor switch on these same values.
			switch (position) {
				case 0:
					return 1;
				default:
					return 2;
			}
		}

		// one extra header item at position 0
		@Override
		public int getItemCount() {
			// With three styles loaded this returns 4, which is why the fail handler treats a
			// count above 1 as data already on screen.
			return super.getItemCount() + 1;
		}

		public void bindHolder(StyleListHolder holder, int position) {
			// Rows are shifted by one for the header: row 1 shows item 0 and row 3 shows item 2.
			final TutorialsCategory category = (TutorialsCategory) getItem(position - 1);
			switch (position) {
				case 0:
					break;
				default:
					if (category != null) {
						holder.nameView.setText(category.name);
						String title = "";
						// A category without tutorials throws on get(0) and leaves the title view
						// unchanged, while the name is still set above.
						try {
							title = category.tutorials.get(0).title;
							holder.titleView.setText(title);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// imageView
						try {
							// Width and height both use 60dp converted to pixels, so a square
							// thumbnail is requested; passing false to ImageViewAware stops the
							// loader from measuring the view's own size.
							final String imgUrl = UrlUtil.thumbnailUrl(
									category.tutorials.get(0).videos.get(0).images.get(0).url,
									(int) PixelUtil.dpScale(60.0F, APP.getInstance()),
									(int) PixelUtil.dpScale(60.0F, APP.getInstance()));
							ImageLoader.getInstance().displayImage(imgUrl,
									new ImageViewAware(holder.imageView, false), displayOptions);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The listener is replaced on each bind, so a recycled holder opens the
						// category it now displays; the header never gets one, so taps on it do
						// nothing.
						holder.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(View view) {
								TutorialListActivity.startCategory(context, category.id + "",
										category.name);
							}
						});
					}
					break;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			return createStyleHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(
				RecyclerView.ViewHolder holder, int position) {
			final StyleListHolder styleListHolder = (StyleListHolder) holder;
			bindHolder(styleListHolder, position);
		}

		/**
		 * viewType 1 inflates the header layout and any other value the style row layout; the type
		 * is passed on so the holder knows which child views exist.
		 */
		public StyleListHolder createStyleHolder(ViewGroup parent,
												 int viewType) {
			View view;
			switch (viewType) {
				case 1:
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.item_recycled_style_list_0, parent, false);
					break;
				default:
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.item_recycled_style_list, parent, false);
					break;
			}
			return new StyleListHolder(view, viewType);
		}
	}

	public static class StyleListHolder extends RecyclerView.ViewHolder implements
			android.view.View.OnClickListener {
		ImageView imageView;
		TextView nameView;
		TextView titleView;
		private OnItemClickListener listener;

		public StyleListHolder(View itemView, int viewType) {
			super(itemView);
			// Only style rows look up their child views; the header's fields stay null, and
			// bindHolder does not touch them at position 0.
			switch (viewType) {
				case 2:
					imageView = (ImageView) itemView
							.findViewById(R.id.iv_rcstylilst_img);
					nameView = (TextView) itemView
							.findViewById(R.id.tv_rcstylilst_brane);
					titleView = (TextView) itemView
							.findViewById(R.id.tv_rcstylilst_popu);
					break;
				default:
					break;
			}
			// The holder is set once as the item's click listener and forwards to whatever
			// OnItemClickListener the latest bind set.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null)
				listener.onItemClick(v);
		}

		public void setOnItemClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(View view);
	}

	public void onEventMainThread(CosmeticsTutorialProcess.FailEvent event) {
		switch (event.type) {
			case 2:
				// 加载数据失败
				showProgress(false);
				// A count above 1 means at least one style is already shown besides the header, so
				// the list stays and only the toast reports the failure.
				if (adapter.getItemCount() > 1) {
					showOverlay(false);
				} else {
					showOverlay(true);
				}
				ToastUtil.showToastNow("获取妆容风格数据异常");
				break;
		}
	}

	public void onEventMainThread(
			CosmeticsTutorialProcess.SuccessEvent<?> event) {
		switch (event.type) {
			case 2:
				styles = (List<TutorialsCategory>) event.data;
				showStyles();
				break;
		}
		// Runs after the switch, so any SuccessEvent received here, of any type, hides the
		// spinner.
		showProgress(false);
	}

	public void showStyles() {
		if(styles != null){
	           adapter.setItems(styles);
	           adapter.notifyDataSetChanged();
	           // The list goes to the adapter and is redrawn first, so an empty result clears the
	           // rows before the retry overlay appears.
	           if(styles.size() <= 0){
	        	   showOverlay(true);
	           }else{
	        	   showOverlay(false);
	           }
	       }
	}

	@Override
	protected void onOverlayClick() {
		// Acts only while the overlay is visible: it shows the spinner, hides the overlay and
		// requests again, then lets the base class handle the click.
		if (isOverlayShowing()) {
			showProgress(true);
			showOverlay(false);
			loadStyles();
		}
		super.onOverlayClick();
	}

}
