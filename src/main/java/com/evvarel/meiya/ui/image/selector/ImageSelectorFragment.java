package com.evvarel.meiya.ui.image.selector;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListPopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.permission.PermissionManager;
import com.evvarel.meiya.cmpts.permission.PermissionRequest;
import com.evvarel.meiya.ui.base.BaseFragment;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import com.evvarel.meiya.ui.image.camera.CameraFragment;
import com.evvarel.meiya.ui.image.camera.ImageScanHelper;
import com.evvarel.meiya.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面的 Fragment
 */
public class ImageSelectorFragment extends BaseFragment {

    public static final int MODE_SQUARE = 1; //显示方框裁剪的照相机
    public static final int MODE_NORMAL = 2; //显示普通的照相机

    /**
     * Both overloads pack the options with createArgs and pass this fragment class, the bundle and
     * requestCode to SingleFragmentActivity, one starting from an Activity and one from a
     * Fragment.
     */
    public static void startAsActivityForResult(Activity activity, int maxCount, ArrayList<String> selectedImages, int minSize, int requestCode, int mode) {
        SingleFragmentActivity.startActivityForResult(activity, ImageSelectorFragment.class, createArgs(maxCount, selectedImages, minSize, mode), requestCode);
    }
    public static void startAsActivityForResult(Fragment fragment, int maxCount, ArrayList<String> selectedImages, int minSize, int requestCode, int mode) {
        SingleFragmentActivity.startActivityForResult(fragment, ImageSelectorFragment.class, createArgs(maxCount, selectedImages, minSize, mode), requestCode);
    }

    /**
     * Short form with no minimum size (-1 turns off isImageSizeOK) and the square camera mode.
     */
    public static Bundle createArgs(int maxCount, ArrayList<String> selectedImages) {
        return createArgs(maxCount, selectedImages, -1, MODE_SQUARE);
    }

    public static final String ARG_MAX_COUNT = "max_count";
    public static final String ARG_SELECTED_IMAGES = "selected_images";
    public static final String ARG_MIN_SIZE = "min_size";
    public static final String ARG_MODE = "mode";
    /**
     * A null selectedImages is left out of the bundle; setupViews then reads null, which
     * addSelectedImages ignores. A maxCount of 1 puts the adapter in single-select mode.
     */
    public static Bundle createArgs(int maxCount, ArrayList<String> selectedImages, int minSize, int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MAX_COUNT, maxCount);
        if (selectedImages != null)
            bundle.putStringArrayList(ARG_SELECTED_IMAGES, selectedImages);
        bundle.putInt(ARG_MODE, mode);
        bundle.putInt(ARG_MIN_SIZE, minSize);

