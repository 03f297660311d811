/*
 * Dialog for confirming a recipient: the recipient constructor fills name, phone and a full
 * address built from city data, gives three buttons one listener, and registers a global layout
 * listener that receives both vertical divider images and their layout parameters.
 */
package com.evvarel.meiya.ui.trial.recipients;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.cities.CityRepository;
import com.evvarel.meiya.cmpts.cities.City;
import com.evvarel.meiya.cmpts.cities.District;
import com.evvarel.meiya.cmpts.cities.Province;
import cn.talrolor.meiya.common.m.Recipients;

import in.syvatia.widget.TzDialog;

public class ConfirmRecipientDialog extends TzDialog {

    public ConfirmRecipientDialog(Context context) {
        super(context);
        init();
    }

    public void init()
    {
        setContentView(R.layout.dialog_sure_address);
    }

    public ConfirmRecipientDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public ConfirmRecipientDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    /**
     * Only the recipient constructor sets this; the others leave it null, though
     * getAddressComplete needs it.
     */
    private Context mContext;

    public ConfirmRecipientDialog(Context context, Recipients recipient, View.OnClickListener listener) {
        super(context);
        init();
        setCancelable(true);
        // Stored before the address text is built below, since getAddressComplete opens the city
        // repository with it.
        mContext = context;

        View layout=findViewById(R.id.contentView);

        TextView name=(TextView)findViewById(R.id.txtName);
        TextView phone=(TextView)findViewById(R.id.txtPhone);
        TextView address=(TextView)findViewById(R.id.txtAddress);
        TextView cancelAdd=(TextView)findViewById(R.id.tvModify);
        TextView cancelSure=(TextView)findViewById(R.id.cancelSure);
        TextView sureAdd=(TextView)findViewById(R.id.applyTrial);

        final ImageView v_line_right=(ImageView) findViewById(R.id.bgVerticleRight);
        final ImageView v_line_left=(ImageView) findViewById(R.id.bgVerticleLeft);

        // The three buttons share one listener, which must tell them apart by the clicked view.
        cancelAdd.setOnClickListener(listener);
        cancelSure.setOnClickListener(listener);
        sureAdd.setOnClickListener(listener);



        final ViewGroup.LayoutParams layoutParamsRight = v_line_right.getLayoutParams();
        final ViewGroup.LayoutParams layoutParamsLeft = v_line_left.getLayoutParams();

        // With a null recipient the text views keep what the layout gives them.
        if (null != recipient) {
            name.setText(recipient.name);
            phone.setText(recipient.phone);
            address.setText(getAddressComplete(recipient));
        }
        // The listener is called on global layout passes of the content view's tree and gets both
        // divider images with their parameters.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new VerticalLineLayoutListener(this, layoutParamsRight, layout, layoutParamsLeft, v_line_right, v_line_left));
    }

    private String getAddressComplete(Recipients recipient) {

        String result = "";
        // An address is built only when both city and province ids are positive; otherwise the
        // result is the empty string.
        if (recipient.cityId > 0 && recipient.provinceId> 0) {
            CityRepository resp = CityRepository.getInstance(mContext);
            try {
                City city = resp.findCity(recipient.cityId);
                Province province = resp.findProvince(recipient.provinceId);
                District district = resp.findDistrict(recipient.districtId);
                // If city or province is not found the result stays empty. Parts join without
                // separators and a missing district is skipped, e.g. province "P", city "C", no
                // district and street "S" give "PCS".
                if (null != city && null != province) {
                    result = province.name + city.name + (district == null ? "" : district.name) + recipient.streetAddress;
                }
            } finally {
                // Closed in finally, so the repository is released even when a lookup throws.
                resp.close();
            }
        }
        return result;
    }
}
