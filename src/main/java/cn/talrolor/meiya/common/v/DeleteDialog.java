/*
 * Full-width dialog pinned to the bottom of the screen, built from the delete layout; its one
 * button only dismisses it and runs no delete action of its own.
 */
package cn.talrolor.meiya.common.v;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import in.syvatia.widget.R;
import in.syvatia.widget.TzDialog;

public class DeleteDialog extends TzDialog {

	public DeleteDialog(Context context) {
		super(context);
		// Views are set up in the constructor, so the layout and window size are in place before
		// the dialog is shown.
		setupViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void setupViews() {
		setContentView(R.layout.dialog_delete);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gravity is written into the window attributes after the size, which anchors the dialog
		// to the screen bottom.
		getWindow().getAttributes().gravity = Gravity.BOTTOM;

		// The local name says close, but this is the delete button; tapping it just dismisses.
		Button btnClose = (Button) findViewById(R.id.btn_delete);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
