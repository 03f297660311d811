package com.evvarel.beauty.ui.pickphoto.selector;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListPopupWindow;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.utils.FileUriUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.common.util.BitmapFileUtils;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.ui.Base.SingleFragmentActivity;
import com.evvarel.beauty.ui.pickphoto.ImageItem;
import com.evvarel.beauty.ui.pickphoto.ZoomImageActivity;
import com.evvarel.beauty.ui.pickphoto.camera.CameraFragment;
import com.evvarel.beauty.ui.pickphoto.camera.MediaStoreHelper;
import com.evvarel.meiya.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ImageSelectorFragment extends BaseFragment {

    /**
     * Request codes let onActivityResult tell a camera result from a zoom result.
     */
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_ZOOM = 101;

    /**
     * MODE_SQUARE launches CameraFragment; any other mode launches the system camera through an
     * intent.
     */
    public static final int MODE_SQUARE = 1;
    public static final int MODE_NORMAL = 2;
    /**
     * Bundle keys for the launch arguments; ARG_SELECTED_IMAGES, ARG_IMAGE_WIDTH and
     * ARG_IMAGE_HEIGHT also key the extras of the result intent.
     */
    public static final String ARG_MAX_COUNT = "max_count";
    public static final String ARG_SELECTED_IMAGES = "selected_images";
    public static final String ARG_IMAGE_WIDTH = "width";
    public static final String ARG_IMAGE_HEIGHT = "height";
    public static final String ARG_ZOOM = "zoom";
    public static final String ARG_MODE = "mode";
    public static final String ARG_MIN_SIZE = "min_size";
    /**
     * Saved-state key, so the camera output path survives the fragment being recreated while the
     * camera screen is open.
     */
    public static final String KEY_TAKE_PHOTO_PATH = "take_photo_path";


    @BindView(R.id.tool_bar_selector)
    MyToolBar mToolBarSelector;
    @BindView(R.id.gv_camera_selector)
    GridView mGvCameraSelector;

    BucketsAdapter mBucketsAdapter;
    ImagesAdapter mImagesAdapter;

    GalleryManager mGalleryManager;
    /**
     * Minimum side length in pixels; -1 turns the size check off.
     */
    int mMinSize;
    int mMode = MODE_SQUARE;
    /**
     * Target file of the current camera shot. It is set before the camera is launched and read
     * back when the camera returns.
     */
    String mTakePhotoPath;
    /**
     * Bucket whose images fill the grid. It is reloaded after a deleted image is found, and it
     * decides whether a new photo is inserted into the grid.
     */
    Bucket mCurrent;
    AppPrefs preference;

    /**
     * Taken from ARG_ZOOM; when true, a single pick goes through ZoomImageActivity before the
     * result is returned.
     */
    private boolean isShowZoomActivity = false;
    private boolean permissionGranted = true;

    public static void startAsActivityForResult(Activity activity, int maxCount, ArrayList<String> selectedImages, int minSize, int requestCode, int mode) {
        SingleFragmentActivity.startActivityForResult(activity, ImageSelectorFragment.class, createArgs(maxCount, selectedImages, minSize, mode), requestCode);
    }

    public static void startAsActivityForResult(Activity activity, int maxCount, ArrayList<String> selectedImages, int minSize, int requestCode, int mode, boolean zoom) {
        SingleFragmentActivity.startActivityForResult(activity, ImageSelectorFragment.class, createArgs(maxCount, selectedImages, minSize, mode, zoom), requestCode);
    }

    public static void startAsActivityForResult(Fragment fragment, int maxCount, ArrayList<String> selectedImages, int minSize, int requestCode, int mode) {
        SingleFragmentActivity.startActivityForResult(fragment, ImageSelectorFragment.class, createArgs(maxCount, selectedImages, minSize, mode), requestCode);
    }

    /**
     * The defaults are no size check (-1), square camera mode and no zoom screen.
     */
    public static Bundle createArgs(int maxCount, ArrayList<String> selectedImages) {
        return createArgs(maxCount, selectedImages, -1, MODE_SQUARE);
    }

    public static Bundle createArgs(int maxCount, ArrayList<String> selectedImages, int minSize, int mode) {
        return createArgs(maxCount, selectedImages, minSize, mode, false);
    }

    public static Bundle createArgs(int maxCount, ArrayList<String> selectedImages, int minSize, int mode, boolean iszoom) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MAX_COUNT, maxCount);
        // A null list is left out of the bundle, so setupViews then passes null on to the adapter.
        if (selectedImages != null) {
            bundle.putStringArrayList(ARG_SELECTED_IMAGES, selectedImages);
        }
        bundle.putInt(ARG_MODE, mode);
        bundle.putInt(ARG_MIN_SIZE, minSize);
        bundle.putBoolean(ARG_ZOOM, iszoom);
        return bundle;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These steps depend on order: GalleryManager and AppPrefs must exist before setupViews
        // loads the buckets, and setupViews must fill mBucketsAdapter before findBucket searches
        // it.
        mGalleryManager = new GalleryManager(getActivity());
        preference = new AppPrefs(getActivity());
        updataTitlebar();
        setListeners();
        setupViews();
        //查找上次选中的相册
        Bucket cursorBucket = mGalleryManager.findBucket(mBucketsAdapter.getItems(), preference.getBucketPhoto());
        // When the stored bucket id matches no bucket, the first bucket in the list is shown.
        changeSelectBucket(cursorBucket == null ? mBucketsAdapter.getItem(0) : cursorBucket);
    }


    @Override
    protected int setContentLayout() {
        return R.layout.fragment_image_selector;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the camera path that onSaveInstanceState wrote, so a photo taken before
        // recreation can still be found.
        if (savedInstanceState != null) {
            mTakePhotoPath = savedInstanceState.getString(KEY_TAKE_PHOTO_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty path is saved; otherwise the key is absent and the restore gets null.
        if (outState != null && !TextUtils.isEmpty(mTakePhotoPath)) {
            outState.putString(KEY_TAKE_PHOTO_PATH, mTakePhotoPath);
        }
    }

    private void updataTitlebar() {
        //刷新titlebar
        mToolBarSelector.setLeftDrawable(getResources().getDrawable(R.mipmap.ic_camera_close));
        // This initial title is replaced by the bucket name as soon as changeSelectBucket runs.
        mToolBarSelector.setTitleText("相机胶卷");
        mToolBarSelector.setTitleDrawable(getResources().getDrawable(R.mipmap.ic_filter_arrow_down));
        mToolBarSelector.setTitleDrawablePadding(8);
    }

    private void setupViews() {

        mBucketsAdapter = new BucketsAdapter(getActivity());
        mImagesAdapter = new ImagesAdapter(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            // maxCount falls back to 1 when the key is absent.
            int maxCount = args.getInt(ARG_MAX_COUNT, 1);
            ArrayList<String> selectedImages = args.getStringArrayList(ARG_SELECTED_IMAGES);
            mMinSize = args.getInt(ARG_MIN_SIZE,-1);
            mMode = args.getInt(ARG_MODE,MODE_SQUARE);
            mImagesAdapter.setMaxCount(maxCount);
            mImagesAdapter.setSelectedImages(selectedImages);
            // In single mode a tap returns the image at once, so the confirm text is hidden.
            if(mImagesAdapter.isSingleMode()){
                mToolBarSelector.hideRightText();
            }
            isShowZoomActivity = args.getBoolean(ARG_ZOOM);
        }
        // Every queried image is grouped into buckets by GalleryManager before the dropdown is
        // filled.
        mBucketsAdapter.addAll(mGalleryManager.getBuckets(mGalleryManager.queryImages()));

        mGvCameraSelector.setAdapter(mImagesAdapter);
        // Shows the starting count, which already includes any preselected images.
        refreshOKView();
    }

    private void setListeners() {

        mToolBarSelector.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            public void onTitleClick(View view) {
                showBucketListWindow(view);
            }

            @Override
            public void onLeftClick(View view) {
                getActivity().onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                returnSelectedImages();
            }
        });

        mGvCameraSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Position 0 is always the camera tile that customImages inserts.
                if (position == 0) {
                    startCamera();
                } else {
                    ImageItem item = mImagesAdapter.getItem(position);
                    String path = getRealPath(item.path);
                    // The image is gone from disk since the query, so it is dropped from the
                    // gallery data by timestamp and the current bucket is reloaded so the grid
                    // matches the disk.
                    if (!new File(path).exists()) {
                        ToastUtils.showToast("图片已删除");
                        mGalleryManager.removeImage(item.timestamp);
                        changeSelectBucket(mCurrent);
                        return;
                    }
                    if (!isImageSizeOK(path)) {
                        ToastUtils.showToast("图片尺寸太小啦， 换一张图吧。");
                        return;
                    }
                    if (mImagesAdapter.isSingleMode()) {
                        returnSingleImage(path);
                    } else {
                        // In multi mode the tap toggles the selection, redraws only the tapped
                        // cell and updates the counter.
                        mImagesAdapter.toggleSelection(item);
                        mImagesAdapter.updateSelectState(item, view);
                        refreshOKView();
                    }
                }
            }
        });
    }

    String getRealPath(String path) {
        if (path.startsWith("file://")) {
            return path.substring(7);
        }
        return path;
    }

    /**
     * Both dimensions must be strictly greater than mMinSize: with mMinSize 300, a 300 by 400
     * image is rejected.
     */
    boolean isImageSizeOK(String path) {
        if (mMinSize != -1) {
            int[] size = BitmapFileUtils.getImageSize(path);
            return size[0] > mMinSize && size[1] > mMinSize;
        }
        return true;
    }

    /**
     * Asks for camera permission and, only when it is granted, creates the output file path and
     * opens a camera; if it is denied, nothing happens.
     */
    void startCamera() {
        //选择拍照
        new RxPermissions(getActivity())
                .request(Manifest.permission.CAMERA)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    public void onPermissionResult(Boolean aBoolean) {
                        if (aBoolean) {
                            // The path is stored before the launch so that onActivityResult, even
                            // after the fragment is recreated, knows where the photo was written.
                            mTakePhotoPath = ImageSelector.createImageFile().getPath();
                            if (mMode == MODE_SQUARE) {
                                CameraFragment.startAsActivityForResult(ImageSelectorFragment.this, mTakePhotoPath, REQUEST_CODE_CAMERA);
                            } else {
                                // The system camera gets a Uri for the target file from
                                // FileUriUtils and writes the photo there.
                                Intent intent = ImageSelector.getCameraIntent(FileUriUtils.getUri(getActivity(), new File(mTakePhotoPath)));
                                startActivityForResult(intent, REQUEST_CODE_CAMERA);
                            }
                        }
                    }
                });
    }

    void returnSelectedImages() {
        // The selection is copied into a new list, which is passed to returnResult.
        ArrayList<String> selectedImages = new ArrayList<>(mImagesAdapter.getSelectedImages());
        returnResult(selectedImages);
    }

    void returnSingleImage(String path) {
        // With zoom enabled, the result is sent later from onActivityResult under
        // REQUEST_CODE_ZOOM.
        if(isShowZoomActivity) {
            ZoomImageActivity.startForResult(this,path,REQUEST_CODE_ZOOM);
        } else {
            ArrayList<String> selectedImages = new ArrayList<>();
            selectedImages.add(path);
            returnResult(selectedImages);
        }
    }

    void returnResult(ArrayList<String> selectedImages) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(ARG_SELECTED_IMAGES, selectedImages);
        invokeOnResultCallback(Activity.RESULT_OK, intent);
    }

    void refreshOKView() {
        // The label shows the selected and maximum counts, for example 2 of 9 reads "确定(2/9)"; the
        // button is disabled while nothing is selected.
        mToolBarSelector.setRightText("确定(" + mImagesAdapter.getSelectedCount() + "/" + mImagesAdapter.getMaxCount() + ")");
        mToolBarSelector.setRightTextViewEnable(mImagesAdapter.getSelectedCount() > 0);
        if(mImagesAdapter.isSingleMode())
        {
            mToolBarSelector.hideRightText();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void showBucketListWindow(View parent) {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(getActivity());
        listPopupWindow.setAdapter(mBucketsAdapter);
        listPopupWindow.setAnchorView(parent);
        //宽
        int width = getResources().getDimensionPixelSize(R.dimen.width_item_image_selector_bucket_dropdown);
        //条目高度
        int height = (int) (getResources().getDimensionPixelSize(R.dimen.height_item_image_selector_bucket) * 4.5f);
        listPopupWindow.setWidth(width);
        listPopupWindow.setHeight(height);
        listPopupWindow.setHorizontalOffset((parent.getWidth() - width) / 2);
        listPopupWindow.setVerticalOffset(0);
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorWhite)));
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                changeSelectBucket(mBucketsAdapter.getItem(position));
                // The chosen bucket id is stored so that the next launch reopens it through
                // findBucket.
                preference.setBucketPhoto(mBucketsAdapter.getItem(position).bucketId);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    /**
     * Replaces the grid contents with the images of the given bucket and shows the bucket name as
     * the title.
     */
    void changeSelectBucket(Bucket item) {
        mCurrent = item;
        mToolBarSelector.setTitleText(item.name);
        mImagesAdapter.clear();
        List<ImageItem> items = mGalleryManager.getImages(item.bucketId);
        mImagesAdapter.addAll(customImages(items));
        mImagesAdapter.notifyDataSetChanged();
    }

    List<ImageItem> customImages(List<ImageItem> list) {
        for (ImageItem item : list) {
            item.path = "file://" + item.path;
        }
        ImageItem first = new ImageItem();
        first.path = "drawable://" + R.mipmap.ic_camera_carousel;
        list.add(0, first);
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returned successfully; the photo should be at mTakePhotoPath.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            String filePath = mTakePhotoPath;
            // An empty path or a missing file shows the save-failure toast instead.
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                // notify system
                MediaStoreHelper.notifyMediaScanner(getActivity(), new File(filePath));
                // The photo is inserted at index 1, just after the camera tile, only when the
                // camera bucket or bucket id -1 is showing; other buckets are left unchanged.
                if (mCurrent != null && (mCurrent.bucketId == GalleryManager.CAMERA_BUCKET_ID || mCurrent.bucketId == -1)) {
                    ImageItem item = new ImageItem();
                    item.path = "file://" + filePath;
                    mImagesAdapter.insert(1, item);
                    mImagesAdapter.notifyDataSetChanged();
                }
                // A single pick is returned at once, or goes through zoom first. In multi mode the
                // photo joins the selection and the whole selection is returned at once.
                if(mImagesAdapter.isSingleMode()) {
                    returnSingleImage(filePath);
                } else {
                    mImagesAdapter.addSelectedImage(filePath);
                    returnSelectedImages();
                }
            }
            else {
                ToastUtils.showToast("保存照片失败#照片不存在");
            }
        }
        else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ZOOM && data!=null) {
            String crop_image = data.getStringExtra("image_path");
            int width = data.getIntExtra("image_width", 0);
            int height = data.getIntExtra("image_height", 0);
            ArrayList<String> selectedImages = new ArrayList<>();
            selectedImages.add(crop_image);
            Intent intent = new Intent();
            intent.putStringArrayListExtra(ARG_SELECTED_IMAGES, selectedImages);
            intent.putExtra(ARG_IMAGE_WIDTH, width);
            intent.putExtra(ARG_IMAGE_HEIGHT, height);
            invokeOnResultCallback(Activity.RESULT_OK,intent);
        }
    }
}
