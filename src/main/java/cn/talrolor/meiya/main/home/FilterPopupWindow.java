/*
 * A modal, full-width list popup of text options. addOption appends a label to the FilterAdapter
 * and files its click listener under that row's position. A row click runs the matching listener
 * and then always dismisses the popup.
 */
package cn.talrolor.meiya.main.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import cn.talrolor.meiya.R;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FilterPopupWindow extends ListPopupWindow {
  Context context;
  FilterAdapter adapter;

  public FilterPopupWindow(Context context) {
    super(context);
    this.context = context;
    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans the anchor's width.
    setWidth(-1);
    // The height fits exactly three rows; any further options scroll.
    setHeight(context.getResources().getDimensionPixelSize(R.dimen.home_feeds_filter_item_height) * 3);
    setVerticalOffset(0);
    setModal(true);
    adapter = new FilterAdapter(context);
    setAdapter(adapter);
    setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The listener is looked up by row position. A null listener still dismisses the popup.
        View.OnClickListener l = listeners.get(position);
        if(l != null) {
          l.onClick(view);
        }
        FilterPopupWindow.this.dismiss();
      }
    });
    setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e6ffffff")));
  }

  /**
   * Field initialisers run before the constructor body, so this map exists by the time the click
   * listener uses it.
   */
  HashMap<Integer, View.OnClickListener> listeners = new HashMap<Integer, View.OnClickListener>();

  public FilterPopupWindow addOption(String text, View.OnClickListener onClickListener) {
    adapter.add(text);
    // The key is the index of the row just appended; the third option added gets key 2. This
    // pairing holds only if adapter.add appends to the end. Returning this lets callers chain
    // options.
    listeners.put(adapter.getCount() - 1, onClickListener);

    adapter.notifyDataSetChanged();

    return this;
  }

  @Override
  public void show() {
    super.show();
  }
}
