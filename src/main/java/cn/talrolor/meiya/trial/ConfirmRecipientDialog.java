/*
 * A cancelable dialog that shows a recipient's name, phone and address for confirmation. Its
 * cancel, edit and send buttons all go to one caller-supplied listener, which must tell them apart
 * by view id. formatAddress builds the address text from the recipient's region ids through
 * CitiesManager. After the first layout, the two side images are stretched to the address block's
 * height.
 */
package cn.talrolor.meiya.trial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrolor.meiya.common.m.Recipients;
import cn.talrolor.meiya.user.m.City;
import cn.talrolor.meiya.user.m.District;
import cn.talrolor.meiya.user.m.Province;
import cn.talrolor.meiya.user.p.CitiesManager;

import in.syvatia.widget.TzDialog;

public class ConfirmRecipientDialog extends TzDialog
{
	/**
	 * Kept for formatAddress, which needs it to obtain CitiesManager.
	 */
	private Context context;
	public void initContentView()
	{
		this.setContentView(2130903116);
	}

	public ConfirmRecipientDialog(Context context, Recipients recipients, View.OnClickListener listener)
	{
		super(context);
		this.initContentView();
		setCancelable(true);
		// Must be stored before formatAddress runs below; otherwise CitiesManager.getInstance
		// would receive null.
		this.context = context;
		final View receiptRoot = findViewById(2131493164);
		TextView nickView = (TextView) findViewById(2131492959);
		TextView phoneView = (TextView) findViewById(2131493168);
		TextView addrView = (TextView) findViewById(2131493169);
		TextView cancel = (TextView) findViewById(2131493108);
		TextView edit = (TextView) findViewById(2131493107);
		TextView send = (TextView) findViewById(2131493171);
		final ImageView  left = (ImageView) findViewById(2131493166);
		final ImageView right = (ImageView) findViewById(2131493165);
		cancel.setOnClickListener(listener);
		edit.setOnClickListener(listener);
		send.setOnClickListener(listener);
		final ViewGroup.LayoutParams ll = left.getLayoutParams();
		final ViewGroup.LayoutParams rr = right.getLayoutParams();

		// With a null recipient, the three text views keep whatever the layout gives them.
		if (recipients != null)
		{
			nickView.setText(recipients.name);
			phoneView.setText(recipients.phone);
			addrView.setText(formatAddress(recipients));
		}

		// Runs once, on the first layout pass: both side images take the height of the address block
		// (setting their layout params lays the dialog out again, so the listener is removed first).
		receiptRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout()
			{
				receiptRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				ll.height = receiptRoot.getHeight();
				rr.height = receiptRoot.getHeight();
				left.setLayoutParams(ll);
				right.setLayoutParams(rr);
			}
		});
	}

	/**
	 * Joins province, city, optional district and street with no separator: province "P", city
	 * "C", no district and street "S" give "PCS". Returns an empty string unless both city and
	 * province ids are positive and both are found. The manager is closed in finally, even if a
	 * lookup throws.
	 */
	private String formatAddress(Recipients recipients)
	{
		String addrString = "";
		if (recipients.cityId > 0 && recipients.provinceId > 0)
		{
			CitiesManager citiesManager = CitiesManager.getInstance(context);
			try
			{
				City city = citiesManager.findCityById(recipients.cityId);
				Province province = citiesManager.findProvinceById(recipients.provinceId);
				District district = citiesManager.findDistrictById(recipients.districtId);
				if (null != city && null != province)
				{
					addrString = province.name + city.name + (district == null ? "" : district.name) + recipients.streetAddress;
				}
			}
			finally
			{
				citiesManager.close();
			}
		}
		return addrString;
	}
}
