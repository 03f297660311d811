/*
 * Draws each string as a row with a title and a check mark. The mark shows only on the row at
 * selectedPosition, and row views are recycled through a SpinnerViewHolder kept in each view's
 * tag.
 */
package cn.talrolor.meiya.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.common.CommonAdapter;

public class SpinnerAdapter extends CommonAdapter<String>{
    LayoutInflater inflater;
    /**
     * Index of the checked row. A value outside the list, such as -1, leaves every check mark
     * hidden.
     */
    int selectedPosition=0;
    public SpinnerAdapter(Context context) {
        super(context);
        inflater=LayoutInflater.from(context);
    }

    public void setSelectedPosition(int position){
        selectedPosition=position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated once and given a holder. Recycled rows reuse the holder from their
        // tag, so the tag must always be a SpinnerViewHolder.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.l_spinner_item,parent,false);
            convertView.setTag(new SpinnerViewHolder(convertView));
        }
        SpinnerViewHolder viewHolder=(SpinnerViewHolder)convertView.getTag();
        viewHolder.setTitle(getItem(position));
        boolean checkVisible=selectedPosition==position;
        viewHolder.setCheckVisible(checkVisible);
        return convertView;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
}
