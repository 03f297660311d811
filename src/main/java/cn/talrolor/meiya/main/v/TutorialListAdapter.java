/*
 * Adapter that shows tutorials in rows, filling each row through a TutorialListViewHolder and
 * reusing recycled row views.
 */
package cn.talrolor.meiya.main.v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.common.CommonAdapter;
import cn.talrolor.meiya.common.m.Tutorial;

import in.syvatia.widget.R;

public class TutorialListAdapter extends CommonAdapter<Tutorial> {

    public TutorialListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TutorialListViewHolder viewHolder;
        Tutorial item = getItem(position);
        //复用、初始化
        if (convertView == null) {
            // Inflates a new row only when none is recycled. The holder is stored in the view's
            // tag, so recycled rows reuse it and skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_default_tutorial_list, parent, false);
            viewHolder = new TutorialListViewHolder(context, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TutorialListViewHolder) convertView.getTag();
        }
        //填充数据
        viewHolder.bind(item);
        return convertView;
    };
}
