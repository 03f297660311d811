/*
 * A list adapter that shows one product name per row and reports row touches and clicks to two
 * optional listeners. getView reuses recycled rows through a ViewHolder kept in the view tag and
 * binds the product at the given position.
 */
package cn.talrolor.meiya.good.cover.band;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Product;

public class ProductsAdapter extends CommonAdapter<Product>{
	private Context context3;
	private OnItemTouchListener touchListener;
	private OnitemClickProduct clickListener;
	
	public ProductsAdapter(Context context) {
		super(context);
		this.context3 = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 View view = convertView;
		 ViewHolder viewHolder;
	        // Only a newly inflated row gets a new holder; a recycled row carries the holder
	        // stored in its tag.
	        if (convertView == null) {
	            view = LayoutInflater.from(context3).inflate(R.layout.item_hot_goods, null);
	            viewHolder = new ViewHolder();
	            viewHolder.nameView = (TextView) view.findViewById(R.id.textView2);
	            viewHolder.subtitleView = (TextView) view.findViewById(R.id.TextView2);
	            view.setTag(viewHolder);
	        } else {
	            viewHolder = (ViewHolder) view.getTag();
	        }
	        final Product product = getItem(position);
	        viewHolder.nameView.setText(product.name);
	        // The second text view is hidden in every row, so only the name shows.
	        viewHolder.subtitleView.setVisibility(View.GONE);
	        /**
	         * 加入触摸监听事件
	         * */
	        view.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(touchListener != null)
					     touchListener.onTouch();
					// Returning false leaves the event unconsumed, so the click listener below
					// still fires after the touch callback.
					return false;
				}
			});
	        view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Either listener may be unset, in which case the row does nothing beyond its
					// normal handling.
					if(clickListener != null) 
						clickListener.onItemClick(product);
				}
			});
	        return view;
	}
	public void setOnItemTouchListener(OnItemTouchListener mOnTouchListener) {
		this.touchListener = mOnTouchListener;
	}
	@Override
	public int getCount() {
		return super.getCount();
	}
    public static class ViewHolder {

        TextView nameView;

        TextView subtitleView;
    }
   
    /**
     * 触摸列表项监听事件
     * */
    public interface OnItemTouchListener {
    	public void onTouch();
    }
    
    /**
     * 选择商品监听事件
     * */
    public interface OnitemClickProduct {
    	public void onItemClick(Product product);
    }
    public void setOnItemClickListener(OnitemClickProduct mOnitemClickProduct) {
    	this.clickListener = mOnitemClickProduct;
    }
}
