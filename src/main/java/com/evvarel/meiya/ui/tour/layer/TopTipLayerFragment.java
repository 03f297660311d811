/*
 * Last tip overlay: a tap on rlContent fades it out and removes it, ending the sequence that
 * FinalFragment started.
 */
package com.evvarel.meiya.ui.tour.layer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.base.BaseFragment;

public class TopTipLayerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tour_top_tip_layer, container, false);
        ButterKnife.inject(this, v);
        return v;
    }
    @OnClick(R.id.rlContent)void onContentClicked(){
        // getFragmentManager() returns the manager that added this overlay, which is the
        // activity's manager, since BottomTipLayerFragment's replace put it there. No new fragment
        // is added here.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .remove(this)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
