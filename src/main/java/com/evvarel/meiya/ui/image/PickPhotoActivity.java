/*
 * Lets the user pick one photo from a device album or from the camera, crop it in a crop view, and
 * hand the cropped file either back to the caller or on to the goods edit screen. Callers build
 * the intent through createIntent, and onBaseCreate binds the views, builds the album and grid
 * adapters, reads the extras, then opens the last used album and puts the chosen image into the
 * crop view. Grid position 0 is a camera tile, so photo positions start at 1. Tapping a photo
 * reloads the crop view, while the title bar action starts an asynchronous crop whose listener
 * ends in selectSuccess. mTakePhotoPath links startCamera, onActivityResult and onResume.
 */
package com.evvarel.meiya.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.InAppBarBehavior;
import android.support.design.widget.InNestChildBehavior;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.permission.PermissionManager;
import com.evvarel.meiya.ui.base.BaseAppCompatActivity;
import com.evvarel.meiya.ui.good.edit.GoodInfoEditActivity;
import com.evvarel.meiya.ui.image.camera.CameraFragment;
import com.evvarel.meiya.ui.image.camera.ImageScanHelper;
import com.evvarel.meiya.ui.image.selector.Bucket;
import com.evvarel.meiya.ui.image.selector.BucketsAdapter;
import com.evvarel.meiya.ui.image.selector.GalleryManager;
import com.evvarel.meiya.ui.image.selector.ImageItem;
import com.evvarel.meiya.ui.image.selector.ImageSelector;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.TitleBar;
import com.evvarel.meiya.view.crop.MyCropListener;
import com.evvarel.meiya.view.crop.MyCropView;
import com.evvarel.meiya.view.recyclerview.GridSpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickPhotoActivity extends BaseAppCompatActivity {

    /**
     * onActivityResult matches this single code for both camera paths started by startCamera.
     */
    public static final int REQUEST_CODE_CAMERA = 100;

    /**
     * In square mode startCamera opens CameraFragment and onCropWindowWidthHeightRatio returns
     * true; in normal mode startCamera uses the ImageSelector camera intent instead.
     */
    public static final int MODE_SQUARE = 1;
    public static final int MODE_NORMAL = 2;

    /**
     * ARG_SELECTED_IMAGES and ARG_SELECTED_INDEX are used both in the launch intent and in the
     * result intent, while the width and height keys are only read from camera results and written
     * to results.
     */
    public static final String ARG_START_RESULT = "isStartForResult";
    public static final String ARG_MAX_COUNT = "max_count";
    public static final String ARG_SELECTED_IMAGES = "selected_images";
    public static final String ARG_MODE = "mode";
    public static final String ARG_SELECTED_INDEX = "selected_index";
    public static final String ARG_IMAGE_SELECT_WIDTH = "image_select_width";
    public static final String ARG_IMAGE_SELECT_HEIGHT = "image_select_height";

    private boolean isStartForResult = false;
    private int mMode = MODE_SQUARE;

    @InjectView(R.id.mcvCropView)
    MyCropView mcvCropView;
    @InjectView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @InjectView(R.id.rvPhoto)
    RecyclerView rvPhoto;
    @InjectView(R.id.title_bar)
    TitleBar mTitleBar;
    @InjectView(R.id.coordinatorLy)
    CoordinatorLayout coordinatorLy;

    PickPhotoAdapter mPickPhotoAdapter;
    BucketsAdapter mBucketsAdapter;
    Bucket mCurrent;
    GalleryManager mGalleryManager;
    AppPreference preference;

    private String mTakePhotoPath;
    PermissionManager mPermissionManager;

    /**
     * Index into the adapter's image list, where 0 is the camera tile, so the default of 1 is the
     * first real photo.
     */
    int mCurrentSelectedIndex = 1;//当前选中的图片

    /**
     * 启动裁剪
     */
    public static void startForResult(Activity activity, int requestCode,
                                      int maxCount, ArrayList<String> selectedImages, int mode) {
        activity.startActivityForResult(createIntent(activity, true, maxCount, selectedImages, mode),
                requestCode);
    }

    /**
     * The extra index chooses which grid position is loaded into the crop view when the screen
     * opens; without it, getIntentData falls back to 1.
     */
    public static void startForResult(Activity activity, int requestCode,
                                      int maxCount, ArrayList<String> selectedImages, int mode, int mCurrentSelectedIndex) {
        Intent intent = createIntent(activity, true, maxCount, selectedImages, mode);
        intent.putExtra(ARG_SELECTED_INDEX, mCurrentSelectedIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity,
                             int maxCount, ArrayList<String> selectedImages, int mode) {
        activity.startActivity(createIntent(activity, false, maxCount, selectedImages, mode));
    }

    /**
     * The selected index is not put here, so callers using this alone open on position 1.
     */
    public static Intent createIntent(Activity activity, boolean isStartForResult,
                                      int maxCount, ArrayList<String> selectedImages, int mode) {
        Intent intent = new Intent(activity, PickPhotoActivity.class);
        intent.putExtra(ARG_START_RESULT, isStartForResult);
        intent.putExtra(ARG_MAX_COUNT, maxCount);
        intent.putStringArrayListExtra(ARG_SELECTED_IMAGES, selectedImages);
        intent.putExtra(ARG_MODE, mode);
        return intent;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setPageName("");
        setContentView(R.layout.activity_meiya_pick_photo);
        ButterKnife.inject(this);
        // Registration lets onEventMainThread receive CloseEvent; onDestroy unregisters it again.
        EventBus2.getInstance().register(this);
        initTitlebar();
        init();
        // init has already filled mBucketsAdapter, so this lookup can run here; when the stored id
        // matches no album, the first album is used instead.
        Bucket mainBucket = GalleryManager.findBucket(mBucketsAdapter.getAll(), preference.getLastBucketId());
        // Passing false keeps the index read from the intent rather than resetting it to 1.
        changeSelectBucket(mainBucket == null ? mBucketsAdapter.getItem(0) : mainBucket, false);
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.getInstance();
        GrowingIOTracker.setPageParams(this, "", 0L, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the camera with an existing file only reloads the crop view when that
        // file is first in the selection; in every other case the crop view just resumes.
        if (mcvCropView != null) {
            if (!StringUtils.isEmpty(mTakePhotoPath)
                    && new File(mTakePhotoPath).exists()) {
                if (mPickPhotoAdapter != null
                        && mPickPhotoAdapter.getSelectedImages() != null
                        && mPickPhotoAdapter.getSelectedImagesCount() > 0) {
                    ArrayList<String> strings = new ArrayList<>(mPickPhotoAdapter.getSelectedImages());
                    if (strings.size() > 0 && strings.get(0).equals(mTakePhotoPath)) {
                        Logger2.debug("Crop", mTakePhotoPath);
                        loadPhotoImage(mTakePhotoPath);
                    }
                }
            } else {
                mcvCropView.onResume();
            }
        }
    }

    /**
     * 初始化 标题
     */
    private void initTitlebar() {
        mTitleBar.setOnClickTitleBarListener(new TitleBar.OnClickTitleBarListener() {
            @Override
            public void onClickTitleBarIcon(View v) {
                finish();
            }

            @Override
            public void onClickTitleBarAction(View v) {
                selectedImagesNext(v);
            }
        });
    }

    /**
     * 初始化
     */
    private void init() {
        mPermissionManager = new PermissionManager();

        mcvCropView.setParentView(coordinatorLy);
        mGalleryManager = new GalleryManager(this);
        preference = new AppPreference(this);
        mBucketsAdapter = new BucketsAdapter(this);
        mBucketsAdapter.addItems(mGalleryManager.getBuckets(mGalleryManager.queryBuckets()));
        mPickPhotoAdapter = new PickPhotoAdapter(this, null);
        // Tapping position 0 opens the camera; tapping any other position loads that photo into
        // the crop view and makes it the selection.
        mPickPhotoAdapter.setOnRvItemClickListener(new Callback1<ImageItem>() {
            @Override
            public void call(ImageItem imageItem) {
                // The position comes from the adapter, not from the clicked item, and is kept so a
                // later result can report it.
                mCurrentSelectedIndex = mPickPhotoAdapter.getCurrentPosition();
                // 第 0 项为相机
                if (mCurrentSelectedIndex == 0) {
                    startCamera();
                } else {
                    if (mPickPhotoAdapter.getSelectedImages() != null
                            && mPickPhotoAdapter.getSelectedImagesCount() > 0) {
                        ArrayList<String> strings = new ArrayList<>();
                        strings.addAll(mPickPhotoAdapter.getSelectedImages());
                        // Tapping the photo that is already first in the selection returns early,
                        // so the crop view is not reloaded for the same image.
                        if (strings.size() > 0 && strings.get(0).equals(imageItem.path)) {
                            return;
                        }
                    }
                    Logger2.debug("Crop", imageItem.path);
                    loadPhotoImage(imageItem.path);
                    mPickPhotoAdapter.setSelectImage(imageItem);
                    mPickPhotoAdapter.notifyDataSetChanged();
                }
            }
        });
        rvPhoto.addItemDecoration(new GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.margin_small), false));
        rvPhoto.setAdapter(mPickPhotoAdapter);
        mcvCropView.setOnMyCropListener(mMyCropListener);
        // Must run after the grid adapter exists, because it sets the max count and preselected
        // images on it, and before onBaseCreate uses mCurrentSelectedIndex.
        getIntentData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取IntentData
     */
    private void getIntentData() {
        Intent intent = getIntent();
        isStartForResult = intent.getBooleanExtra(ARG_START_RESULT, false);
        // Default 1 points at the first photo after the camera tile.
        mCurrentSelectedIndex = intent.getIntExtra(ARG_SELECTED_INDEX, 1);
        mPickPhotoAdapter.setMaxSelectCount(intent.getIntExtra(ARG_MAX_COUNT, 1));
        mMode = intent.getIntExtra(ARG_MODE, MODE_SQUARE);
        ArrayList<String> selectedImages = intent.getStringArrayListExtra(ARG_SELECTED_IMAGES);
        if (selectedImages != null && selectedImages.size() > 0) {
            mPickPhotoAdapter.addSelectedImages(selectedImages);
        }
    }

    /**
     * 加载图片到裁剪 View中
     */
    final void loadPhotoImage(String imageUrl) {
        mcvCropView.setImage(Uri.fromFile(new File(getRealPath(imageUrl))));
    }

    /**
     * 更新 behavior
     */
    final void updataBehavior(View view) {
        ((InAppBarBehavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
                .getBehavior())
                .setExpanded(true, true);
        ((InNestChildBehavior) ((CoordinatorLayout.LayoutParams) rvPhoto.getLayoutParams())
                .getBehavior())
                .smoothScrollToView(view, rvPhoto);
    }

    /**
     * 显示相册 列表 弹窗
     */
    final void showBucketListWindow(View view) {
        final ListPopupWindow window = new ListPopupWindow(this);
        window.setAdapter(mBucketsAdapter);
        window.setAnchorView(view);

        int width = getResources().getDimensionPixelSize(R.dimen.width_item_image_selector_bucket_dropdown);
        // Four and a half row heights, so four albums show fully and the next one only in part.
        int height = (int) (getResources().getDimensionPixelSize(R.dimen.height_item_image_selector_bucket) * 4.5f);
        window.setWidth(width);
        window.setHeight(height);
        // Centres the window under the anchor, e.g. an anchor 300 px wide and a window 200 px wide
        // give an offset of (300 - 200) / 2 = 50.
        window.setHorizontalOffset((view.getWidth() - width) / 2);
        window.setVerticalOffset(0);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white_light)));
        window.setModal(true);
        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passing true opens the new album on position 1 instead of the index from the
                // intent.
                changeSelectBucket(mBucketsAdapter.getItem(position), true);
                // The stored id is read back by onBaseCreate the next time this screen opens.
                preference.setLastBucketId(mBucketsAdapter.getItem(position).id);
                window.dismiss();
            }
        });
        window.show();
    }


    /**
     * 更改选中的 目录
     */
    final void changeSelectBucket(Bucket bucket, boolean hideIndicator) {
        mCurrent = bucket;
        mTitleBar.setTitleText(bucket.name);
        mPickPhotoAdapter.addItems(customImages(mGalleryManager.getImages(bucket.id)));

        // Example: changing album loads position 1, while first opening with index 3 from the
        // intent loads position 3.
        loadImageToCropView(hideIndicator ? 1 : mCurrentSelectedIndex);
    }

    /**
     * 加载 当前选中图片到 裁剪 View
     */
    private void loadImageToCropView(int currentSelectedIndex) {
        // A size above 1 means at least one real photo besides the camera tile, and the index must
        // lie in 1..size-1, e.g. a size of 5 accepts 1 to 4.
        if (mPickPhotoAdapter.getImageList() != null
                && mPickPhotoAdapter.getImageList().size() > 1
                && currentSelectedIndex > 0
                && currentSelectedIndex < mPickPhotoAdapter.getImageList().size()) {
            ImageItem mCurrentSelectedImage = mPickPhotoAdapter.getImageList()
                    .get(currentSelectedIndex);
            if (mCurrentSelectedImage != null) {
                String imageUrl = getRealPath(mCurrentSelectedImage.path);
                // If the file no longer exists, nothing is loaded or selected and no message is
                // shown.
                if (new File(imageUrl).exists()) {
                    loadPhotoImage(mCurrentSelectedImage.path);
                    mPickPhotoAdapter.setSelectImage(mCurrentSelectedImage);
                    mPickPhotoAdapter.notifyDataSetChanged();
                    // The scroll uses the field mCurrentSelectedIndex rather than the parameter,
                    // and only happens when that field is above 3.
                    if (mCurrentSelectedIndex > 3) {
                        rvPhoto.smoothScrollToPosition(mCurrentSelectedIndex);
                    }
                }
            }
        }
    }

    /**
     * 点击下一步
     */
    final void selectedImagesNext(View view) {
        // With nothing selected only a toast is shown and no crop starts.
        if (mPickPhotoAdapter.getSelectedImagesCount() <= 0) {
            ToastUtils.show("");
        } else if (mcvCropView.canCropImage()) {
            // The action button is disabled and a progress dialog shown while the crop runs; the
            // outcome arrives through mMyCropListener.
            view.setEnabled(false);
            showProgressDialog("");
            mcvCropView.cropImage();
        }
    }

    /**
     * 选择 成功
     */
    private void selectSuccess(ArrayList<String> list) {
        // With no crop size known, the output is treated as a square of screen width.
        int size = ScreenUtils.getInstance().getScreenWidth();
        selectSuccess(list, size, size);
    }

    /**
     * 选择 成功
     */
    final void selectSuccess(ArrayList<String> list, int outWidth, int outHeight) {
        // Scales the longer side to the screen width and keeps the aspect ratio with integer
        // division, e.g. on a 1080 px screen 2000x1500 gives 1080x810, 1500x2000 gives 810x1080,
        // and equal sides give 1080x1080.
        int mAfterWidth = ScreenUtils.getInstance().getScreenWidth();
        int mAfterHeight = mAfterWidth;
        if (outWidth > outHeight) {
            mAfterWidth = ScreenUtils.getInstance().getScreenWidth();
            mAfterHeight = mAfterWidth * outHeight / outWidth;
        } else if (outWidth < outHeight) {
            mAfterHeight = ScreenUtils.getInstance().getScreenWidth();
            mAfterWidth = mAfterHeight * outWidth / outHeight;
        }

        // In result mode the paths, index and scaled size go back to the caller and this screen
        // finishes; otherwise only the first path is passed to GoodInfoEditActivity and this
        // screen stays open.
        if (isStartForResult) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(ARG_SELECTED_IMAGES, list);
            intent.putExtra(ARG_SELECTED_INDEX, mCurrentSelectedIndex);
            intent.putExtra(ARG_IMAGE_SELECT_WIDTH, mAfterWidth);
            intent.putExtra(ARG_IMAGE_SELECT_HEIGHT, mAfterHeight);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Logger2.debug("crop-good", "" + outWidth + "" + outHeight
                    + "" + mAfterWidth + "" + mAfterHeight);
            GoodInfoEditActivity.start(this, list.get(0), mAfterWidth, mAfterHeight);
        }
    }

    /**
     * Receives the crop view's callbacks; every outcome of cropImage reaches onCropSuccess or
     * onCropError, and both dismiss the progress dialog.
     */
    private MyCropListener mMyCropListener = new MyCropListener() {
        @Override
        public void onCropSuccess(Uri uri, int imageWidth, int imageHeight) {
            dismissProgressDialog();
            // A null Uri dismisses the dialog but produces no result.
            if (uri != null) {
                if (!TextUtils.isEmpty(uri.getPath())) {
                    Logger2.debug("crop ", uri.getPath());
                }
                ArrayList<String> mSelectedImages = new ArrayList<>();
                mSelectedImages.add(uri.getPath());
                selectSuccess(mSelectedImages, imageWidth, imageHeight);
            }
        }

        @Override
        public void onLoadComplete() {
            // When an image finishes loading, the app bar expands and the grid scrolls to the crop
            // view; a changed source scrolls to the coordinator layout instead.
            updataBehavior(mcvCropView);
        }

        @Override
        public void onSourceImageChanged() {
            updataBehavior(coordinatorLy);
        }

        @Override
        public void onCropError(Throwable throwable) {
            dismissProgressDialog();
            ToastUtils.show("");
        }

        @Override
        public boolean onCropWindowWidthHeightRatio() {
            // Returns true only in MODE_SQUARE.
            return mMode == MODE_SQUARE;
        }
    };

    /**
     * 添加到图片列表第一项（相机）
     */
    private List<ImageItem> customImages(List<ImageItem> origin) {
        for (ImageItem image : origin) {
            image.path = "file://" + image.path;
        }
        ImageItem imageItem = new ImageItem();
        imageItem.path = "drawable://2130839152";
        origin.add(0, imageItem);
        return origin;
    }

    // 去掉 file:// 前缀
    final String getRealPath(String imagePath) {
        return imagePath.startsWith("file://") ? imagePath.substring("file://".length()) : imagePath;
    }

    /**
     * 启动 相机
     */
    final void startCamera() {
        // The path is stored before the camera starts, so onActivityResult and onResume can find
        // the photo afterwards.
        mTakePhotoPath = ImageSelector.createImageFile().getPath();
        if (mMode == MODE_SQUARE) {
            CameraFragment.startAsActivityForResult(this, mTakePhotoPath, REQUEST_CODE_CAMERA);
        } else {
            startActivityForResult(ImageSelector.getCameraIntent(Uri.fromFile(new File(mTakePhotoPath))),
                    REQUEST_CODE_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the camera request code are handled; a cancelled camera
        // leaves everything unchanged.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {//相机回调
            String filePath = mTakePhotoPath;
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                ImageScanHelper.scanFile(this, new File(filePath));
                if (mCurrent != null
                        && (mCurrent.id == GalleryManager.cameraBucketId || mCurrent.id == -1)) {//判断是不是当前相册
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = "file://" + filePath;
                    mPickPhotoAdapter.addItem(1, imageItem);
                    mCurrentSelectedIndex = 1;
                }

                // In single-select mode the taken photo is returned at once without the crop step;
                // the size comes from the result extras, or is screen width square when data is
                // null or the extras are missing.
                if (mPickPhotoAdapter.isSingleSelectMode()) {
                    mPickPhotoAdapter.setSelectImage(filePath);
                    int screenWidth = ScreenUtils.getInstance().getScreenWidth();
                    int mAfterWidth = data == null ? screenWidth : data.getIntExtra(ARG_IMAGE_SELECT_WIDTH, screenWidth);
                    int mAfterHeight = data == null ? screenWidth : data.getIntExtra(ARG_IMAGE_SELECT_HEIGHT, screenWidth);
                    selectSuccess(new ArrayList<>(mPickPhotoAdapter.getSelectedImages()), mAfterWidth, mAfterHeight);
                }
            } else {
                ToastUtils.show("保存照片失败#照片不存在");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mcvCropView != null) {
            // The crop view is stopped with the activity, matching the onResume call made when no
            // camera photo is pending.
            mcvCropView.onStop();
        }
    }

    /**
     * Any CloseEvent posted on the bus finishes this screen on the main thread.
     */
    public void onEventMainThread(CloseEvent mCloseEvent) {
        finish();
    }
}
