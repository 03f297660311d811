/*
 * Relays the add-image flow without a layout of its own. It opens the photo picker for a single
 * square image, then passes the first picked path, this image's index and the size to
 * GoodInfoEditActivity. That screen's result goes back to the caller. If editing ends without
 * RESULT_OK and data, the picker reopens; any other cancel finishes.
 */
package com.evvarel.beauty.ui.good.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.beauty.ui.good.publish.edit.GoodInfoEditActivity;
import com.evvarel.beauty.ui.pickphoto.PickPhotoActivity;
import com.evvarel.commons.layout.Dimens;

import java.util.ArrayList;

public class GoodPublishAddImageActivity extends FragmentActivity {
    public static final int REQUEST_CODE_FOR_PICK_IMAGE = 1009;
    public static final int REQUEST_CODE_FOR_GOOD_INFO_EDIT = 1010;
    public static final String EXTRL_IMAGE_INDEX = "image_index";
    private static final String TAG = "GoodAddImageActivity";

    private int mImageIndex;
    /**
     * Picker's last selected index, default 1, passed back to the picker when editing is
     * abandoned.
     */
    private int mCurrentSelectedIndex = 1;
    private int mWidth;
    private int mHeight;

    public static void startForResult(Activity activity, int imageIndex, int requestCode) {
        Intent intent = new Intent(activity, GoodPublishAddImageActivity.class);
        intent.putExtra(EXTRL_IMAGE_INDEX, imageIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImageIndex = getIntent().getIntExtra(EXTRL_IMAGE_INDEX, 0);

        Logger.debug(TAG, "onCreate: mImageIndex = " + mImageIndex);

        // Skipped on recreation so a restored activity doesn't open a second picker; the pending
        // result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            PickPhotoActivity.startForResult(this, REQUEST_CODE_FOR_PICK_IMAGE, 1, null, PickPhotoActivity.MODE_SQUARE, PickPhotoActivity.SCALE_MODE_NORMAL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_FOR_PICK_IMAGE) {
                ArrayList<String> imagePath = data.getStringArrayListExtra("selected_images");

                mCurrentSelectedIndex = data.getIntExtra("selected_index", 1);

                // Missing size extras fall back to the screen width for both sides, which makes a
                // square.
                mWidth = data.getIntExtra("image_select_width", Dimens.width().toPixels());
                mHeight = data.getIntExtra("image_select_height", Dimens.width().toPixels());

                // Only the first path is used; an empty or missing list ends the flow.
                if (imagePath != null && !imagePath.isEmpty()) {
                    Logger.debug(TAG, "onActivityResult: imagePath = " + imagePath.get(0));

                    GoodInfoEditActivity.startForResult(this, imagePath.get(0), mImageIndex, REQUEST_CODE_FOR_GOOD_INFO_EDIT, mWidth, mHeight);
                } else {
                    finish();
                }
            }

            if (requestCode == REQUEST_CODE_FOR_GOOD_INFO_EDIT) {
                // The edit screen's data becomes this activity's result unchanged.
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            // Also reached when editing returns RESULT_OK with null data.
            if (requestCode == REQUEST_CODE_FOR_GOOD_INFO_EDIT) {
                // 编辑未确认时重新打开相册选择
                PickPhotoActivity.startForResult(this, REQUEST_CODE_FOR_PICK_IMAGE, 1, null, PickPhotoActivity.MODE_SQUARE, mCurrentSelectedIndex);
            } else {
                finish();
            }
        }
    }
}
