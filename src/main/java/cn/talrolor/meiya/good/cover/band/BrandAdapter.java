/*
 * List adapter that shows each Brand's name and alias in an item_brand row. A row's two TextViews
 * are cached in a ViewHolder kept in the view's tag, so recycled rows skip the lookups. Each
 * getView binds new click and touch listeners for the brand now shown. A click goes to
 * OnItemClickCallBack with that brand. Every touch event goes to OnItemTouchListener, and either
 * listener may be left null.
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
import cn.talrolor.meiya.common.m.Brand;

public class BrandAdapter extends CommonAdapter<Brand> {
    private Context context;
    private OnItemTouchListener itemTouchListener;
    private OnItemClickCallBack itemClickCallBack;

    public BrandAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.brand_name);
            viewHolder.aliasView = (TextView)convertView.findViewById(R.id.brand_alias);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final Brand brand = getItem(position);
        viewHolder.nameView.setText(brand.name);
        viewHolder.aliasView.setText(brand.alias);
        // A recycled row would otherwise keep an old listener, so one is set on every bind,
        // capturing the final brand for this position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(itemClickCallBack != null){
                    itemClickCallBack.onItemClick(brand);
                }

            }
        });
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This runs for every MotionEvent of a gesture (down, moves, up), so onItemTouch
                // can fire many times for a single tap.
                if(itemTouchListener != null){
                    itemTouchListener.onItemTouch();
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // receives the tap.
                return false;
            }
        });
        return convertView;
    }

    public void setOnItemTouchListener(OnItemTouchListener itemTouchListener) {
        this.itemTouchListener = itemTouchListener;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    public static class ViewHolder{
        TextView nameView;
        TextView aliasView;
    }

    public interface OnItemClickCallBack{
        void onItemClick(Brand brand);
    }

    public interface OnItemTouchListener{
        void onItemTouch();
    }


}
