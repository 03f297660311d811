/*
 * A full-screen tip layer; a click on its content replaces it with TopTipLayerFragment.
 */
package cn.talrolor.meiya.tour.layer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evvarel.meiya.ui.tour.layer.TopTipLayerFragment;

import cn.talrolor.meiya.aa.base.BaseFragment;

public class BottomTipLayerFragment extends BaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(2130903252, container, false);
		ButterKnife.inject(this, v);
		return v;
	}

	/**
	 * Removes this fragment and fills the activity's content container with a new
	 * TopTipLayerFragment in one fading transaction. commitAllowingStateLoss lets this run even
	 * after state is saved, but the change is then lost on restore.
	 */
	void onContentClicked()
	{
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
				.remove(this)
				.replace(android.R.id.content, new TopTipLayerFragment())
				.commitAllowingStateLoss();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		ButterKnife.reset(this);
	}
}
