/*
 * One tour page showing two images and a line of text, each picked by a resource id from the
 * arguments Bundle. newInstance writes the ids and onViewCreated reads them back.
 */
package cn.talrolor.meiya.tour;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TextImageFragment extends Fragment
{

	public static final String ARG_IMAGE = "image";
	public static final String ARG_TEXT_IMAGE = "text_image";
	public static final String ARG_TEXT_BOTTOM = "text_bottom";
	ImageView ivText;
	ImageView  ivImage;
	TextView tvText;

	public TextImageFragment()
	{
	}

	/**
	 * Use this instead of the constructor. The framework keeps arguments when it recreates the
	 * fragment, and onViewCreated has no other source for the ids.
	 */
	public static TextImageFragment newInstance(int imageRes, int textImage, int textRes)
	{
		TextImageFragment tif = new TextImageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_IMAGE, imageRes);
		args.putInt(ARG_TEXT_IMAGE, textImage);
		args.putInt(ARG_TEXT_BOTTOM, textRes);
		tif.setArguments(args);
		return tif;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		View v = inflater.inflate(2130903137, parent, false);
		ButterKnife.inject(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Bundle b = getArguments();
		int imgRes = b.getInt(ARG_IMAGE);
		int txtImage = b.getInt(ARG_TEXT_IMAGE);
		int txtBottom = b.getInt(ARG_TEXT_BOTTOM);
		ivImage.setImageResource(imgRes);
		ivText.setImageResource(txtImage);
		// setText with an int treats it as a string resource id, not as a number to print.
		tvText.setText(txtBottom);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		ButterKnife.reset(this);
	}

}
