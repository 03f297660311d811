package cn.talrolor.meiya.trial;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import in.syvatia.widget.TzDialog;

public class NewRecipientsDialog extends TzDialog
{
	public void initContentView()
	{
		this.setContentView(2130903101);
	}

	/**
	 * One listener serves both buttons and must tell them apart by view id. The layout is set
	 * first so the lookups find the buttons.
	 */
	public NewRecipientsDialog(Context context, View.OnClickListener listener)
	{

		super(context);
		this.initContentView();
		setCancelable(true);
		TextView cancel = (TextView) findViewById(2131493107);
		TextView btnEdit = (TextView) findViewById(2131493109);
		cancel.setOnClickListener(listener);
		btnEdit.setOnClickListener(listener);
	}
}
