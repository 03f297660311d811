/*
 * Lets the user pick one image and returns a square version of it. An ImageSelectorFragment is
 * shown first. An image with two equal measured sides is returned at once, and any other image
 * goes to a SquareCropFragment. Both paths end in onImageSelected, which reports RESULT_OK with
 * the path. A non-OK result from the selector is passed straight on, while cancelling the crop
 * pops back to the selector.
 */
package cn.talrolor.meiya.image.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talrolor.meiya.aa.base.BaseFragmentActivity;
import cn.talrolor.meiya.aa.base.FragmentResultCallback;
import cn.talrolor.meiya.image.crop.SquareCrop;
import cn.talrolor.meiya.image.crop.SquareCropFragment;
import cn.talrolor.meiya.image.selector.ImageSelector;
import cn.talrolor.meiya.image.selector.ImageSelectorFragment;

import com.zuzhili.framework.utils.VolleyImageUtils;

/**
 * 方形图片选择
 *
 */
public class SquareImageSelectorActivity extends BaseFragmentActivity {

    /**
     * Intent extra key under which onImageSelected returns the chosen or cropped image path.
     */
    public static final String ARG_SELECTED_IMAGE = "selected_image";

    ImageSelector mImageSelector;
    SquareCrop mSquareCrop;//裁剪为方形的工具

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are built before any fragment is shown because the two result callbacks
        // read them.
        mImageSelector = new ImageSelector(this);
        mSquareCrop = new SquareCrop(this);
        showImageSelectorFragment();
    }

    /**
     * 显示图片选择界面
     */
    private void showImageSelectorFragment() {
        ImageSelectorFragment imageSelectorFragment = new ImageSelectorFragment();
        imageSelectorFragment.setArguments(ImageSelectorFragment.createArgs(
                1, null, getMinImageSize(), ImageSelectorFragment.MODE_SQUARE));
        imageSelectorFragment.setResultCallback(new FragmentResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    String path = mImageSelector.getFirstImage(data);
                    int[] wh = VolleyImageUtils.getImageSize(path);//判断初选图片大小
                    // Equal sides skip cropping: an 800x800 image is returned as is, while an
                    // 800x600 one opens the crop screen.
                    if (wh[0] == wh[1]) {//长宽相等直接返回
                        onImageSelected(path);
                    } else {
                        showSquareCropImageFragment(path);//裁剪
                    }
                } else {
                    // Cancel or any other non-OK code from the selector is forwarded unchanged
                    // along with its data.
                    invokeOnResult(resultCode, data);
                }
            }
        });
        // The fragment is replaced in place with no back stack entry, so the selector is the base
        // screen; commitAllowingStateLoss still commits if the activity state was already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, imageSelectorFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 显示方形裁剪界面
     */
    private void showSquareCropImageFragment(String imagePath) {
        SquareCropFragment squareCropImageFragment = new SquareCropFragment();
        squareCropImageFragment.setArguments(SquareCropFragment.createArgs(imagePath));
        squareCropImageFragment.setResultCallback(new FragmentResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // A cancelled crop only pops the back stack instead of reporting a result, so the
                // user can choose again.
                if (resultCode == Activity.RESULT_CANCELED) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    onImageSelected(mSquareCrop.getSavePath(data));
                }
            }
        });
        showFragmentAndAddToStack(squareCropImageFragment);
    }

    /**
     * 选择完成后触发
     */
    protected void onImageSelected(String selectedImage) {
        Intent data = singleEntry(ARG_SELECTED_IMAGE, selectedImage);
        invokeOnResult(Activity.RESULT_OK, data);
    }

    /**
     * 设置图片最小的尺寸
     */
    protected int getMinImageSize() {
        // Subclasses may override this; the value is passed into the selector fragment's
        // arguments.
        return 300;
    }
}
