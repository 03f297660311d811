/*
 * Shows local album images in a grid where tapping an image toggles it in and out of a static
 * selection list, dimming it and showing a check mark while it is selected. The selection limit is
 * the fixed maximum minus the number of images the caller says are already chosen. After each
 * toggle, the caller's TextView shows "selected/limit". Because the list is static, every instance
 * shares it, and it keeps its entries until something clears it.
 */
package cn.talrolor.meiya.posts;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.LabelImage;
import cn.talrolor.meiya.image.loader.DefaultImageLoadingListener;
import cn.talrolor.meiya.image.loader.ImageManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

@Deprecated
public class LocalAlbumPreAdapter extends CommonAdapter<LabelImage> {

	/**
	 * Being static, this holds selections across adapter instances; contains and remove rely on
	 * LabelImage equality to decide what counts as the same image.
	 */
	public static List<LabelImage> selectedImages = new LinkedList<LabelImage>();
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private TextView countView;
	/**
	 * Images the caller already has; with maxCount 8 and existingCount 3, only 5 more can be
	 * picked.
	 */
	private int existingCount;
	private final int maxCount = 8;
	
	public LocalAlbumPreAdapter(Context context, int existingCount, TextView countView) {
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		this.existingCount = existingCount;
		displayOptions = ImageManager.createOptions(2130838532);
		this.countView = countView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(2130903148, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.checkButton = (ImageButton) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LabelImage image = getItem(position);
		final ViewHolder capturedHolder = holder;
		loadImage(image.path, holder.imageView);
		// Rows are recycled, so both branches reset the check mark and the tint; without the else
		// branch a reused row would still look selected.
		if (image.isCheck) {
			holder.checkButton.setVisibility(View.VISIBLE);
			holder.checkButton.setImageResource(2130838661);
			// "#77000000" is translucent black, which dims the selected image.
			holder.imageView.setColorFilter(Color.parseColor("#77000000"));
		} else {
			holder.checkButton.setVisibility(View.GONE);
			holder.imageView.setColorFilter(null);
		}

		// toggles selection, limited to the slots left after the images already chosen
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deselecting is always allowed, while selecting needs a free slot; with
				// existingCount 3 and two picked, the counter reads "2/5", and a sixth pick only
				// shows the toast.
				if (selectedImages.contains(image)) {
					selectedImages.remove(image);
					image.isCheck = false;
					capturedHolder.checkButton.setVisibility(View.GONE);
					capturedHolder.imageView.setColorFilter(null);
					countView.setText(selectedImages.size() + "/" + (maxCount - existingCount));
				} else if (selectedImages != null && selectedImages.size() < (maxCount - existingCount)) {
					selectedImages.add(image);
					image.isCheck = true;
					capturedHolder.checkButton.setVisibility(View.VISIBLE);
					capturedHolder.checkButton.setImageResource(2130838661);
					capturedHolder.imageView.setColorFilter(Color.parseColor("#77000000"));
					countView.setText(selectedImages.size() + "/"  + (maxCount - existingCount));
				} else {
					ToastUtil.showToastNow("最多只能选择" + (maxCount - existingCount) + "张");
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Skips loading when no loader instance was obtained.
	 */
	protected void loadImage(String url, ImageView imageView) {
		if (imageLoader != null) {
			imageLoader.displayImage(url, imageView, displayOptions, new DefaultImageLoadingListener());
		}
	}

	/**
	 * Stored on the row with setTag, so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	public class ViewHolder {
		ImageView imageView;
		ImageButton checkButton;
	}

}
