package com.evvarel.meiya.ui.good.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.ui.rv.adapter.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 这是一个支持瀑布流的RecyclerView adapter
 * 这种瀑布流的item没有固定的高度，只有固定的宽度
 */
public abstract class BaseWaterFallRvAdapter extends BaseRecyclerAdapter<WithKey> {
	/**
	 * Static, so cached widths are shared by every instance and subclass of this adapter, and item
	 * keys must be unique across all of them.
	 */
	private static Map<String, Integer> widthMap = new HashMap<String, Integer>();//item 宽度get by child , set when prepared
	private Map<String, Integer> heightMap = new HashMap<String, Integer>();//item 高度，在加载时保存
	public int mItemWidth;//get by first measured child when not set yet
	private static final String TAG = "BaseWaterFallRvAdapter";

	public BaseWaterFallRvAdapter(int layoutResId, Context context) {
		super(layoutResId, context);
	}

	/**
	 * if map has item's height by item key ?
	 *
	 * @return true for have,false for no
	 */
	public boolean hasHeightInMap(String key) {
		return heightMap.containsKey(key);
	}

	/**
	 * get the item height by it's key from map
	 */
	public int getHeightFromMap(String key) {
		// Unboxing throws NullPointerException when the key is absent, so call hasHeightInMap
		// first.
		return heightMap.get(key);
	}

	public int saveHeightWhenLoaded(int imageWidth, int imageHeight, View child, String key) {
		int heightTarget = (int) getTargetHeight(imageWidth, imageHeight, child, key);
		Logger2.debug(TAG, "saveHeightWhenLoaded : heightTarget = " + heightTarget);
		// A non-positive height, such as one from a view not yet laid out, is not cached, so the
		// next call measures again.
		if (heightTarget > 0) {
			heightMap.put(key, heightTarget);
		}
		return heightTarget;
	}

	public float getTargetHeight(float imageWidth, float imageHeight, View child, String key) {
		float width;
		View childMessure = getMessureItemWidthView(child);//获取item的宽需要测算item中固定宽的view
		if (widthMap.containsKey(key)) {
			width = widthMap.get(key);
		} else {
			width = childMessure.getMeasuredWidth();
			if (width > 0) {
				widthMap.put(key, (int) width);//添加item宽度
				if (mItemWidth == 0) {
					mItemWidth = (int) width;
				}
			}
		}
		Logger2.debug(TAG, "getTargetHeight : child.getMeasuredWidth() = " + width);
		// Example: a measured width of 340 and a 680x1000 image give 340 / 680 * 1000 = 500.
		// imageWidth must be non-zero.
		return width / imageWidth * imageHeight;
	}

	/**
	 * 更新某个item的高度
	 *
	 * @param height item需要更新到的高度
	 */
	public void updateItemtHeight(int height, View rootChild) {
		// The width view must be a direct child of this layout, otherwise updateViewLayout throws
		// IllegalArgumentException.
		ViewGroup layout = getMessureItemHeightLayout(rootChild);
		View message = getMessureItemWidthView(rootChild);
		ViewGroup.LayoutParams params = message.getLayoutParams();
		params.height = height;
		layout.updateViewLayout(message, params);
	}

	/**
	 * get the messure child view which presents the item width 获取item的宽需要测算item中固定宽的view
	 */
	public abstract View getMessureItemWidthView(View rootChild);

	public abstract ViewGroup getMessureItemHeightLayout(View rootChild);
}
