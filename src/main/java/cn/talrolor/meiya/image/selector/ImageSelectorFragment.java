/*
 * Runs an image picker screen: a grid of one album's images headed by a camera tile, an album
 * popup, and an OK button that returns the chosen paths. Arguments set the maximum count, the
 * starting selection, the minimum size and the camera mode. onViewCreated finds the views, wires
 * the listeners and builds the adapters, then loads the first album. A tap in single mode, a press
 * of OK, or a return from the camera sends a list of paths back through the result callback under
 * ARG_SELECTED_IMAGES. The photo path is kept in saved state while the camera is open.
 */
package cn.talrolor.meiya.image.selector;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.util.ToastUtil;
import com.evvarel.meiya.ui.image.camera.CameraFragment;
import cn.talrolor.meiya.image.camera.ImageUtility;

import com.zuzhili.framework.utils.VolleyImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorFragment extends BaseFragment {

    /**
     * These are the argument keys; ARG_SELECTED_IMAGES also names the extra in the returned
     * intent.
     */
    public static final String ARG_MODE = "mode";
    public static final String ARG_SELECTED_IMAGES = "selected_images";
    public static final String ARG_MAX_COUNT = "max_count";
    public static final String ARG_MIN_SIZE = "min_size";

    /**
     * MODE_SQUARE opens CameraFragment; any other mode uses the system capture intent.
     */
    public static final int MODE_SQUARE = 1;
    public static final int MODE_NORMAL = 2;

    /**
     * One request code serves both camera paths and is matched in onActivityResult.
     */
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final String KEY_TAKE_PHOTO_PATH = "take_photo_path";

    TextView tvSelectBucket, tvOK;
    GridView gvImages;

    BucketsAdapter mBucketsAdapter;
    ImagesAdapter mImagesAdapter;
    GalleryManager mGalleryManager;
    /**
     * The album shown in the grid; onActivityResult checks it to decide whether a new photo joins
     * the grid.
     */
    Bucket mCurrent;
    /**
     * Both image dimensions must be larger than this minimum pixel size; -1 turns the check off.
     */
    int mMinSize;

    /** the path for take photo */
    String mTakePhotoPath;
    /**
     * This is the default when no arguments are given; setupViews replaces it with ARG_MODE.
     */
    int mMode = MODE_SQUARE;

    public static void startAsActivityForResult(Activity activity, int maxCount,
            ArrayList<String> startSelected, int minSize, int requestCode, int mode)
    {
        // The selector runs as the only fragment of its own activity, and its result reaches the
        // caller under requestCode.
        Bundle args = createArgs(maxCount, startSelected, minSize, mode);
        SingleFragmentActivity.startActivityForResult(activity, ImageSelectorFragment.class,
                args, requestCode);
    }

    public static Bundle createArgs(int maxCount, ArrayList<String> startSelected)
    {
        // Defaults to no size limit and to the square camera mode.
        return createArgs(maxCount, startSelected, -1, MODE_SQUARE);
    }

    public static Bundle createArgs(int maxCount, ArrayList<String> startSelected, int minSize, int mode)
    {
        Bundle args = new Bundle();
        args.putInt(ARG_MAX_COUNT, maxCount);
        // The list is stored only when given; otherwise setupViews reads null and restores
        // nothing.
        if (startSelected != null) {
            args.putStringArrayList(ARG_SELECTED_IMAGES, startSelected);
        }
        args.putInt(ARG_MODE, mode);
        args.putInt(ARG_MIN_SIZE, minSize);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_talrolor_image_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mGalleryManager = new GalleryManager(getActivity());

        // findViews must run first because the next two steps use the views. setupViews creates
        // the adapters and fills the album list, whose index 0 is always the camera album, so the
        // load of item 0 that follows has an item to load.
        findViews();
        setListeners();
        setupViews();

        // 加载默认数据
        changeSelectBucket(mBucketsAdapter.getItem(0));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null)
        {
            // Restores the camera output path when the activity was recreated while the camera
            // ran, so the result can still find the photo.
            mTakePhotoPath = savedInstanceState.getString(KEY_TAKE_PHOTO_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The path is stored only once a photo has been started; an empty path is not saved.
        if (outState != null && !TextUtils.isEmpty(mTakePhotoPath))
        {
            outState.putString(KEY_TAKE_PHOTO_PATH, mTakePhotoPath);
        }
    }

    private void setupViews()
    {
        mBucketsAdapter = new BucketsAdapter(getActivity());
        mImagesAdapter = new ImagesAdapter(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            // Without the key the picker falls back to single selection, which hides OK.
            int maxCount = args.getInt(ARG_MAX_COUNT, 1);
            ArrayList<String> startSelected = args.getStringArrayList(ARG_SELECTED_IMAGES);
            mMinSize = args.getInt(ARG_MIN_SIZE, -1);
            mMode = args.getInt(ARG_MODE, MODE_SQUARE);

            mImagesAdapter.setMaxCount(maxCount);
            mImagesAdapter.restoreSelection(startSelected);

            // In single mode a tap returns the image at once, so OK is not needed.
            if (mImagesAdapter.isSingleMode()) {
                tvOK.setVisibility(View.GONE);
            }
        }

        // Albums are listed by newest photo, with the camera album moved to the top.
        mBucketsAdapter.addAll(mGalleryManager.withCameraBucket(mGalleryManager.queryBuckets()));

        gvImages.setAdapter(mImagesAdapter);

        // Sets the first count label; for example, a restored selection of 2 with a limit of 8
        // shows (2/8) and enables OK.
        refreshOKView();
    }

    private void setListeners()
    {
        tvSelectBucket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                showBucketListWindow();
            }
        });

        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // 如果是第一个，则是显示相机
                if (position == 0) {
                    // Position 0 is the camera tile that customImages inserts, not a real image.
                    startCamera();
                } else {
                    Image item = mImagesAdapter.getItem(position);
                    String realPath = getRealPath(item.path);
                    File file = new File(realPath);
                    // The media store can still list a file that has been removed. Its row is
                    // deleted and the album is reloaded so the entry disappears.
                    if (!file.exists()) {
                        ToastUtil.showToastNow("图片已删除");
                        mGalleryManager.deleteImage(item.imageId);
                        changeSelectBucket(mCurrent);
                        return;
                    }

                    // The size is checked before any selection, so an image that is too small can
                    // be neither returned nor toggled.
                    if (!isImageSizeOK(realPath)) {
                        ToastUtil.showToastNow("图片尺寸太小啦， 换一张图吧。");
                        return;
                    }

                    if (mImagesAdapter.isSingleMode()) {
                        returnSingleImage(realPath);
                    } else {
                        mImagesAdapter.toggleImage(item);
                        // Only the tapped cell is redrawn; the whole grid is not notified.
                        mImagesAdapter.refreshItem(item, view);
                        refreshOKView();
                    }
                }
            }
        });

        tvOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                returnSelectedImages();
            }
        });
    }

    /**
     * need handle file:// scheme
     */
    String getRealPath(String path)
    {
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    boolean isImageSizeOK(String path)
    {
        if (mMinSize != -1) {
            int[] size = VolleyImageUtils.getImageSize(path);
            // Both dimensions must be strictly larger: with mMinSize 200, a 200 by 500 image is
            // rejected.
            if (size[0] <= mMinSize || size[1] <= mMinSize) {
                return false;
            }
        }
        return true;
    }

    /*
     * ========================================================================
     * Camera util, the code is very ugly, if you have any idea, just optimize
     * it.
     * ========================================================================
     */

    void startCamera()
    {
        // Set before the launch so that onActivityResult and onSaveInstanceState can see it. Each
        // call makes a new time-stamped file name under the camera directory.
        mTakePhotoPath = ImageSelector.createPhotoFile().getPath();
        if (mMode == MODE_SQUARE) {
            CameraFragment.startAsActivityForResult(this, mTakePhotoPath, REQUEST_CODE_CAMERA);
        } else {
            // The system camera writes its picture to the file URI given as the output extra.
            startActivityForResult(
                    ImageSelector.takePhotoIntent(Uri.fromFile(new File(mTakePhotoPath))),
                    REQUEST_CODE_CAMERA);
        }
    }

    /*
     * ================================================================== Return
     * results Spec!!
     * ==================================================================
     */

    void returnSelectedImages()
    {
        ArrayList<String> imagePathList = new ArrayList<String>(mImagesAdapter.getSelectedPaths());
        returnResult(imagePathList);
    }

    void returnSingleImage(String imagePath)
    {
        ArrayList<String> imagePathList = new ArrayList<String>();
        imagePathList.add(imagePath);
        returnResult(imagePathList);
    }

    void returnResult(ArrayList<String> imagePathList)
    {
        Intent data = new Intent();
        data.putStringArrayListExtra(ARG_SELECTED_IMAGES, imagePathList);
        // Hands the result intent to the base class callback with RESULT_OK.
        invokeOnResultCallback(Activity.RESULT_OK, data);
    }

    /*
     * ────────────────────────────────────────────────────────────────────────────────
     * Ok Control View
     * ────────────────────────────────────────────────────────────────────────────────
     */
    void refreshOKView()
    {
        // Shows the selected count and the maximum; for example, 3 of 8 gives a label ending in
        // (3/8).
        tvOK.setText("确定(" + mImagesAdapter.getSelectedCount() + "/" + mImagesAdapter.getMaxCount()
                +
                ")");

        // OK stays disabled until at least one image is selected.
        tvOK.setEnabled(mImagesAdapter.getSelectedCount() > 0);
    }

    /*
     * ────────────────────────────────────────────────────────────────────────────────
     * Controll show bucket List
     * ────────────────────────────────────────────────────────────────────────────────
     */

    private void findViews()
    {
        tvSelectBucket = (TextView) findViewById(R.id.tv_select_bucket);
        gvImages = (GridView) findViewById(R.id.gv_images);
        tvOK = (TextView) findViewById(R.id.tv_ok);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void showBucketListWindow()
    {
        final ListPopupWindow popup = new ListPopupWindow(getActivity());
        popup.setAdapter(mBucketsAdapter);
        popup.setAnchorView(tvSelectBucket);

        int width = getResources().getDimensionPixelSize(R.dimen.bucket_popwindow_width);
        // The popup is four and a half album rows tall; for example, a 100 px row gives 450 px.
        int height = (int) (getResources().getDimensionPixelSize(R.dimen.bucket_grid_item_height) *
                4.5f);
        popup.setWidth(width);
        popup.setHeight(height);
        // Centres the popup under the anchor: a 300 px anchor and a 200 px popup give an offset of
        // 50.
        popup.setHorizontalOffset((tvSelectBucket.getWidth() - width) / 2); // center
        popup.setVerticalOffset(0);
        popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.cl_4a4a4a)));
        // A modal popup takes touch and key input while it is shown.
        popup.setModal(true);

        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Bucket item = mBucketsAdapter.getItem(position);
                // Picking an album reloads the grid, and the popup is dismissed after the load.
                changeSelectBucket(item);
                popup.dismiss();
            }
        });

        popup.show();
    }

    void changeSelectBucket(Bucket bucket)
    {
        // mCurrent is updated first, so a later camera result or missing-file reload uses the new
        // album.
        mCurrent = bucket;
        tvSelectBucket.setText(bucket.name);
        // The old images are cleared first; addAll and notify then show the new album, which
        // always starts with the camera tile.
        mImagesAdapter.clear();
        mImagesAdapter.addAll(customImages(mGalleryManager.queryImages(bucket.bucketId)));
        mImagesAdapter.notifyDataSetChanged();
    }

    List<Image> customImages(List<Image> images)
    {
        for (Image image : images)
        {
            image.path = "file://" + image.path;
        }

        Image cameraItem = new Image();
        // The tile's path is a drawable URI. getView shows the tile by its position 0, not by this
        // path, and its imageId stays 0.
        cameraItem.path = "drawable://" + R.drawable.img_camera_add;
        images.add(0, cameraItem);

        return images;
    }

    /*
     * 处理命令结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and other request codes, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                String cameraPath = mTakePhotoPath;
                // mTakePhotoPath is null if no camera was started, and the file is missing when
                // the camera did not save it.
                if (!TextUtils.isEmpty(cameraPath) && new File(cameraPath).exists()) {
                    // Tells the gallery about the new file so that the media store can list it.
                    ImageUtility.notifyGallery(getActivity(), new File(cameraPath));

                    // 在相机胶卷中，将照片加入显示数据源中
                    if (mCurrent != null && mCurrent.bucketId == GalleryManager.cameraBucketId) {
                        Image cameraImage = new Image();
                        cameraImage.path = "file://" + cameraPath;
                        // Index 1 puts the photo right after the camera tile, since the grid is
                        // newest first.
                        mImagesAdapter.addItemAt(1, cameraImage);
                        mImagesAdapter.notifyDataSetChanged();
                    }

                    if (mImagesAdapter.isSingleMode()) {
                        returnSingleImage(cameraPath);
                    } else {
                        mImagesAdapter.toggleSelect(cameraPath);
                        // Returns the whole selection at once instead of waiting for OK.
                        returnSelectedImages();
                    }
                } else {
                    // Shown when no photo file exists at the expected path.
                    ToastUtil.showToastNow("保存照片失败#照片不存在");
                }

            }
        }
    }

}
