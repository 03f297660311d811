package com.evvarel.meiya.ui.live.online.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

/**
 * The views over a live video: the loading wheel, a message with an optional picture (cover or
 * pause image) and the retry button shown after an error.
 */
public class LiveExtraViewHandler {

    public interface Listener {
        void onErrorRetryBtnClick();
    }

    private final View mLoading;
    private final TextView mMessage;
    private final FrescoWrapContentImageView mImage;
    private final View mRetryBtn;
    private final FrescoImageLoader mImageLoader = new FrescoImageLoader();
    private Listener mListener;

    public LiveExtraViewHandler(View root) {
        mLoading = root.findViewById(R.id.pbLiveLoading);
        mMessage = (TextView) root.findViewById(R.id.tvLiveMessage);
        mImage = (FrescoWrapContentImageView) root.findViewById(R.id.ivLiveMessageImage);
        mRetryBtn = root.findViewById(R.id.btnLiveRetry);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAll();
                if (mListener != null) {
                    mListener.onErrorRetryBtnClick();
                }
            }
        });
        hideAll();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setCallback(Listener listener) {
        setListener(listener);
    }

    /** Side margins of the message and retry button, e.g. to keep them clear of a landscape bar. */
    public void setExtraMargin(int px) {
        for (View v : new View[]{mMessage, mRetryBtn}) {
            if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                lp.leftMargin = px;
                lp.rightMargin = px;
                v.setLayoutParams(lp);
            }
        }
    }

    public View getRetryBtn() {
        return mRetryBtn;
    }

    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /** A message, with the picture at imageUrl behind it when there is one. */
    public void showMessage(String message, String imageUrl) {
        hideLoading();
        mRetryBtn.setVisibility(View.GONE);
        mMessage.setText(message);
        mMessage.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        if (imageUrl != null && imageUrl.length() > 0) {
            mImage.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(imageUrl, mImage);
        } else {
            mImage.setVisibility(View.GONE);
        }
    }

    /** An error message with the retry button. */
    public void showError(String message) {
        showMessage(message, null);
        mRetryBtn.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        hideLoading();
        mMessage.setVisibility(View.GONE);
        mImage.setVisibility(View.GONE);
        mRetryBtn.setVisibility(View.GONE);
    }

    public String getMessage() {
        return mMessage.getVisibility() == View.VISIBLE ? mMessage.getText().toString() : null;
    }
}
