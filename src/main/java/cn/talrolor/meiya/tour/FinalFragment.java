package cn.talrolor.meiya.tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.tour.layer.BottomTipLayerFragment;

public class FinalFragment extends BaseFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		View v = inflater.inflate(2130903136, parent, false);
		ButterKnife.inject(this, v);
		return v;
	}

	/**
	 * Bound to the start button by the injector. Fades the tour (this page's parent, whose child
	 * manager holds this page) out and swaps the activity's content container for the bottom tip layer.
	 */
	void onStartClick()
	{
		// 换成底部提示层
		getActivity().getSupportFragmentManager()
					 .beginTransaction()
					 .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
					 .remove(getParentFragment())
					 .replace(android.R.id.content, new BottomTipLayerFragment())
					 .commitAllowingStateLoss();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clears nothing here, since the injector binds no fields for this fragment.
		ButterKnife.reset(this);
	}

}
