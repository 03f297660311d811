/*
 * First tip overlay, shown in the activity's content area after the tour. A tap anywhere on
 * rlContent fades it out and swaps in TopTipLayerFragment.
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

public class BottomTipLayerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tour_bottom_tip_layer, container, false);
        ButterKnife.inject(this,v);
        return v;
    }

    @OnClick(R.id.rlContent)void onContentClicked(){
        // This goes through the activity's manager because that manager placed the overlay in
        // android.R.id.content. commitAllowingStateLoss lets the tap succeed even after state is
        // saved, but then the change is not restored.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .remove(this)
                .replace(android.R.id.content, new TopTipLayerFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
