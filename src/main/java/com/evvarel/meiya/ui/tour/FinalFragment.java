package com.evvarel.meiya.ui.tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.tour.layer.BottomTipLayerFragment;

/**
 * Last tour page. Its start button removes the tour (this page's parent, whose child manager holds
 * this page) and hands over to the first tip overlay.
 */
public class FinalFragment extends BaseFragment {
    @OnClick(R.id.btnStart)
    void onStartClick(){
        // The commit is allowed after the activity saved its state, so it never throws then, but
        // the swap can be lost on restore.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out)
                .remove(getParentFragment())
                .replace(android.R.id.content,new BottomTipLayerFragment())
                .commitAllowingStateLoss();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tour_final, container, false);
        ButterKnife.inject(this,v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
