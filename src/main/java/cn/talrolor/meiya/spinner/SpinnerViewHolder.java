/*
 * Caches a spinner row's title and check-mark views so that getView does not repeat findViewById
 * lookups.
 */
package cn.talrolor.meiya.spinner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.R;

public class SpinnerViewHolder{
    TextView titleView;
    ImageView checkView;
    public SpinnerViewHolder(View itemView) {
        titleView=(TextView)itemView.findViewById(R.id.l_spinner_item_title);
        checkView=(ImageView)itemView.findViewById(R.id.l_spinner_item_select);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }
    public void setCheckVisible(boolean visible){
        // Uses GONE rather than INVISIBLE, so an unchecked row keeps no space for the mark.
        checkView.setVisibility(visible?View.VISIBLE:View.GONE);
    }
}
