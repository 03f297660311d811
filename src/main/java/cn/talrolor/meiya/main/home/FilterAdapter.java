/*
 * Adapts a list of strings to filter-menu rows: each row is the inflated home_feeds_filter_item
 * used directly as a TextView, with a fixed height read once from a dimension resource.
 */
package cn.talrolor.meiya.main.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.common.CommonAdapter;

public class FilterAdapter extends CommonAdapter<String> {
  LayoutInflater inflater;
  int itemHeight;

  public FilterAdapter(Context context) {
    super(context);
    inflater = LayoutInflater.from(context);
    itemHeight = context.getResources().getDimensionPixelSize(R.dimen.home_feeds_filter_item_height);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if(convertView == null) {
      convertView = inflater.inflate(R.layout.home_feeds_filter_item, parent, false);
      // Each row gets full width and the dimension height. FilterPopupWindow sizes itself as three
      // of these heights, so three rows fit exactly.
      convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
    }
    // The item layout's root view must be a TextView for this cast.
    TextView tv = (TextView)convertView;
    tv.setText(getItem(position));
    return convertView;
  }
}
