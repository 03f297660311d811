/*
 * Runs square-image picking. The activity first replaces its content with an ImageSelectorFragment
 * in square mode with a minimum size. ImageSelectedCallback receives the pick.
 * showSquareCropImageFragment then opens a SquareCropFragment for the chosen path, carrying the
 * with_composition flag from the launching Intent, and wires SquareCropCallback to it.
 * onImageSelected ends the activity's work by returning the final path under ARG_SELECTED_IMAGE.
 */
package com.evvarel.meiya.ui.image.square;

import android.os.Bundle;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.image.crop.SquareCropFragment;
import com.evvarel.meiya.ui.image.crop.SquareCropHelper;
import cn.talrolor.meiya.image.selector.ImageSelector;
import com.evvarel.meiya.ui.image.selector.ImageSelectorFragment;

public class SquareImageSelectorActivity extends BaseFragmentActivity {
  public static final String ARG_SELECTED_IMAGE = "selected_image";
    public static final String EXTRA_WITH_COMPOSITION="with_composition";
  ImageSelector mImageSelector;
  SquareCropHelper mSquareCrop;
    private boolean isWithComposition=false;

  @Override
  public void onBaseCreate(Bundle savedInstanceState) {
    super.onBaseCreate(savedInstanceState);
    mImageSelector = new ImageSelector(this);
    mSquareCrop = new SquareCropHelper(this);
    showImageSelectorFragment();
    // This is read after the selector fragment is shown, but only showSquareCropImageFragment uses
    // it, and that runs after a selection. The default is false.
    isWithComposition=getIntent().getBooleanExtra(EXTRA_WITH_COMPOSITION,false);
      setPageName(getResources().getString(R.string.umeng_pages_title_square_image_selector));
  }



    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.init();
        GrowingIOTracker.trackPage(this,getResources().getString(R.string.umeng_pages_title_square_image_selector),0L,null);
    }

    private void showImageSelectorFragment() {
    ImageSelectorFragment imageSelectorFragment = new ImageSelectorFragment();
    imageSelectorFragment.setArguments(
        ImageSelectorFragment.createArgs(1, null, getMinImageSize(), ImageSelectorFragment.MODE_SQUARE));
    imageSelectorFragment.setResultCallback(new ImageSelectedCallback(this));
    // commitAllowingStateLoss avoids an exception if the state has already been saved. Replacing
    // android.R.id.content puts the selector in place of whatever filled the window.
    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, imageSelectorFragment).commitAllowingStateLoss();
  }

  final void showSquareCropImageFragment(String imagePath) {
    SquareCropFragment squareCropFragment = new SquareCropFragment();
    squareCropFragment.setArguments(SquareCropFragment.createArgs(imagePath,isWithComposition));
    squareCropFragment.setResultCallback(new SquareCropCallback(this));
    showFragmentAndAddToStack(squareCropFragment);
  }

  protected void onImageSelected(String imagePath) {
    // Delivers a single extra, the image path under ARG_SELECTED_IMAGE, with RESULT_OK.
    invokeOnResult(RESULT_OK, singleEntry(ARG_SELECTED_IMAGE, imagePath));
  }

  /**
   * This is protected so subclasses can raise or lower the minimum passed to the selector.
   */
  protected int getMinImageSize() {
    return 300;
  }
}