        return bundle;
    }

    public ImageSelectorFragment() {
    }

    GridView gvImages;

    BucketsAdapter mBucketsAdapter;
    ImagesAdapter mImagesAdapter;
    PermissionManager mPermissionManager;
    GalleryManager mGalleryManager;
    /**
     * Bucket whose images fill the grid; set only by changeSelectBucket and read by
     * onActivityResult to decide whether a new photo joins the grid.
     */
    Bucket mCurrent;
    /**
     * Minimum side length from ARG_MIN_SIZE; -1 means no limit.
     */
    int mMinSize;
    AppPreference preference;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meiya_image_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: findViews must set gvImages before setupViews attaches the adapter, and
        // setupViews must create and fill mBucketsAdapter before findBucket searches it.
        mGalleryManager = new GalleryManager(getActivity());
        preference = new AppPreference(getActivity());
        findViews();
        updataTitlebar();
        setListeners();
        setupViews();

        // Reopens the bucket last picked in the popup; when the saved id matches none, the first
        // bucket in the list is used.
        Bucket bucket = GalleryManager.findBucket(mBucketsAdapter.getAll(),
                preference.getLastBucketId());
        if (bucket == null) {
            bucket = mBucketsAdapter.getItem(0);
        }
        changeSelectBucket(bucket);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the camera output path saved by onSaveInstanceState, so a photo taken while
        // this fragment was recreated can still be found in onActivityResult.
        if (savedInstanceState != null) {
            mTakePhotoPath = savedInstanceState.getString(KEY_TAKE_PHOTO_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Only a non-empty path is saved; otherwise mTakePhotoPath stays null after a restore.
            if (!TextUtils.isEmpty(mTakePhotoPath)) {
                outState.putString(KEY_TAKE_PHOTO_PATH, mTakePhotoPath);
            }
        }
    }

    /**
     * Sets the close icon, a default title and a down arrow beside it; changeSelectBucket later
     * replaces the title text with the bucket name.
     */
    private void updataTitlebar() {
        getBaseTitleBar().setLeftDrawable(
                getResources().getDrawable(R.drawable.ic_camera_close));
        getBaseTitleBar().setTitleText("相机胶卷");
        getBaseTitleBar().setTitleDrawable(
                getResources().getDrawable(R.drawable.ic_filter_arrow_down));
        getBaseTitleBar().setTitleDrawablePadding(8);
    }

    private void setupViews() {
        mBucketsAdapter = new BucketsAdapter(getActivity());
        mImagesAdapter = new ImagesAdapter(getActivity());
        mPermissionManager = new PermissionManager();

        // Missing keys fall back to one image (single-select), no minimum size and the square
        // camera. Without any arguments bundle the adapter keeps its own limit and mMinSize stays
        // 0, so isImageSizeOK still runs the size check.
        Bundle arguments = getArguments();
        if (arguments != null) {
            int maxCount = arguments.getInt(ARG_MAX_COUNT, 1);
            ArrayList<String> selectedImages = arguments.getStringArrayList(ARG_SELECTED_IMAGES);
            mMinSize = arguments.getInt(ARG_MIN_SIZE, -1);
            mMode = arguments.getInt(ARG_MODE, MODE_SQUARE);
            mImagesAdapter.setMaxSelectCount(maxCount);
            mImagesAdapter.addSelectedImages(selectedImages);
        }

        List<Bucket> buckets = mGalleryManager.queryBuckets();
        buckets = mGalleryManager.loadBuckets(buckets);
        mBucketsAdapter.addItems(buckets);

        gvImages.setAdapter(mImagesAdapter);

        // Draws the OK button with the count of any preselected images.
        refreshOKView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results so the PermissionManager can finish the request started by a tap on the
        // camera cell.
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setListeners() {
        getBaseTitleBar().setOnClickTitleBarListener(new OnTitleBarClickListener(this));

        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (position == 0) { //点击照相
                    //请求权限
                    PermissionRequest request = new PermissionRequest(ImageSelectorFragment.this);
                    request.setCallback(new PermissionResultCallback(ImageSelectorFragment.this));
                    // The request is queued and then started; PermissionResultCallback receives
                    // the outcome.
                    mPermissionManager.request(request);
                    mPermissionManager.startRequest();
                } else {
                    // Adapter positions equal grid positions because customImages put the camera
                    // cell into the list as item 0.
                    final ImageItem item = mImagesAdapter.getItem(position);
                    String path = getRealPath(item.path);

                    // A file deleted since the query cannot be picked; the current bucket is
                    // reloaded from the gallery instead.
                    if (!new File(path).exists()) {
                        ToastUtils.show("图片已删除");
                        mGalleryManager.queryImages(item.id);
                        changeSelectBucket(mCurrent);
                    }else if(!isImageSizeOK(path)){
                        ToastUtils.show("图片尺寸太小啦， 换一张图吧。");
                    } else if (mImagesAdapter.isSingleSelectMode()) {
                        returnSingleImage(path);
                    } else {
                        // Toggles with the prefixed item.path, the form ImagesAdapter keeps in its
                        // set; only this cell and the OK counter are redrawn, not the whole grid.
                        mImagesAdapter.toggleSelectStatus(item);
                        mImagesAdapter.refreshSelectStatusView(item, view);
                        refreshOKView();
                    }
                }
            }
        });
    }

    String getRealPath(String uri) {
        String path;
        if (uri.startsWith("file://"))
            path = uri.substring("file://".length());
        else
            path = uri;
        return path;
    }

    /**
     * Both sides must be strictly larger than mMinSize: with mMinSize 200 an image of 201x400
     * passes while 200x400 fails. With -1 the file is not read at all.
     */
    boolean isImageSizeOK(String path) {
        if (mMinSize != -1){
            int[] size = com.evvarel.beauty.common.util.BitmapFileUtils.getImageSize(path);
            if (size[0] <= mMinSize || size[1] <= mMinSize)
                return false;}
        return true;
    }

    public static final String KEY_TAKE_PHOTO_PATH = "take_photo_path";
    /**
     * Output path of the current camera launch; kept across recreation under KEY_TAKE_PHOTO_PATH
     * and read by onActivityResult.
     */
    String mTakePhotoPath;

    public static final int REQUEST_CODE_CAMERA = 100;
    /**
     * Camera style, overwritten from ARG_MODE in setupViews.
     */
    int mMode = MODE_SQUARE;
    void startCamera(){
        // A new output path is created per launch. MODE_SQUARE opens CameraFragment and any other
        // mode the system capture intent with a file Uri; both use REQUEST_CODE_CAMERA, so
        // onActivityResult treats them alike.
        mTakePhotoPath = ImageSelector.createPhotoFile().getPath();
        if (mMode == MODE_SQUARE) {
            CameraFragment.startAsActivityForResult(this, mTakePhotoPath, REQUEST_CODE_CAMERA);
        } else {
            Intent intent = ImageSelector.createTakePhotoIntent(Uri.fromFile(new File(mTakePhotoPath)));
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    void returnSelectedImages(){
        returnResult(new ArrayList<>(mImagesAdapter.getSelectedImages()));
    }

    void returnSingleImage(String path) {
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        returnResult(list);
    }

    void returnResult(ArrayList<String> selected) {
        Intent intent = new Intent();
        // The result uses the same ARG_SELECTED_IMAGES key as the input arguments, so a returned
        // list can be passed back to createArgs for the next launch.
        intent.putStringArrayListExtra(ARG_SELECTED_IMAGES, selected);
        invokeOnResultCallback(Activity.RESULT_OK, intent);
    }

    void refreshOKView(){
        // Shows e.g. "确定(2/8)" for two of eight, enabled only when at least one image is chosen;
        // in single-select mode the button is hidden since a tap already returns the image.
        getBaseTitleBar().setRightText("确定(" + mImagesAdapter.getSelectedImagesCount() +
                "/" + mImagesAdapter.getMaxSelectCount() + ")");
        getBaseTitleBar().setRightTextViewEnable(mImagesAdapter.getSelectedImagesCount() > 0);
        if (mImagesAdapter.isSingleSelectMode())
            getBaseTitleBar().hiddenRightTextView();
    }

    private void findViews() {
        gvImages = (GridView) findViewById(R.id.gvImages);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void showBucketListWindow(View anchor) {
        final ListPopupWindow window = new ListPopupWindow(getActivity());
        window.setAdapter(mBucketsAdapter);

        window.setAnchorView(anchor);
        int width = getResources().getDimensionPixelSize(R.dimen.width_item_image_selector_bucket_dropdown);//相册选择单元宽度
        float dim = getResources().getDimensionPixelSize(R.dimen.height_item_image_selector_bucket);//相册选择单元高度
        // 4.5 row heights, e.g. 450 px for 100 px rows, so the fifth row is half visible.
        int height = (int) (dim * 4.5f);//相册选择列表高度
        window.setWidth(width);
        window.setHeight(height);
        // Centres the popup under the anchor: a 1080 px anchor and a 600 px popup give (1080 -
        // 600) / 2 = 240.
        window.setHorizontalOffset((anchor.getWidth() - width) / 2);
        window.setVerticalOffset(0);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white_light)));
        // Modal, so the popup takes focus and an outside touch dismisses it instead of reaching
        // the grid.
        window.setModal(true);
        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                changeSelectBucket(mBucketsAdapter.getItem(position));
                // Saves the id so onViewCreated reopens this bucket next time.
                preference.setLastBucketId(mBucketsAdapter.getItem(position).id);
                window.dismiss();
            }
        });
        window.show();
    }

    /**
     * Rebuilds the grid from scratch: old items are cleared, the bucket's images are queried and
     * passed through customImages before the grid is notified.
     */
    void changeSelectBucket(Bucket current) {
        mCurrent = current;
        getBaseTitleBar().setTitleText(mCurrent.name);
        mImagesAdapter.clearItem();
        List<ImageItem> imageItems = mGalleryManager.queryImages(current.id);
        imageItems = customImages(imageItems);
        mImagesAdapter.addItems(imageItems);
        mImagesAdapter.notifyDataSetChanged();

    }

    List<ImageItem> customImages(List<ImageItem> images) {
        for (ImageItem imageItem : images) {
            imageItem.path = "file://" + imageItem.path;
        }

        ImageItem openCamera = new ImageItem();
        // Only the position of this placeholder matters: ImagesAdapter draws the camera icon for
        // position 0 and the click handler opens the camera there, neither reading this path.
        openCamera.path = "drawable://" + R.drawable.ic_camera_fs;
        images.add(0, openCamera);
        return images;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera return is handled; a cancelled capture leaves the grid and
        // selection unchanged.
        if(requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK){
            String photoPath = mTakePhotoPath;
            // Needs both a saved path and an existing file; otherwise only an error toast is
            // shown.
            if (!TextUtils.isEmpty(photoPath) && new File(photoPath).exists()) {
                // 扫描相片到相册
                ImageScanHelper.scanImage(getActivity(), new File(photoPath));
                if (mCurrent != null &&
                        (mCurrent.id == GalleryManager.ALL_BUCKET_ID || mCurrent.id == -1)) {
                    ImageItem item = new ImageItem();
                    item.path = "file://" + photoPath;
                    mImagesAdapter.addItem(1, item);
                    mImagesAdapter.notifyDataSetChanged();
                }

                if (mImagesAdapter.isSingleSelectMode()) {
                    // 单选模式，选中后自动返回
                    returnSingleImage(photoPath);
                } else {
                    // 多选模式，默认选中已拍摄照片
                    mImagesAdapter.toggleSelectStatus(photoPath);
                    returnSelectedImages();
                }
            } else {
                ToastUtils.show("保存照片失败"+ "#" + "照片不存在");
            }
        }
    }
}
