/*
 * Shows a cancelable dialog that asks the user to confirm a recipient: name, phone and a full
 * address string built from province, city and district records looked up by id. The
 * three-argument constructor inflates the layout and stores the context that formatAddress needs.
 * It then wires one listener to the modify, cancel and apply views, and keeps the two vertical
 * side images as tall as the content area through a layout listener.
 */
package com.evvarel.beauty.ui.trials.address;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvarel.beauty.component.city.CityDatabase;
import com.evvarel.beauty.component.city.City;
import com.evvarel.beauty.component.city.District;
import com.evvarel.beauty.component.city.Province;
import com.evvarel.beauty.data.model.Recipients;
import com.evvarel.meiya.R;

public class SureAddressDialog extends Dialog {
    /**
     * Set only by the three-argument constructor, before formatAddress runs; it stays null for
     * dialogs made with the other constructors.
     */
    private Context context;

    public SureAddressDialog(Context context) {
        this(context, R.style.CustomTheme_Dialog);
    }

    public SureAddressDialog(Context context, int themeResId) {
        super(context, themeResId);
        inflateContent();
    }

    public void inflateContent() {
        setContentView(R.layout.dialog_sure_address);
    }

    /**
     * With a null recipient the text views keep whatever the layout gives them; only the click
     * listeners and the height sync are set up.
     */
    public SureAddressDialog(Context context, Recipients mAddressBean, View.OnClickListener onClickListener) {
        this(context);
        setCancelable(true);
        this.context = context;
        final View contentView = findViewById(R.id.contentView);
        TextView txtName = (TextView) findViewById(R.id.txtName);
        TextView txtPhone = (TextView) findViewById(R.id.txtPhone);
        final TextView txtAddress = (TextView) findViewById(R.id.txtAddress);
        TextView tvModify = (TextView) findViewById(R.id.tvModify);
        TextView tvCancelSure = (TextView) findViewById(R.id.cancelSure);
        TextView tvApplyTrial = (TextView) findViewById(R.id.applyTrial);
        final ImageView bgVerticleRight = (ImageView) findViewById(R.id.bgVerticleRight);
        final ImageView bgVerticleLeft = (ImageView) findViewById(R.id.bgVerticleLeft);
        tvModify.setOnClickListener(onClickListener);
        tvCancelSure.setOnClickListener(onClickListener);
        tvApplyTrial.setOnClickListener(onClickListener);
        // The same LayoutParams objects are kept and edited in the layout listener, so each pass
        // compares against the heights last applied.
        final ViewGroup.LayoutParams layoutParamsRight = bgVerticleRight.getLayoutParams();
        final ViewGroup.LayoutParams layoutParamsLeft = bgVerticleLeft.getLayoutParams();
        if (mAddressBean != null) {
            txtName.setText(mAddressBean.name);
            txtPhone.setText(mAddressBean.phone);
            txtAddress.setText(formatAddress(mAddressBean));
        }
        // Runs on every layout pass, so both side images keep matching the content height whenever
        // it changes. setLayoutParams asks for another layout pass, so it is called only on a change.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layoutParamsRight.height == contentView.getHeight() && layoutParamsLeft.height == contentView.getHeight()) {
                    return;
                }
                layoutParamsRight.height = contentView.getHeight();
                layoutParamsLeft.height = contentView.getHeight();
                bgVerticleRight.setLayoutParams(layoutParamsRight);
                bgVerticleLeft.setLayoutParams(layoutParamsLeft);
            }
        });
    }

    /**
     * Returns the empty string unless both city and province ids are positive and both records are
     * found; the district is optional. Example: province "P", city "C", no district record and
     * street "12 Road" give "PC12 Road", with no separators between the parts.
     */
    private String formatAddress(Recipients recipient) {
        String address = "";
        if (recipient.cityId > 0 && recipient.provinceId > 0) {
            CityDatabase cityDatabase = CityDatabase.getInstance(context);
            try {
                City city = cityDatabase.findCityById(recipient.cityId);
                Province province = cityDatabase.findProvinceById(recipient.provinceId);
                // The district id is not checked before lookup; a null result just adds nothing to
                // the text.
                District district = cityDatabase.findDistrictById(recipient.districtId);
                if (city != null && province != null) {
                    address = province.name +
                            city.name +
                            (district == null ? "" : district.name) +
                            recipient.streetAddress;
                }
            } finally {
                // Closed in finally so the database handle is released even when a lookup throws;
                // each call fetches it through getInstance again.
                cityDatabase.close();
            }
        }
        return address;
    }
}
