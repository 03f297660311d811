/*
 * One tour page showing two images and a line of text, each chosen by a resource ID passed in
 * through newInstance. The IDs travel in the arguments Bundle, so the system can rebuild the page
 * from its arguments alone. Views are bound in onCreateView, then onViewCreated reads the IDs and
 * applies them. The other overrides only forward lifecycle and visibility changes to VdsAgent
 * after calling the superclass.
 */
package com.evvarel.meiya.ui.tour;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;

@Instrumented
public class TextImageFragment extends Fragment {

    public static final String ARG_IMAGE="image";
    public static final String ARG_TEXT_IMAGE="text_image";
    public static final String ARG_TEXT_BOTTOM="text_bottom";

    @InjectView(R.id.ivText)ImageView ivText;
    @InjectView(R.id.ivImage)ImageView ivImage;
    @InjectView(R.id.tvText)TextView tvText;
    public TextImageFragment() {
        // Required empty public constructor
    }
    /**
     * Use this rather than the bare constructor: the three values are stored under the ARG_ keys,
     * and onViewCreated reads all of them.
     */
    public static TextImageFragment newInstance(int image,int textImage,int bottomText){
        TextImageFragment fragment = new TextImageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE,image);
        args.putInt(ARG_TEXT_IMAGE,textImage);
        args.putInt(ARG_TEXT_BOTTOM,bottomText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tour_text_image, container, false);
        ButterKnife.inject(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment built without newInstance has no arguments, so args is null here. A missing
        // key reads as 0, which is not a usable resource ID.
        Bundle args = getArguments();
        int imageId = args.getInt(ARG_IMAGE);
        int textImageId = args.getInt(ARG_TEXT_IMAGE);
        int bottomTextId = args.getInt(ARG_TEXT_BOTTOM);
        // ARG_IMAGE goes to ivImage and ARG_TEXT_IMAGE to ivText, so newInstance's first argument
        // fills ivImage and its second fills ivText.
        ivImage.setImageResource(imageId);
        ivText.setImageResource(textImageId);
        tvText.setText(bottomTextId);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
