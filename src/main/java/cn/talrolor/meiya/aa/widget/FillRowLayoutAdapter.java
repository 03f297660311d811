/*
 * Contract that returns the child view for a position, given the parent and a convertView to
 * reuse.
 */
package cn.talrolor.meiya.aa.widget;

import android.view.View;
import android.view.ViewGroup;

public interface FillRowLayoutAdapter {
    View getView(ViewGroup parent, int position, View convertView);
}
