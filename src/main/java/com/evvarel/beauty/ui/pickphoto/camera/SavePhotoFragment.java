/*
 * At save time the bitmap is read back from ivPhoto, not from mBitmap, and written through
 * MediaStoreHelper. The arguments bundle stays empty, so the image lives only in the retained
 * instance's field and is set on each new view in onViewCreated. The lifecycle overrides at the
 * end only forward hidden, pause, resume and visibility events to an analytics agent after calling
 * super.
 */
package com.evvarel.beauty.ui.pickphoto.camera;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.meiya.R;

/**
 * Shows the bitmap given to newInstance and saves it to the gallery when btnSave is clicked.
 */
@Instrumented
public class SavePhotoFragment extends Fragment {

    private static final String TAG = "SavePhotoFragment";

    /**
     * Set only by newInstance; never copied into the arguments bundle.
     */
    private Bitmap mBitmap;

    public static Fragment newInstance(Bitmap bitmap){
        SavePhotoFragment fragment = new SavePhotoFragment();
        Bundle bundle = new Bundle();
        // The bitmap is kept in a field, and the instance is retained so it stays with the
        // fragment across configuration changes.
        fragment.mBitmap = bitmap;
        fragment.setRetainInstance(true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square_camera_save, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivPhoto);
        // Runs for each new view, which puts the retained bitmap back after a configuration
        // change.
        imageView.setImageBitmap(mBitmap);
        view.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                savePicture();
            }
        });
    }

    /**
     * Returns early when the view has no drawable. The cast assumes the drawable is the
     * BitmapDrawable set from mBitmap in onViewCreated.
     */
    private void savePicture() {
        ImageView imageView = (ImageView) getView().findViewById(R.id.ivPhoto);
        if (imageView.getDrawable() == null) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

        Logger.debug(TAG, "savePicture:  width " + bitmap.getWidth() + " height " + bitmap.getHeight());

        MediaStoreHelper.saveToGallery(getActivity(), bitmap);
    }

    /**
     * These overrides call through to super first and then report the event to the analytics
     * agent.
     */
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
