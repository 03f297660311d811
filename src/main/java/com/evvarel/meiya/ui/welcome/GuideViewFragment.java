/*
 * Shows one page of a first-run guide. A top image appears when its id is nonzero, and below it
 * sits either a bottom image or, on the last page only, a button that calls the listener.
 * newInstance sets every value directly on the fields. onDestroy recycles the images held by all
 * three views.
 */
package com.evvarel.meiya.ui.welcome;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.utils.ImageUtils2;

public class GuideViewFragment extends BaseFragment {

    private ImageView ivGuideView;
    private ImageView ivGuideViewBottom;
    private ImageView ivGuideBtn;
    /**
     * A zero id means the top image is left unset.
     */
    private int mDrawableId = 0;
    private int mDrawableBottomId = 0;
    private boolean mIsLast = false;
    OnButtonClickListener mClickListener;

    /**
     * The four values go straight into fields, not into an arguments Bundle. Pass _isLast true
     * only for the final page, since that page needs a non-null _clickListener.
     */
    public static GuideViewFragment newInstance(int _drawableId, int _bottomDrawableId, OnButtonClickListener _clickListener, boolean _isLast) {
        GuideViewFragment fragment = new GuideViewFragment();
        fragment.mDrawableId = _drawableId;
        fragment.mDrawableBottomId = _bottomDrawableId;
        fragment.mClickListener = _clickListener;
        fragment.mIsLast = _isLast;
        return fragment;
    }

    ImageUtils2 mResHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mResHelper = new ImageUtils2();
        return inflater.inflate(R.layout.fragment_guide_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups need the inflated view, so they run here and not in onCreateView.
        ivGuideView = (ImageView) findViewById(R.id.ivGuideView);
        ivGuideViewBottom = (ImageView) findViewById(R.id.ivGuideViewBottom);
        ivGuideBtn = (ImageView) findViewById(R.id.ivGuideBtn);
        // The top image is set only when a top drawable id is nonzero. A decoded bitmap is
        // preferred, and the resource id is used when loadBitmap returns null.
        if (mDrawableId != 0) {
            Bitmap bitmap = ImageUtils2.loadBitmap(getActivity(), mDrawableId);
            if (bitmap != null) {
                ivGuideView.setImageBitmap(bitmap);
            } else {
                ivGuideView.setImageResource(mDrawableId);
            }
        }
        // On the last page the button takes the bottom image's place, so the two are never visible
        // together.
        if (mIsLast) {
            ivGuideViewBottom.setVisibility(View.GONE);
            ivGuideBtn.setVisibility(View.VISIBLE);
            ivGuideBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the listener given to newInstance, without a null check.
                    mClickListener.onClick();
                }
            });
        } else {
            ivGuideBtn.setVisibility(View.GONE);
            ivGuideViewBottom.setVisibility(View.VISIBLE);
            // On pages that are not last, the bottom image is set from its id without checking for
            // zero.
            ivGuideViewBottom.setImageResource(mDrawableBottomId);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), and recycles each image view's bitmap through ImageUtils2.
        ImageUtils2.recycle(ivGuideView);
        ImageUtils2.recycle(ivGuideViewBottom);
        ImageUtils2.recycle(ivGuideBtn);
    }

    /**
     * Told when the last guide page's button is tapped.
     */
    public interface OnButtonClickListener {

        void onClick();
    }
}
