/*
 * Runs a square-preview camera screen on the legacy android.hardware.Camera API and saves one JPEG
 * shot to a file path. When the preview surface is created, surfaceCreated probes the camera and
 * opens mCameraID. startCameraPreview then computes orientation and applies sizes, focus and flash
 * before starting the preview, and onStop stops the preview and releases the camera. A capture
 * goes from takePicture to onPictureTaken, which hands the JPEG bytes to a background task;
 * savePic rotates the image by the stored orientations, crops a square and writes it to mSavePath,
 * and results return to the UI thread through runnable wrappers. mIsTakingPicture blocks a second
 * capture until the preview starts again.
 */
package com.evvarel.meiya.ui.image.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.compress.image.io.BitmapWriter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.base.FragmentResultCallback;
import com.evvarel.beauty.ui.Base.SingleFragmentActivity;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.ui.image.selector.GalleryManager;
import com.evvarel.meiya.ui.image.selector.ImageItem;
import com.evvarel.beauty.ui.pickphoto.camera.OrientationListener;
import com.evvarel.beauty.ui.pickphoto.camera.SquareCameraPreview;
import com.evvarel.meiya.ui.image.selector.ImageSelector;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class CameraFragment extends BaseFragment implements
        Camera.PictureCallback, SurfaceHolder.Callback {

    /**
     * Bundle keys under which onSaveInstanceState stores the camera id, flash mode and preview
     * height for onViewCreated to restore.
     */
    public static final String CAMERA_ID_KEY = "camera_id";
    public static final String CAMERA_FLASH_KEY = "flash_mode";
    public static final String PREVIEW_HEIGHT_KEY = "preview_height";

    /**
     * Argument key for the output file path; an empty or absent value makes onViewCreated create a
     * file through ImageSelector instead.
     */
    public static final String ARG_SAVE_PATH = "save_path";

    private static final String TAG = "CameraFragment";

    // Camera variables
    // 相机对象
    private Camera mCamera;
    // SurfaceHolder对象

    private SurfaceHolder mSurfaceHolder;
    // 角度监听器
    private OrientationListener mOrientationListener;
    // 照片存储的路径
    String mSavePath;
    // Various UI variables
    SquareCameraPreview pvCameraPreview;
    RelativeLayout rlToolbar;
    private ImageView ivCapture;
    private FrescoWrapContentImageView ivGallery;
    /**
     * Sensor orientation relative to the display rotation in degrees, 0 to 359, computed with the
     * same formula for both facings; it is added into the capture rotation in savePic.
     */
    private int mDisplayOrientation;
    /**
     * Display rotation in degrees (0, 90, 180 or 270) at the last preview start, also added into
     * the capture rotation in savePic.
     */
    private int mLayoutOrientation;
    /**
     * Set by takePicture and cleared only by startCameraPreview, so taps between a shot and the
     * next preview start are ignored.
     */
    private boolean mIsTakingPicture;
    // State variables
    // cameraId 相机的Id ， 0表示后置， 1 表示前置
    int mCameraID;
    /**
     * A Camera.Parameters flash mode string; it is applied only when the camera lists it among its
     * supported flash modes.
     */
    String mFlashMode;
    // preview 预览的高度
    int mPreviewHeight;
    // cover 封面的高度
    int mCoverHeight;

    // 权限错误时的 Dialog
    MeiyaDialogHelper mMeiyaDialogHelper;

    /**
     * Once a first 4:3 size is found, another 4:3 size replaces it only if it is narrower and
     * still wider than this many pixels.
     */
    private static final int WIDTH_THRESHOLD_PREVIEW = 1280;
    private static final int WIDTH_THRESHOLD_PICTURE = 1280;


    /**
     * Wraps the save path in a one-entry Bundle and starts this fragment hosted in
     * SingleFragmentActivity, so the result arrives as an activity result with requestCode.
     */
    public static void startAsActivityForResult(Activity activity, String savePath, int requestCode) {
        Bundle bundle = SingleFragmentActivity.singleEntryBundle(ARG_SAVE_PATH, savePath);
        SingleFragmentActivity.startActivityForResult(activity, CameraFragment.class, bundle, requestCode);
    }

    /**
     * Same as the Activity variant, except that the result returns to the given fragment.
     */
    public static void startAsActivityForResult(Fragment fragment, String savePath, int requestCode) {
        Bundle bundle = SingleFragmentActivity.singleEntryBundle(ARG_SAVE_PATH, savePath);
        SingleFragmentActivity.startActivityForResult(fragment, CameraFragment.class, bundle, requestCode);
    }

    /**
     * Used when embedding the fragment directly; the result goes to callback rather than to an
     * activity result.
     */
    public static CameraFragment newInstance(String savePath, FragmentResultCallback callback) {
        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(SingleFragmentActivity.singleEntryBundle(ARG_SAVE_PATH, savePath));
        fragment.setResultCallback(callback);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Created at attach time so that it exists before onViewCreated and onStart enable it.
        mOrientationListener = new OrientationListener(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square_camera, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh start uses the back camera with flash off. A restore takes the camera, flash and
        // preview height from the saved state, while mCoverHeight is not saved and stays 0, so the
        // cover is measured again.
        if (savedInstanceState == null) {
            mCameraID = getBackCameraID();
            // mFlashMode Off : 闪光灯关闭  ; On :开启 ; Auto: 自动
            mFlashMode = "off";
        } else {
            mCameraID = savedInstanceState.getInt(CAMERA_ID_KEY);
            mFlashMode = savedInstanceState.getString(CAMERA_FLASH_KEY);
            mPreviewHeight = savedInstanceState.getInt(PREVIEW_HEIGHT_KEY);
        }

        // getArguments must be non-null here; newInstance and both start helpers always set
        // arguments.
        mSavePath = getArguments().getString(ARG_SAVE_PATH);
        if (TextUtils.isEmpty(mSavePath)) {
            mSavePath = ImageSelector.createImageFile().getAbsolutePath();
        }

        // 启动设备方向监听器
        mOrientationListener.enable();

        mMeiyaDialogHelper = new MeiyaDialogHelper(getActivity());

        // The views are looked up first because the listeners and the cover setup below use them.
        findViews(view);
        setTitleBar(); // 设置标题栏
        setListeners();
        initCoverViews();
        // 显示相册中最新的图片
        setupGalleryPicture();
    }

    // 获取latest_image的路径压缩后显示
    void setupGalleryPicture() {
        GalleryManager manager = new GalleryManager(getActivity());
        ImageItem item = manager.getLatestImage(GalleryManager.TYPE_LATEST);

        FrescoImageLoader loader = new FrescoImageLoader();
        int imageSize = getActivity().getResources().getDimensionPixelSize(R.dimen.gallery_image_w_h);
        // When the gallery has no image, the thumbnail is left empty.
        if (item != null) {
            String imgPath = "file://" + item.path;
            loader.load(imgPath, ivGallery, imageSize, imageSize);
        }
    }

    // 根据SquareCameraPreview的高度，设置CoverView 的顶部的 margin 的值
    // 挪动到SurfaceView以外的地方
    void initCoverViews() {
        // Zero means the cover height is not known yet, so the work is deferred to a global layout
        // listener on the preview that receives this fragment.
        if (mCoverHeight == 0) { // 高度 = 0， 要进行初始化
            // getViewTreeObserver 用于注册监听，当控件布局完成的时候回调
            ViewTreeObserver vtoCover = pvCameraPreview.getViewTreeObserver();
            vtoCover.addOnGlobalLayoutListener(new CoverLayoutListener(this,pvCameraPreview));
        } else { //  高度 不等于 0，直接设置
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlToolbar.getLayoutParams();
            // A negative top margin pulls the toolbar up by the cover height; the existing params
            // object is edited in place.
            params.topMargin = -mCoverHeight;
        }
    }

    void setListeners() {
        // This registration drives camera opening: surfaceCreated opens the camera once the
        // preview surface exists.
        pvCameraPreview.getHolder().addCallback(this);
        getBaseTitleBar().setOnClickTitleBarListener(new TitleBarClickListener(this));
        ivCapture.setOnClickListener(new CaptureClickListener(this));
        ivGallery.setOnClickListener(new GalleryClickListener(this));
    }

    private void setTitleBar() {
        getBaseTitleBar().setLeftDrawable(getResources().getDrawable(R.drawable.ic_camera_close));
        getBaseTitleBar().setTitleDrawable(getResources().getDrawable(R.drawable.ic_camera_switch));
        getBaseTitleBar().setRightDrawable(getResources().getDrawable(R.drawable.ic_camera_flash_close));
    }

    // 获取 出控件
    void findViews(View parent) {
        pvCameraPreview = (SquareCameraPreview) parent.findViewById(R.id.pvCameraPreview);
        rlToolbar = (RelativeLayout) parent.findViewById(R.id.rlToolbar);
        ivCapture = (ImageView) parent.findViewById(R.id.ivCapture);
        ivGallery = (FrescoWrapContentImageView) parent.findViewById(R.id.ivGallery);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the camera id, flash mode and preview height survive recreation.
        outState.putInt(CAMERA_ID_KEY, mCameraID);
        outState.putString(CAMERA_FLASH_KEY, mFlashMode);
        outState.putInt(PREVIEW_HEIGHT_KEY, mPreviewHeight);
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化相机  并 连接
     */
    private boolean getCamera(int cameraId) {
        Logger2.debug(TAG, "getCamera: get camera with id " + cameraId);
        boolean ans;
        // Any exception from Camera.open, such as the camera being busy, is caught and reported as
        // false. On success the preview view is given the same Camera instance.
        try {
            mCamera = Camera.open(cameraId);
            pvCameraPreview.setCamera(mCamera);
            ans = true;
        } catch (Exception e) {
            Logger2.error(TAG, "getCamera: Can't open camera with id " + cameraId, e);
            ans = false;
        }
        return ans;
    }

    /**
     * 启动预览
     */
    private void startCameraPreview() {
        // Clearing the flag here re-enables takePicture. Orientation and parameters are set before
        // the surface is attached and the preview starts, and mCamera must already be open because
        // setupCamera dereferences it. On IOException the error is logged and the preview is not
        // started.
        mIsTakingPicture = false;
        determineDisplayOrientation();
        setupCamera();
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Logger2.error(TAG, "startCameraPreview: Can't start camera preview due to IOException", e);
            e.printStackTrace();
        }
    }


    /**
     * 停止预览
     */
    private void stopCameraPreview() {
        // Nulls out callbacks
        if (mCamera != null) {
            // Each call is guarded on its own, and the preview view is detached even when no
            // camera is open.
            mCamera.setPreviewCallback(null);
        }
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        if (pvCameraPreview != null) {
            // Detach the camera from the preview
            pvCameraPreview.setCamera(null);
        }
    }

    // Determines how to orient the camera
    private void determineDisplayOrientation() {
        android.hardware.Camera.CameraInfo camInfo =
                new android.hardware.Camera.CameraInfo();
        // The info for the current mCameraID supplies both the facing and the sensor orientation
        // used below.
        android.hardware.Camera.getCameraInfo(mCameraID, camInfo);

        // Clockwise rotation needed to align the window display to the natural position
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0: {
                rotation = 0;
                break;
            }
            case Surface.ROTATION_90: {
                rotation = 90;
                break;
            }
            case Surface.ROTATION_180: {
                rotation = 180;
                break;
            }
            case Surface.ROTATION_270: {
                rotation = 270;
                break;
            }
        }

        // 观察摄像头的一致方向
        int displayOrientation;

        // CCW is counter clockwise, which is opposite of clockwise
        // Orientation is counter clockwise rotation
        if (camInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera with orientation 270 at rotation 0 gives (270+0)%360 = 270,
            // then (360-270)%360 = 90 to compensate for the mirror.
            displayOrientation = (camInfo.orientation + rotation) % 360;
            displayOrientation = (360 - displayOrientation) % 360;  // Compensate for the mirror of the front camera
        } else {
            // Example: a back camera with orientation 90 at rotation 90 gives (90-90+360)%360 = 0;
            // the +360 keeps the dividend non-negative.
            displayOrientation = (camInfo.orientation - rotation + 360) % 360;
        }

        // 相机图片的方向
        mDisplayOrientation = camInfo.orientation - rotation + 360;
        mDisplayOrientation %= 360;
        mLayoutOrientation = rotation;

        // Set the camera display orientation if the camera is not null
        if (mCamera != null) {
            // This only affects how the preview is drawn; the saved image is rotated separately in
            // savePic.
            mCamera.setDisplayOrientation(displayOrientation);
        }
    }

    // Setup our camera instance to use to best scale for the preview
    final void setupCamera() {
        // All changes are made on one Parameters copy and take effect only when setParameters runs
        // at the end.
        Camera.Parameters cameraParams = mCamera.getParameters();
        // Determine which preview and picture sizes are best to use
        Camera.Size bestPreviewSize = determineBestPreviewSize(cameraParams);
        Camera.Size bestPictureSize = determineBestPictureSize(cameraParams);

        Logger2.debug(TAG, "setupCamera: bestPreviewSize, width: " + bestPreviewSize.width + ", height: " + bestPreviewSize.height);
        Logger2.debug(TAG, "setupCamera: bestPictureSize, width: " + bestPictureSize.width + ", height: " + bestPictureSize.height);

        cameraParams.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);

        // 设置照片尺寸，过小时改用第一个宽高都大于 300 的尺寸
        int w = bestPictureSize.width;
        int h = bestPictureSize.height;
        // If the chosen picture size is under 300 px on either side, the first supported size over
        // 300 on both sides replaces it; if no size qualifies, the small size is kept.
        if (w < 300 || h < 300) {
            for (Camera.Size size : cameraParams.getSupportedPictureSizes()) {
                if (size.width > 300 && size.height > 300) {
                    w = size.width;
                    h = size.height;
                    break;
                }
            }
        }

        cameraParams.setPictureSize(w, h);
        Logger2.debug(TAG, "setupCamera: bestPreviewSize, w: " + w + ", h: " + h);

        // Set continuous picture focus, if it's supported
        if (cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // Apply the flash mode if it's supported
        List<String> supportedFlashModes = cameraParams.getSupportedFlashModes();
        // getSupportedFlashModes can return null, for example on cameras without a flash. The
        // title bar's right view is shown only when the current mode can be applied.
        if (supportedFlashModes != null && supportedFlashModes.contains(mFlashMode)) {
            cameraParams.setFlashMode(mFlashMode);
            getBaseTitleBar().showRightTextView();
        } else {
            getBaseTitleBar().hiddenRightTextView();
        }

        // Raw parameter key that sets the JPEG compression quality of the captured picture to 70.
        cameraParams.set("jpeg-quality", 70);
        cameraParams.setPictureFormat(ImageFormat.JPEG);
        mCamera.setParameters(cameraParams);
    }

    // Determine the best preview size for the camera
    private Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPreviewSizes(), WIDTH_THRESHOLD_PREVIEW);
    }

    private Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPictureSizes(), WIDTH_THRESHOLD_PICTURE);
    }

    /**
     * 通过best 测量previewSie 是否符合标准
     */
    private Camera.Size determineBestSize(List<Camera.Size> sizes, int widthThreshold) {
        Camera.Size bestSize = null;

        for (Camera.Size currentSize : sizes) {
            // Integer division makes this an approximate 4:3 test. 1280x960 gives 320 == 320;
            // 1920x1080 gives 480 vs 360 and is skipped; 1281x960 also passes, because 1281/4 is
            // 320.
            boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
            // first 4:3 size, then only narrower ones that still exceed the threshold
            boolean isBetterSize = (bestSize == null
                    || (currentSize.width < bestSize.width && currentSize.width > widthThreshold));

            // Trace with threshold 1280 and sizes 1600x1200, 1280x960, 2048x1536: 1600x1200 is
            // taken first. 1280x960 is narrower but not above 1280, and 2048x1536 is not narrower,
            // so 1600x1200 is returned.
            if (isDesiredRatio && isBetterSize) {
                bestSize = currentSize;
            }
        }

        if (bestSize == null) {
            Logger2.warn(TAG, "determineBestSize: cannot find the best camera size");
            // When no size passes the 4:3 test, the last listed size is used.
            bestSize = sizes.get(sizes.size() - 1);
        }

        return bestSize;
    }

    // Restart the camera preview
    final void restartPreview() {
        // 停止预览
        stopCameraPreview();
        // The camera must be released before it can be opened again. It is null when it could not
        // be opened again after a stop.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }

        // Acquire the camera and start the preview
        if (!getCamera(mCameraID)) {
            showOpenCameraFailDialog();
        } else {
            startCameraPreview();
        }
    }

    private void showOpenCameraFailDialog() {
        Dialog dialog = mMeiyaDialogHelper.createDialog(
                getActivity().getString(R.string.camera_permision_forbid),
                "设置", new OpenSettingsClickListener(this),
                "取消", new CancelClickListener(this));
        // The dialog cannot be dismissed by the back key or an outside touch, so the user must
        // pick one of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the front-facing constant as the id when the device reports a front camera feature;
     * otherwise it falls back to getBackCameraID.
     */
    final int getFrontCameraID() {
        PackageManager pckMgr = getActivity().getPackageManager();
        boolean frontCam = pckMgr.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        int ans = frontCam ? Camera.CameraInfo.CAMERA_FACING_FRONT : getBackCameraID();
        return ans;
    }

    final int getBackCameraID() {
        // The facing constant is used directly as the camera id.
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }


    // Take a picture and handle it in our callback function below
    final void takePicture() {
        // Ignored while a shot is in progress or when no camera is open, for example after a
        // failed open or after onStop.
        if (mIsTakingPicture || mCamera == null) {
            return;
        }
        mIsTakingPicture = true;
        // 锁定屏幕方向
        mOrientationListener.lockOrientation();
        // 照相
        mCamera.takePicture(null, null, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mOrientationListener.enable();
    }

    @Override
    public void onStop() {
        Logger2.debug(TAG, "onStop: ");
        // Releasing the camera here frees it for other apps; it is opened again in surfaceCreated
        // when the preview surface is recreated.
        mOrientationListener.disable();

        stopCameraPreview();

        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        super.onStop();
    }

    // 测试是否可以使用相机，这里捕获异常，在有些手机上其它应用在使用相机时，
    // 本应用相机不能使用，但commit相机对象时不会报错，为了将此部分内容去除单独测试
    public boolean isCameraCanUse() {
        // Opens the default camera with Camera.open(), writes its parameters back and releases it.
        // Any exception, including one caused by a null result when there is no default camera,
        // yields false. The local mCamera shadows the field, so the fragment's camera is
        // untouched.
        boolean canUse = true;   //表示可以使用
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        //这块一定要关掉相机，否则是被占用的
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored first because startCameraPreview attaches it. The probe releases
        // its camera before getCamera opens mCameraID, and either failure shows the same dialog.
        mSurfaceHolder = holder;
        if (!isCameraCanUse()) {
            showOpenCameraFailDialog();
        } else if (!getCamera(mCameraID)) {
            showOpenCameraFailDialog();
        } else {
            startCameraPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Left empty; the camera is stopped and released in onStop instead.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    // 拍照回调，在后台保存照片
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Decoding and saving run off the UI thread; the task receives this fragment and the JPEG
        // bytes.
        runInBackground(new SavePictureTask(this, data));
    }

    /**
     * This helper and the ones below post to the UI thread because they are called from the
     * background save.
     */
    void returnTakePicFailed() {
        Runnable action = new TakePictureFailedRunnable(this);
        runOnUiThread(action);
    }

    // 在主线程返回照片结果
    void returnPhotoUri() {
        runOnUiThread(new ReturnPhotoUriRunnable(this));
    }

    // 开启 加载进度条
    void showLoadingDialog(String message) {
        runOnUiThread(new ShowLoadingRunnable(this, message));
    }

    // 隐藏 加载进度条
    void hideLoadingDialog() {
        runOnUiThread(new HideLoadingRunnable(this));
    }

    // 保存照片
    boolean savePic(byte[] data) {
        boolean ans;
        // 相机方向
        // Convert ByteArray to Bitmap + rotate + square
        int rotation = (mDisplayOrientation + mOrientationListener.getOrientation() + mLayoutOrientation) % 360;

        Bitmap bitmap = ImageScanHelper.decodeSampledBitmap(getActivity(), data);
        Logger2.debug(TAG, "onPictureTaken: source, (" + bitmap.getWidth() + ", " + bitmap.getHeight() + ")");

        // Both helpers recycle their input, so only the returned bitmap may be used afterwards.
        bitmap = rotateAndRecycleSource(rotation, bitmap);

        bitmap = squareAndRecycleSource(bitmap);

        // Save to disk
        File savePath = new File(mSavePath);
        // Missing parent directories are created. The result of mkdirs is not checked, so a
        // failure surfaces as an exception from BitmapWriter, which makes the method return false.
        if (!savePath.getParentFile().exists()) {
            savePath.getParentFile().mkdirs();
        }

        try {
            BitmapWriter.save(bitmap, savePath);
            ans = true;
        } catch (Exception e) {
            Logger2.error(TAG, "onPictureTaken: ", e);
            ans = false;
        }
        return ans;
    }

    // 根据方向旋转图片
    Bitmap rotateAndRecycleSource(int rotation, Bitmap source) {
        Logger2.debug(TAG, "rotateAndRecycleSource: rotation " + rotation);
        // At rotation 0 the same bitmap is returned and is not recycled.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap tmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
            source.recycle();
            source = tmp;
        }
        return source;
    }

    // 将图片转成正方形
    Bitmap squareAndRecycleSource(Bitmap source) {
        // The side is the shorter edge and the crop starts at the top-left; for example, 960x1280
        // becomes 960x960 taken from the top 960 rows.
        int side = source.getHeight() > source.getWidth() ? source.getWidth() : source.getHeight();
        Bitmap tmp2 = Bitmap.createBitmap(source, 0, 0, side, side);
        source.recycle();
        source = tmp2;
        Logger2.debug(TAG, "squareAndRecycleSource: square (" + source.getWidth() + ", " + source.getHeight() + ")");
        return source;
    }
}
