/*
 * Lets the user pick a photo from a gallery bucket or take one with the camera, crop it in the
 * crop view, and then either return the cropped file as an activity result or open the goods info
 * editor with it. init builds the bucket list, reads the intent extras and shows the remembered
 * bucket; tapping a grid cell loads that image into the crop view, while position 0 is a camera
 * tile. The title bar's next button starts an asynchronous crop, and its listener hands the
 * cropped path and size to selectSuccess. mTakePhotoPath is shared by the camera launch,
 * onActivityResult and onResume. Grid positions are shifted by one because customImages puts the
 * camera tile first.
 */
package com.evvarel.beauty.ui.pickphoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.InAppBarBehavior;
import android.support.design.widget.InNestChildBehavior;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import butterknife.BindView;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.utils.UriUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.component.event.TextEventManager;
import com.evvarel.beauty.component.event2.ResetEvent;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.good.publish.edit.GoodInfoEditActivity;
import com.evvarel.beauty.ui.pickphoto.camera.CameraFragment;
import com.evvarel.beauty.ui.pickphoto.camera.MediaStoreHelper;
import com.evvarel.beauty.ui.pickphoto.crop.CropListener;
import com.evvarel.beauty.ui.pickphoto.crop.MyCropView;
import com.evvarel.beauty.ui.pickphoto.selector.Bucket;
import com.evvarel.beauty.ui.pickphoto.selector.BucketsAdapter;
import com.evvarel.beauty.ui.pickphoto.selector.GalleryManager;
import com.evvarel.beauty.ui.pickphoto.selector.ImageSelector;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PickPhotoActivity extends BaseBugTagActivity {

    /**
     * Extra keys read by getIntentData and written by createIntent. ARG_SELECTED_IMAGES and
     * ARG_SELECTED_INDEX are also put into the result intent built in selectSuccess.
     */
    public static final String ARG_MAX_COUNT = "max_count";
    public static final String ARG_SELECTED_IMAGES = "selected_images";
    public static final String ARG_MODE = "mode";
    public static final String ARG_START_RESULT = "isStartForResult";
    public static final String ARG_SCALE_MODE = "scale_mode";
    public static final String ARG_SELECTED_INDEX = "selected_index";
    public static final String ARG_IMAGE_SELECT_WIDTH = "image_select_width";
    public static final String ARG_IMAGE_SELECT_HEIGHT = "image_select_height";
    /**
     * Request code used by both camera launch paths in startCamera and checked in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_CAMERA = 0x64;
    /**
     * In MODE_SQUARE the camera runs through CameraFragment; any other mode launches the
     * ImageSelector image intent instead.
     */
    public static final int MODE_SQUARE = 1;
    public static final int MODE_NORMAL = 2;
    /**
     * SCALE_MODE_SQUARE makes getIntentData lock the crop view to a square aspect;
     * SCALE_MODE_NORMAL leaves it free.
     */
    public static final int SCALE_MODE_NORMAL = 0;
    public static final int SCALE_MODE_SQUARE = 1;

    /**
     * The picked path, grid index and display size come back through onActivityResult of the
     * caller under the ARG_ keys.
     */
    public static void startForResult(Activity activity, int requestCode, int maxSelectCount, ArrayList<String> selectedFilePaths, int mode, int scaleMode) {
        activity.startActivityForResult(createIntent(activity, true, maxSelectCount, selectedFilePaths, mode, scaleMode), requestCode);
    }

    /**
     * Also presets the grid position to show first; 1 is the first real photo, because position 0
     * is the camera tile.
     */
    public static void startForResult(Activity activity, int requestCode, int maxSelectCount, ArrayList<String> selectedFilePaths, int mode, int currentSelectIndex, int scaleMode) {
        Intent intent = createIntent(activity, true, maxSelectCount, selectedFilePaths, mode, scaleMode);
        intent.putExtra(ARG_SELECTED_INDEX, currentSelectIndex);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Without a result the cropped image is passed on to GoodInfoEditActivity, and the crop aspect
     * stays free.
     */
    public static void start(Activity activity, int maxSelectCount, ArrayList<String> selectedFilePaths, int mode) {
        activity.startActivity(createIntent(activity, false, maxSelectCount, selectedFilePaths, mode, SCALE_MODE_NORMAL));
    }

    public static Intent createIntent(Activity activity, boolean isStartForResult, int maxSelectCount, ArrayList<String> selectedFilePaths, int mode, int scaleMode) {
        Intent intent = new Intent(activity, PickPhotoActivity.class);
        intent.putExtra(ARG_START_RESULT, isStartForResult);
        intent.putExtra(ARG_MAX_COUNT, maxSelectCount);
        intent.putStringArrayListExtra(ARG_SELECTED_IMAGES, selectedFilePaths);
        intent.putExtra(ARG_MODE, mode);
        intent.putExtra(ARG_SCALE_MODE, scaleMode);
        return intent;
    }

    private GalleryManager mGalleryManager;
    private BucketsAdapter mBucketsAdapter;
    private PhotoPickAdapter mPickPhotoAdapter;
    private int mMode = MODE_SQUARE;
    private int mScaleMode = SCALE_MODE_NORMAL;
    private boolean isStartForResult = false;
    /**
     * Temp file path set just before the camera starts. It is read after the camera returns, both
     * in onActivityResult and in onResume.
     */
    private String mTakePhotoPath;
    /**
     * Adapter position of the shown photo, counting the camera tile at 0. It is also sent back as
     * ARG_SELECTED_INDEX.
     */
    private int mCurrentSelectedIndex = 1;
    /**
     * Bucket on screen. It is reloaded when a tapped file is missing, and it decides whether a new
     * camera photo is inserted into the grid.
     */
    private Bucket mCurrent;
    private TextEventManager mPickPhotoEventManager;
    private AppPrefs preference;

    @BindView(R.id.title_bar_photo)
    MyToolBar mTitleBarPhoto;
    @BindView(R.id.mcv_photo_pick)
    MyCropView mMcvPhotoPick;
    @BindView(R.id.scale_Layout_photo)
    ScaleLayout mScaleLayoutPhoto;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.rlv_photo_pick)
    RecyclerView mRlvPhotoPick;
    @BindView(R.id.coordinatorLy)
    CoordinatorLayout mCoordinatorLy;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_pick_photo;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initEvent();
        mMcvPhotoPick.setParentView(mCoordinatorLy);
        mGalleryManager = new GalleryManager(this);
        preference = new AppPrefs(this);
        mBucketsAdapter = new BucketsAdapter(this);
        mBucketsAdapter.addAll(mGalleryManager.groupIntoBuckets(mGalleryManager.loadAllImages()));
        mPickPhotoAdapter = new PhotoPickAdapter(this, null);
        mPickPhotoAdapter.setOnItemClickListener(new PhotoPickAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View clickView, ImageItem item, int position) {
                // Position 0 is always the camera tile added by customImages.
                if (position == 0) {
                    startCamera();
                } else {
                    String realPaht = getRealPath(item.path);
                    File file = new File(realPaht);
                    // The file may have been deleted outside the app. The entry is then dropped
                    // from the gallery manager and the bucket is reloaded, which shows position 1
                    // because isFromClick is true.
                    if (!file.exists()) {
                        ToastUtils.showToast("图片已删除");
                        mGalleryManager.removeImage(item.timestamp);
                        changeSelectBucket(mCurrent, true);
                    } else {
                        mCurrentSelectedIndex = position;
                        loadPhotoImage(item.path);
                        updataBehavior(clickView);
                        mPickPhotoAdapter.selectPhoto(item);
                    }
                }
            }
        });
        mRlvPhotoPick.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.margin_small), false));
        mRlvPhotoPick.setAdapter(mPickPhotoAdapter);
        mMcvPhotoPick.setOnMyCropListener(mMyCropListener);
        getIntentData();
        // If the stored bucket id is no longer found, findBucket yields null and the first bucket
        // in the adapter is shown instead.
        Bucket bucket = mGalleryManager.findBucket(mBucketsAdapter.getItems(), preference.getBucketPhoto());
        changeSelectBucket(bucket == null ? mBucketsAdapter.getItem(0) : bucket, false);
    }

    /**
     * A ResetEvent closes this screen. The subscription is released in onDestroy.
     */
    private void initEvent() {
        mPickPhotoEventManager = new TextEventManager() {
            @Override
            public void onProfile(ResetEvent event) {
                finish();
            }
        };
        mPickPhotoEventManager.registerEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPickPhotoEventManager.unsubscribeAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMcvPhotoPick != null) {
            if (TextUtils.isEmpty(mTakePhotoPath) || !new File(mTakePhotoPath).exists()) {
                mMcvPhotoPick.reloadImage();
            } else {
                if (mPickPhotoAdapter != null && mPickPhotoAdapter.getSelectedFilePaths() != null && mPickPhotoAdapter.getSelectedCount() > 0) {
                    ArrayList<String> list = new ArrayList<>(mPickPhotoAdapter.getSelectedFilePaths());
                    if (list != null && list.size() > 0 && list.get(0).equals(mTakePhotoPath)) {
                        Logger.debug("Crop", mTakePhotoPath);
                        loadPhotoImage(mTakePhotoPath);
                    }
                }
            }
        }
    }

    @Override
    protected void initTitleBar() {
        mTitleBarPhoto.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            public void onTitleClick(View titleClick) {
                showBucketListWindow(titleClick);
            }

            @Override
            public void onBackClick(View back) {
                onBackPressed();
            }

            @Override
            public void onNextClick(View next) {
                selectedImagesNext(next);
            }
        });
    }

    /**
     * Missing extras fall back to not-for-result, index 1, max count 1, square camera mode and
     * normal scale.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        isStartForResult = intent.getBooleanExtra(ARG_START_RESULT, false);
        mCurrentSelectedIndex = intent.getIntExtra(ARG_SELECTED_INDEX, 1);
        mPickPhotoAdapter.setMaxSelectCount(intent.getIntExtra(ARG_MAX_COUNT, 1));
        mMode = intent.getIntExtra(ARG_MODE, MODE_SQUARE);
        ArrayList<String> selectedImages = intent.getStringArrayListExtra(ARG_SELECTED_IMAGES);
        if (selectedImages != null && selectedImages.size() > 0) {
            mPickPhotoAdapter.selectPaths(selectedImages);
        }
        mScaleMode = intent.getIntExtra(ARG_SCALE_MODE, SCALE_MODE_NORMAL);
        if (mScaleMode == SCALE_MODE_SQUARE) {
            mMcvPhotoPick.lockSquareAspect();
        }
    }

    private void loadPhotoImage(String path) {
        mMcvPhotoPick.setImage(Uri.fromFile(new File(getRealPath(path))));
    }

    /**
     * Expands the app bar so the crop view is visible, then scrolls the grid so the tapped cell is
     * in view. The casts require the layout to attach exactly these behaviors.
     */
    private void updataBehavior(View view) {
        InAppBarBehavior inAppBarBehavior = (InAppBarBehavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        inAppBarBehavior.setExpanded(true, true);
        InNestChildBehavior inNestChildBehavior = (InNestChildBehavior) ((CoordinatorLayout.LayoutParams) mRlvPhotoPick.getLayoutParams()).getBehavior();
        inNestChildBehavior.smoothScrollToView(view, mRlvPhotoPick);
    }

    private void showBucketListWindow(View titleView) {
        final ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setAdapter(mBucketsAdapter);
        popupWindow.setAnchorView(titleView);
        // The height is 4.5 rows so a half row hints that more follow; for example a 56px row
        // gives 252px. The horizontal offset centres the list under the title: a 600px title and a
        // 400px list give an offset of 100.
        int width = getResources().getDimensionPixelSize(R.dimen.width_item_image_selector_bucket_dropdown);
        int height = (int) (getResources().getDimensionPixelSize(R.dimen.height_item_image_selector_bucket) * 4.5f);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setHorizontalOffset((titleView.getWidth() - width) / 2);
        popupWindow.setVerticalOffset(0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             * <p>
             * Implementers can call getItemAtPosition(position) if they need
             * to access the data associated with the selected item.
             *
             * @param parent   The AdapterView where the click happened.
             * @param view     The view within the AdapterView that was clicked (this
             *                 will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id       The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen bucket's id is stored, so the next launch reopens it in init.
                changeSelectBucket(mBucketsAdapter.getItem(position), true);
                preference.setBucketPhoto(mBucketsAdapter.getItem(position).bucketId);
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    /**
     * A bucket chosen by the user, or a reload after a deleted file, starts at position 1. The
     * first load in init uses the index taken from the intent.
     */
    private void changeSelectBucket(Bucket bucket, boolean isFromClick) {
        mCurrent = bucket;
        mTitleBarPhoto.setTitleText(bucket.name);
        List<ImageItem> photos = mGalleryManager.loadBucketImages(bucket.bucketId);
        mPickPhotoAdapter.setPhotos(customImages(photos));
        loadImageToCropView(isFromClick ? 1 : mCurrentSelectedIndex);
    }

    private void loadImageToCropView(int position) {
        // Needs at least one real photo besides the camera tile, and 1 <= position < size. An
        // empty bucket has size 1, so the crop view is left unchanged.
        if (mPickPhotoAdapter.getPhotos() != null && (mPickPhotoAdapter.getPhotos().size() > 1) &&
                (position >= 1 && position < mPickPhotoAdapter.getPhotos().size())) {
            ImageItem item = mPickPhotoAdapter.getPhotos().get(position);
            if (item != null) {
                String realPath = getRealPath(item.path);
                File file = new File(realPath);
                if (file.exists()) {
                    loadPhotoImage(item.path);
                    mPickPhotoAdapter.selectPhoto(item);
                    mPickPhotoAdapter.clear();
                    // Scrolls only when the shown photo is past the first few cells, on the
                    // assumption that earlier cells are already on screen.
                    if (mCurrentSelectedIndex > 3) {
                        mRlvPhotoPick.smoothScrollToPosition(mCurrentSelectedIndex);
                    }
                }
            }
        }
    }

    private void selectedImagesNext(View next) {
        // The next button is disabled and a progress dialog is shown until the crop listener
        // re-enables it. If the crop view is not ready, the tap does nothing.
        if (mPickPhotoAdapter.getSelectedCount() <= 0) {
            ToastUtils.showToast("请选择图片");
        } else if (mMcvPhotoPick.isReadyToCrop()) {
            next.setEnabled(false);
            showProgressDialog("");
            mMcvPhotoPick.crop();
        }
    }

    private CropListener mMyCropListener = new CropListener() {
        @Override
        public void onCropped(Uri resultUri, int width, int height) {
            // Both callbacks do nothing once the activity is finishing, so a late crop result does
            // not touch a closing screen.
            if (!isFinishing()) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(resultUri.getPath());
                selectSuccess(arrayList, width, height);
                mTitleBarPhoto.getRightTextView().setEnabled(true);
                hideProgressDialog();
            }
        }

        @Override
        public void onCropFailed() {
            if (!isFinishing()) {
                mTitleBarPhoto.getRightTextView().setEnabled(true);
                hideProgressDialog();
                ToastUtils.showToast("截图失败，请重试");
            }
        }
    };

    private void selectSuccess(ArrayList<String> paths) {
        // Treats the image as a square whose side is the screen width.
        int size = Dimens.width().toPixels();
        selectSuccess(paths, size, size);
    }

    /**
     * Scales the longer side to the screen width and keeps the aspect ratio. With a screen width
     * of 1080: w=1000, h=500 gives dw=1080, dh=540; w=500, h=1000 gives dw=540 (dh still holds
     * 1080 at that point), then dh=1080; equal sides give 1080 x 1080.
     */
    private void selectSuccess(ArrayList<String> paths, int w, int h) {
        int dw;
        int dh = Dimens.width().toPixels();
        if (w > h) {
            dw = Dimens.width().toPixels();
            dh = dw * h / w;
        } else if (w < h) {
            dw = dh * w / h;
            dh = Dimens.width().toPixels();
        } else {
            dw = dh;
        }
        // For a result the list, index and display size go back to the caller. Otherwise only the
        // first path is passed to the editor, and this activity stays open.
        if (isStartForResult) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(ARG_SELECTED_IMAGES, paths);
            intent.putExtra(ARG_SELECTED_INDEX, mCurrentSelectedIndex);
            intent.putExtra(ARG_IMAGE_SELECT_WIDTH, dw);
            intent.putExtra(ARG_IMAGE_SELECT_HEIGHT, dh);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Logger.debug("crop-good", "w = " + w + " , h = " + h + " , dw = " + dw + " , dh = " + dh);
            GoodInfoEditActivity.start(PickPhotoActivity.this, paths.get(0), dw, dh);
        }
    }

    private List<ImageItem> customImages(List<ImageItem> images) {
        for (ImageItem image : images) {
            image.path = "file://" + image.path;
        }

        // Leading entry that opens the camera
        ImageItem takePhotoImage = new ImageItem();
        takePhotoImage.path = "mipmap://2130903185";
        images.add(0, takePhotoImage);
        return images;
    }

    private String getRealPath(String path) {
        if (path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        return path;
    }

    private void startCamera() {
        // If the permission is denied, nothing happens. When it is granted, the temp file path is
        // set before the camera starts, so onActivityResult and onResume can find the photo.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(Boolean grant) {
                        if (grant) {
                            mTakePhotoPath = ImageSelector.createTempFile().getPath();
                            if (mMode == MODE_SQUARE) {
                                CameraFragment.startAsActivityForResult(PickPhotoActivity.this,
                                        mTakePhotoPath, REQUEST_CODE_CAMERA);
                            } else {
                                File file = new File(mTakePhotoPath);
                                Uri uri = UriUtils.fromFile(PickPhotoActivity.this, file);
                                Intent intent = ImageSelector.getImageIntent(uri);
                                startActivityForResult(intent, REQUEST_CODE_CAMERA);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            String path = mTakePhotoPath;
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                ToastUtils.showToast("保存照片失败#照片不存在");
                return;
            }
            File file = new File(path);
            MediaStoreHelper.addImageToGallery(this, file);

            if (mCurrent != null && (mCurrent.bucketId == GalleryManager.ALL_BUCKET_ID || mCurrent.bucketId == -1)) {
                ImageItem takePhotoImage = new ImageItem();
                takePhotoImage.path = "file://" + path;
                mPickPhotoAdapter.insertPhoto(1, takePhotoImage);
                mCurrentSelectedIndex = 1;
            }

            if (mPickPhotoAdapter.isSingleSelect()) {
                mPickPhotoAdapter.toggleSelection(path);
                int side = Dimens.width().toPixels();
                int w = data == null ? side : data.getIntExtra(ARG_IMAGE_SELECT_WIDTH, side);
                int h = data == null ? side : data.getIntExtra(ARG_IMAGE_SELECT_HEIGHT, side);
                selectSuccess(new ArrayList<String>(mPickPhotoAdapter.getSelectedFilePaths()), w, h);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMcvPhotoPick != null) {
            mMcvPhotoPick.cancelAnimations();
        }
    }

}
