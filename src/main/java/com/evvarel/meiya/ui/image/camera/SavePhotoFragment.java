/*
 * Shows a bitmap handed to newInstance and, when the save button is pressed, passes the bitmap
 * currently in the ImageView to ImageScanHelper.scanBitmap. Because the bitmap is not parcelled,
 * setRetainInstance(true) keeps this instance, and with it mBitmap, across configuration changes;
 * onViewCreated then puts the bitmap back into the recreated ImageView.
 */
package com.evvarel.meiya.ui.image.camera;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;

/**
 * Shows the one bitmap given to newInstance and saves it on button press. The lifecycle overrides
 * report events to the GrowingIO agent.
 */
@Instrumented
public class SavePhotoFragment extends Fragment {
    private static final String TAG = "SavePhotoFragment";

    /**
     * Set only in newInstance, so an instance created any other way shows no image.
     */
    private Bitmap mBitmap;

    public static Fragment newInstance(Bitmap bitmap) {
        SavePhotoFragment fragment = new SavePhotoFragment();
        Bundle bundle = new Bundle();
        // The bitmap is held in a retained field, not in the arguments Bundle.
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
    public void onViewCreated(View parent, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(parent, savedInstanceState);
        ImageView ivPhoto = (ImageView) parent.findViewById(R.id.ivPhoto);
        ivPhoto.setImageBitmap(mBitmap);
        parent.findViewById(R.id.btnSave).setOnClickListener(new SaveButtonClickListener(this));
    }

    final void savePicture(){
        // Reads the bitmap back from the ImageView rather than from mBitmap. getView must be
        // non-null, so this works only while the view exists, and nothing is scanned when the view
        // has no drawable.
        ImageView ivPhoto = (ImageView) getView().findViewById(R.id.ivPhoto);
        // The cast holds because onViewCreated sets the image with setImageBitmap.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ivPhoto.getDrawable();
        if (bitmapDrawable == null) {
            return;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        Logger2.debug(TAG, "savePicture: "
                + " width " + bitmap.getWidth()
                + " height " + bitmap.getHeight());

        ImageScanHelper.scanBitmap(getActivity(), bitmap);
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
