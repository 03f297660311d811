/*
 * Opens the photo picker for a single image as soon as it is first created, then hands the chosen
 * photo on to GoodInfoEditActivity and relays that screen's result back to whoever started this
 * one. Control runs from startForResult to onBaseCreate, then to the picker, then to the edit
 * screen, and each returning step lands in onActivityResult. Cancelling the edit screen reopens
 * the picker at the last selected position instead of leaving, while a cancelled or empty pick
 * finishes this activity.
 */
package com.evvarel.meiya.ui.good.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.good.edit.GoodInfoEditActivity;
import com.evvarel.meiya.ui.image.PickPhotoActivity;

import java.util.ArrayList;

/**
 * 发布宝贝时选择图片, 选择后进入商品信息编辑页面
 */
public class GoodPublishAddImageActivity extends BaseFragmentActivity {
    private static final String TAG = "GoodAddImageActivity";

    public static final String EXTRL_IMAGE_INDEX = "image_index";
    public static final int REQUEST_CODE_FOR_PICK_IMAGE = 1009; // 图片选择页面
    public static final int REQUEST_CODE_FOR_GOOD_INFO_EDIT = 1010; // 商品信息编辑页面

    private int mWidth;
    private int mHeight;
    /**
     * Position the picker last reported under "selected_index"; it starts at 1 and is handed back
     * to the picker when the edit screen is cancelled, so the picker reopens where the user was.
     */
    private int mCurrentSelectedIndex = 1;
    private int mImageIndex; // 文字编辑页面, 需要显示 总图中的第x张照片


    public static void startForResult(Activity activity, int imageIndex, int requestCode) {
        Intent intent = new Intent(activity, GoodPublishAddImageActivity.class);
        intent.putExtra(EXTRL_IMAGE_INDEX, imageIndex);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);

        // Falls back to 0 when the caller sent no index; the value is only passed through to
        // GoodInfoEditActivity.
        mImageIndex = getIntent().getIntExtra(EXTRL_IMAGE_INDEX, 0);
        Logger2.debug(TAG, "onCreate: mImageIndex = " + mImageIndex);

        // Only on a fresh start: after recreation the picker launched earlier still reports here,
        // so launching it again would open a second picker.
        if (savedInstanceState == null) {
            PickPhotoActivity.startForResult(GoodPublishAddImageActivity.this,
                    REQUEST_CODE_FOR_PICK_IMAGE,
                    1, null, 1);
        }
    }

    @Override
    public void setExtraInfo() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {

            if (requestCode == REQUEST_CODE_FOR_PICK_IMAGE) {
                ArrayList<String> mSelectPhoto = data.getStringArrayListExtra("selected_images");

                mCurrentSelectedIndex = data.getIntExtra("selected_index", 1);
                // Width falls back to the screen width when the picker sends none.
                mWidth = data.getIntExtra("image_select_width", ScreenUtils.getInstance().getScreenWidth());
                mHeight = data.getIntExtra("image_select_height", ScreenUtils.getInstance().getScreenWidth());


                if (mSelectPhoto == null ||
                        mSelectPhoto.isEmpty()) { // 如果选择的图片为null，或者空的
                    finish();
                } else {
                    Logger2.debug(TAG, "onActivityResult: imagePath = " + mSelectPhoto.get(0));
                    GoodInfoEditActivity.startForResult(GoodPublishAddImageActivity.this,
                            mSelectPhoto.get(0),
                            mImageIndex,
                            REQUEST_CODE_FOR_GOOD_INFO_EDIT,
                            mWidth,
                            mHeight);


                }
            }

            // This is not an else-branch, but the two request codes differ, so at most one of
            // these blocks runs; an OK edit result with its data becomes this activity's result
            // unchanged.
            if (requestCode == REQUEST_CODE_FOR_GOOD_INFO_EDIT) {
                setResult(RESULT_OK, data);
                finish();
            }

        } else if (requestCode == REQUEST_CODE_FOR_GOOD_INFO_EDIT) {
            // 如果是图像编辑页面, 需要返回时到上次的页面
            PickPhotoActivity.startForResult(GoodPublishAddImageActivity.this,
                    REQUEST_CODE_FOR_PICK_IMAGE,
                    1, null, 1,
                    mCurrentSelectedIndex);
        } else {
            // Reached for a cancelled pick, an OK pick without data, or any other request code, so
            // the flow ends without calling setResult.
            finish();
        }
    }

}
