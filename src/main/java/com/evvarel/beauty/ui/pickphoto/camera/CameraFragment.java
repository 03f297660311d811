/*
 * Runs a square photo capture screen on the legacy Camera API. surfaceCreated stores the preview
 * holder, opens the selected camera and starts the preview; the toolbar can switch cameras, which
 * reopens the camera through restartPreview, or change the flash, which reapplies parameters
 * through setupCamera. onStop stops and releases the camera. A capture goes through takePicture
 * and then onPictureTaken, which decodes, rotates, square-crops and writes the JPEG on a
 * background task, then posts the save path or a failure to the result callback on the UI thread.
 * Camera id, flash mode and preview height are kept in the saved-instance bundle.
 */
package com.evvarel.beauty.ui.pickphoto.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.ui.ResultCallback;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.beauty.common.util.BitmapFileUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.ui.Base.SingleFragmentActivity;
import com.evvarel.beauty.ui.pickphoto.selector.GalleryManager;
import com.evvarel.beauty.ui.pickphoto.selector.ImageSelector;
import com.evvarel.commons.OneShotLayoutListener;
import com.evvarel.meiya.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraFragment extends BaseFragment implements Camera.PictureCallback, SurfaceHolder.Callback {

    private static final String TAG = "CameraFragment";

    /**
     * Used as the argument key for the target path and again as the key under which returnPhotoUri
     * reports that path.
     */
    public static final String ARG_SAVE_PATH = "save_path";

    /**
     * These keys are written in onSaveInstanceState and read back in init when the fragment is
     * recreated.
     */
    public static final String CAMERA_ID_KEY = "camera_id";
    public static final String CAMERA_FLASH_KEY = "flash_mode";
    public static final String PREVIEW_HEIGHT_KEY = "preview_height";

    /**
     * Used by determineBestSize: a later 4:3 size replaces the current choice only if it is
     * narrower than the choice and still wider than this value.
     */
    private static final int WIDTH_THRESHOLD_PREVIEW = 1280;
    private static final int WIDTH_THRESHOLD_PICTURE = 1280;

    @BindView(R.id.tool_bar_camera)
    MyToolBar mToolBarCamera;
    @BindView(R.id.pv_camera_preview)
    SquareCameraPreview mPvCameraPreview;
    @BindView(R.id.iv_camera_item)
    ImageView mIvCameraItem;
    @BindView(R.id.iv_camera_capture)
    ImageView mIvCameraCapture;
    @BindView(R.id.rl_camera)
    RelativeLayout mRlCamera;

    /**
     * Device orientation source: takePicture locks it before capture, and savePic adds its reading
     * to the rotation it applies.
     */
    private OrientationListener mOrientationListener;
    /**
     * Set by surfaceCreated; startCameraPreview passes it to setPreviewDisplay, so a preview can
     * only start after the surface exists.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Non-null only between a successful getCamera and the next release. The flash toggle,
     * takePicture and stopCameraPreview test it for null before use.
     */
    private Camera mCamera;

    private int mPreviewHeight;
    /**
     * Not saved across recreation, so it starts at 0 in each new instance and initCoverViews
     * measures it after layout.
     */
    private int mCoverHeight;
    /**
     * Holds a CameraInfo facing constant that is also used directly as the camera index for
     * Camera.open and getCameraInfo, so back is 0 and front is 1.
     */
    private int mCameraID;
    private String mFlashMode;
    /**
     * Both orientation fields are computed in determineDisplayOrientation and are read only by
     * savePic.
     */
    private int mDisplayOrientation;
    private int mLayoutOrientation;
    /**
     * Blocks repeated capture taps until startCameraPreview clears it again.
     */
    private boolean mIsTakingPicture;

    String mSavePath;

    DialogFactory mMeiyaDialogHelper;

    /**
     * Hosts this fragment in SingleFragmentActivity with the save path as its only argument; the
     * result comes back under requestCode.
     */
    public static void startAsActivityForResult(Activity activity, String savePath, int requestCode){
        SingleFragmentActivity.startActivityForResult(activity, CameraFragment.class,
                SingleFragmentActivity.singleEntryBundle(ARG_SAVE_PATH, savePath), requestCode);
    }

    public static void startAsActivityForResult(Fragment fragment, String savePath, int requestCode){
        SingleFragmentActivity.startActivityForResult(fragment, CameraFragment.class,
                SingleFragmentActivity.singleEntryBundle(ARG_SAVE_PATH, savePath), requestCode);
    }

    /**
     * Used when the fragment is embedded directly: the result is delivered to onResultCallback
     * instead of an activity result.
     */
    public static CameraFragment newInstance(String savePath, ResultCallback onResultCallback){
        CameraFragment frag = new CameraFragment();
        frag.setArguments(SingleFragmentActivity.singleEntryBundle(ARG_SAVE_PATH, savePath));
        frag.setResultCallback(onResultCallback);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Created on attach; init and onStart enable it and onStop disables it.
        mOrientationListener = new OrientationListener(activity);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_square_camera;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // On a first start the back camera and flash off are used, and mPreviewHeight stays 0.
        if (savedInstanceState == null){
            mCameraID = getBackCameraID();
            mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
        }else {
            mCameraID = savedInstanceState.getInt(CAMERA_ID_KEY);
            mFlashMode = savedInstanceState.getString(CAMERA_FLASH_KEY);
            mPreviewHeight = savedInstanceState.getInt(PREVIEW_HEIGHT_KEY);
        }

        mSavePath = getArguments().getString(ARG_SAVE_PATH);
        // A missing or empty path argument falls back to the default file from ImageSelector.
        if (TextUtils.isEmpty(mSavePath)){
            mSavePath = ImageSelector.getDefaultSaveFile().getAbsolutePath();
        }

        // 开启方向监听器
        mOrientationListener.enable();

        mMeiyaDialogHelper = new DialogFactory(getActivity());

        setTitleBar();

        // Registering the surface callback here, before the surface is created, is what lets
        // surfaceCreated open the camera for this fragment.
        setListeners();

        initCoverViews();

        setupGalleryPicture();

    }

    void setupGalleryPicture(){
        GalleryManager galleryManager = new GalleryManager(getActivity());
        galleryManager.setSelectMode(GalleryManager.SELECT_MODE_DEFAULT);
        new FrescoImageLoader();
        getActivity().getResources().getDimensionPixelSize(R.dimen.gallery_image_w_h);
    }

    /**
     * The preview is 1:1, so the cover height is the preview height minus its width. For example,
     * a 1080-wide, 1440-tall view gives 360, and the overlay is given a top margin of -360.
     */
    void initCoverViews() {
        // 初始化遮盖视图
        if (mCoverHeight == 0) {
            // Sizes are read in a layout callback because the view reports 0 width and height
            // before its first layout pass.
            mPvCameraPreview.getViewTreeObserver().addOnGlobalLayoutListener(new OneShotLayoutListener(mPvCameraPreview) {
                @Override
                public void onLayoutOnce() {
                    int width = mPvCameraPreview.getWidth();
                    mPreviewHeight = mPvCameraPreview.getHeight();
                    // 因为预览是1:1，因此相差部分即遮盖部分高度
                    mCoverHeight = mPreviewHeight - width;
                    Logger.debug(TAG, "onGlobalLayout: preview width " + width + " height " + mPreviewHeight);
                    Logger.debug(TAG, "onGlobalLayout: mCoverHeight " + mCoverHeight);
                    RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) mRlCamera.getLayoutParams();
                    // 将遮盖向上移动使之正好掩盖相差部分
                    llp.topMargin = -mCoverHeight;
                    // Changing topMargin alone has no visible effect until a new layout pass runs.
                    mRlCamera.requestLayout();
                    // 强制重绘
                    mRlCamera.invalidate();
                }
            });
        } else {
            // 将遮盖向上移动使之正好掩盖相差部分
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) mRlCamera.getLayoutParams();
            // Without a requestLayout call in this branch, the margin is applied on the next
            // layout pass.
            llp.topMargin = -mCoverHeight;
        }
    }

    void setListeners(){
        // 增加SurfaceHolder控制监听器
        mPvCameraPreview.getHolder().addCallback(this);

        mToolBarCamera.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            public void onTitleClick(View view) {

                // Front (1) switches to back; anything else switches to front. On a device without
                // a front camera feature, getFrontCameraID returns back, so the tap simply reopens
                // the back camera.
                if (mCameraID == 1){
                    mCameraID = getBackCameraID();
                }else {
                    mCameraID = getFrontCameraID();
                }

                // The switch needs a full close and reopen because the id is bound at Camera.open.
                restartPreview();
            }

            @Override
            public void onLeftClick(View view) {
                getActivity().onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                // Only ON and OFF are toggled; any other mode string is left unchanged. The icon
                // shows the state the flash is switched to.
                if (mFlashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON)) {
                    mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
                    mToolBarCamera.setRightDrawable(getResources().getDrawable(R.mipmap.ic_camera_flash_close));
                } else if (mFlashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_OFF)){
                    mFlashMode = Camera.Parameters.FLASH_MODE_ON;
                    mToolBarCamera.setRightDrawable(getResources().getDrawable(R.mipmap.ic_camera_flash_open));
                }

                // An open camera gets the new mode at once through setupCamera. Otherwise the mode
                // is applied by the next startCameraPreview.
                if (mCamera != null) {
                    setupCamera();
                }
            }
        });

        mIvCameraCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                takePicture();
            }
        });

        mIvCameraItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().onBackPressed();
            }
        });
    }

    private void setTitleBar() {
        mToolBarCamera.setLeftDrawable(getResources().getDrawable(R.mipmap.ic_camera_close));
        mToolBarCamera.setTitleDrawable(getResources().getDrawable(R.mipmap.ic_camera_switch));
        mToolBarCamera.setRightDrawable(getResources().getDrawable(R.mipmap.ic_camera_flash_close));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CAMERA_ID_KEY, mCameraID);
        outState.putString(CAMERA_FLASH_KEY, mFlashMode);
        outState.putInt(PREVIEW_HEIGHT_KEY, mPreviewHeight);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns false on any exception from opening, such as the camera being busy or permission
     * being denied. On success the preview view is handed the same instance, and the caller
     * chooses what to do on failure.
     */
    private boolean getCamera(int cameraID) {
        Logger.debug(TAG, "getCamera: get camera with id " + cameraID);
        boolean isSuccess = true;
        try {

            mCamera = Camera.open(cameraID);
            mPvCameraPreview.setCamera(mCamera);

        } catch (Exception e){
            Logger.errorWithThrowable(TAG, "getCamera: Can't open camera with id " + cameraID, e);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Requires mCamera to be open and mSurfaceHolder to be set. Orientation and parameters are
     * applied before the preview starts, and the capture guard is cleared so a restarted preview
     * can take pictures again.
     */
    private void startCameraPreview(){
        mIsTakingPicture = false;
        determineDisplayOrientation();
        setupCamera();
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Logger.errorWithThrowable(TAG, "startCameraPreview: Can't start camera preview due to IOException", e);
            e.printStackTrace();
        }
    }

    /**
     * Only stops the preview and detaches the camera from the view; releasing it is left to the
     * caller, as restartPreview and onStop do.
     */
    private void stopCameraPreview(){
        if (mCamera != null){
            mCamera.setPreviewCallback(null);
        }

        if (mCamera != null){
            // 停止预览
            mCamera.stopPreview();
        }
        if (mPvCameraPreview != null){
            mPvCameraPreview.setCamera(null);
        }
    }

    /**
     * For example, with a back sensor mounted at 90 and the screen at ROTATION_0, the preview gets
     * (90 - 0 + 360) % 360 = 90. A front sensor at 270 gives (270 + 0) % 360 = 270, and then (360
     * - 270) % 360 = 90 after mirroring.
     */
    private void determineDisplayOrientation() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraID, cameraInfo);

        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int desiredDegrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                desiredDegrees = 0;
                break;
            case Surface.ROTATION_90:
                desiredDegrees = 90;
                break;
            case Surface.ROTATION_180:
                desiredDegrees = 180;
                break;
            case Surface.ROTATION_270:
                desiredDegrees = 270;
                break;
        }

        int displayOri;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOri = (cameraInfo.orientation + desiredDegrees) % 360;
            displayOri = (360 - displayOri) % 360; // compensate the mirror
        } else { // back-facing
            displayOri = (cameraInfo.orientation - desiredDegrees + 360) % 360;
        }


        // The value kept for the saved photo uses the back-facing formula for either camera. A
        // front sensor at 270 with the screen at 0 stores 270 here, while the preview gets 90.
        mDisplayOrientation = (cameraInfo.orientation - desiredDegrees + 360) % 360;
        mLayoutOrientation = desiredDegrees;

        // 设置预览角度
        if (mCamera != null) {
            // setDisplayOrientation changes only the on-screen preview, not the JPEG bytes from
            // takePicture, which is why savePic rotates the decoded bitmap itself.
            mCamera.setDisplayOrientation(displayOri);
        }
    }

    /**
     * Requires an open mCamera. All settings are gathered in one Parameters object and applied
     * with a single setParameters call.
     */
    private void setupCamera(){
        Camera.Parameters params = mCamera.getParameters();

        Camera.Size bestPreviewSize = determineBestPreviewSize(params);
        Camera.Size bestPictureSize = determineBestPictureSize(params);

        Logger.debug(TAG, "setupCamera: bestPreviewSize, width: " + bestPreviewSize.width
                + ", height: " + bestPreviewSize.height);
        Logger.debug(TAG, "setupCamera: bestPictureSize, width: " + bestPictureSize.width
                + ", height: " + bestPictureSize.height);

        // 设置预览大小
        params.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);


        int w = bestPictureSize.width;
        int h = bestPictureSize.height;

        // If the chosen picture size is below 300 on either side, the first listed size larger
        // than 300 on both sides is used instead. If no size qualifies, the small size is kept.
        if (w < 300 || h < 300) {
            // only check for too small because we should prefer top-most

            List<Camera.Size> sizes = params.getSupportedPictureSizes();
            for (Camera.Size s : sizes) {
                if (s.width > 300 && s.height > 300) {
                    w = s.width;
                    h = s.height;
                    break;
                }
            }
        }

        // 设置图片大小
        params.setPictureSize(w, h);
        Logger.debug(TAG, "setupCamera: bestPreviewSize, w: " + w + ", h: " + h);

        // 对焦
        List<String> focusModes = params.getSupportedFocusModes();
        // Continuous-picture focus is set only when supported; otherwise the camera keeps its
        // default focus mode.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // 设置闪光
        List<String> flashModes = params.getSupportedFlashModes();
        // getSupportedFlashModes returns null for a camera without flash, so the control is hidden
        // in that case and also when the current mode is not supported.
        if (flashModes != null && flashModes.contains(mFlashMode)) {
            params.setFlashMode(mFlashMode);
            mToolBarCamera.showFlashEnabled();
        }else {
            mToolBarCamera.hideFlashControl();
        }

        // The camera encodes at quality 70; savePic later re-encodes the cropped bitmap at 80.
        params.set("jpeg-quality", 70);
        params.setPictureFormat(ImageFormat.JPEG);

        // 至此需要设置的都已经设置好了，将参数设置到相机中
        mCamera.setParameters(params);
    }

    private Camera.Size determineBestPreviewSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPreviewSizes(), WIDTH_THRESHOLD_PREVIEW);
    }

    private Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPictureSizes(), WIDTH_THRESHOLD_PICTURE);
    }

    /**
     * The ratio test uses integer division: 1280x960 gives 320 == 320 and counts as 4:3, while
     * 1920x1080 gives 480 against 360 and does not. With sizes listed as 4000x3000, 1600x1200,
     * 1024x768 and a threshold of 1280, 4000 is taken first, 1600 replaces it, and 1024 is
     * rejected, so the result is 1600x1200.
     */
    private Camera.Size determineBestSize(List<Camera.Size> sizes, int widthThreshold) {
        Camera.Size bestSize = null;
        for (Camera.Size currentSize : sizes) {
            boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
            // the first 4:3 size is taken, later ones replace it when narrower but still above the threshold
            boolean isBetterSize = (bestSize == null)
                    || (currentSize.width < bestSize.width && currentSize.width > widthThreshold);
            if (isDesiredRatio && isBetterSize) {
                bestSize = currentSize;
            }
        }

        // If no size is 4:3, the last listed size is returned.
        if (bestSize == null) {
            Logger.error(TAG, "determineBestSize: cannot find the best camera size");
            return sizes.get(sizes.size() - 1);
        }

        return bestSize;
    }

    /**
     * The current camera is released before it is reopened because Camera.open fails while the
     * same camera is still held. The holder from the earlier surfaceCreated is reused.
     */
    private void restartPreview() {
        stopCameraPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }

        if (!getCamera(mCameraID)) {
            showOpenCameraFailDialog();
        } else {
            startCameraPreview();
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. The user must either open this
     * app's system settings page or finish the activity.
     */
    private void showOpenCameraFailDialog(){
        Dialog dialog = mMeiyaDialogHelper.showAlertDialog(getActivity().getString(R.string.camera_permision_forbid), "设置", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(intent);
            }
        }, "取消", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private int getFrontCameraID() {

        PackageManager pm = getActivity().getPackageManager();

        // Returns the front facing constant as the index when the device reports a front camera,
        // otherwise the back id.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) ? Camera.CameraInfo.CAMERA_FACING_FRONT : getBackCameraID();
    }

    private int getBackCameraID() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Only the JPEG callback is requested; shutter, raw and postview are null. The guard and the
     * orientation lock both take effect before the capture begins.
     */
    private void takePicture() {
        if (mIsTakingPicture || mCamera == null) {
            return;
        }
        mIsTakingPicture = true;
        mOrientationListener.lockOrientation();
        mCamera.takePicture(null, null, null, this);
    }

    /**
     * Turns the listener back on after onStop disabled it; init also enables it on first creation.
     */
    @Override
    public void onStart() {
        super.onStart();
        mOrientationListener.enable();
    }

    /**
     * Releasing the camera here lets other apps use it. It is opened again when surfaceCreated
     * next runs.
     */
    @Override
    public void onStop() {
        Logger.debug(TAG, "onStop: ");
        mOrientationListener.disable();
        stopCameraPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        super.onStop();
    }

    /**
     * Probes the default camera by opening it and writing back its own parameters, then releases
     * it. Camera.open() returns null when there is no back-facing camera, so getParameters throws
     * and the probe reports false, as it does for any other exception.
     */
    public boolean isCameraCanUse() {
        boolean canUse = true;
        // This local shadows the field, so the probe never touches the fragment's open camera.
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * The holder is stored first because startCameraPreview needs it. The probe releases its
     * camera before getCamera opens the selected one.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (!isCameraCanUse()) {
            showOpenCameraFailDialog();
        } else {
            if (!getCamera(mCameraID)) {
                showOpenCameraFailDialog();
            } else {
                startCameraPreview();
            }
        }
    }

    /**
     * Both empty: stopping and releasing are done in onStop, not when the surface changes or goes
     * away.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Decoding and writing run in a background task. Each UI step inside it is posted to the UI
     * thread by its helper, so the dialog calls may run in the order they were posted rather than
     * at once.
     */
    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog("正在保存...");
                boolean saveRet = savePic(data);
                hideLoadingDialog();
                if (saveRet){
                    returnPhotoUri();
                }else {
                    returnTakePicFailed();
                }
            }
        });
    }

    /**
     * Failures are delivered on the UI thread through the fail variant of the result callback.
     */
    void returnTakePicFailed(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invokeOnResultCallbackFail("Take picture failed.");
            }
        });
    }

    /**
     * Success returns a single-entry bundle with ARG_SAVE_PATH mapped to the file that was just
     * written.
     */
    void returnPhotoUri(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invokeOnResultCallback(Activity.RESULT_OK, singleEntry(CameraFragment.ARG_SAVE_PATH,
                        mSavePath));
            }
        });
    }

    /**
     * Both dialog helpers post to the UI thread, so they can be called from the background task.
     */
    void showLoadingDialog(final String msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(msg);
            }
        });
    }

    void hideLoadingDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    /**
     * For example, a mDisplayOrientation of 90 with a listener reading of 0 and a layout rotation
     * of 0 gives 90. A 4000x3000 bitmap is then rotated to 3000x4000 and cropped to 3000x3000
     * before it is written. Returns false only when the JPEG write throws.
     */
    boolean savePic(byte[] data){

        boolean saveRet;
        // rotationCompensation为应该顺时针旋转的度数而非逆时针
        int rotationCompensation = (mDisplayOrientation + mOrientationListener.getOrientation() + mLayoutOrientation) % 360;
        Bitmap bitmap = MediaStoreHelper.decodeBitmap(getActivity(), data);
        Logger.debug(TAG, "onPictureTaken: source, " +
                "(" + bitmap.getWidth() + ", " + bitmap.getHeight() + ")");



        // 旋转图片使之与用户观察到的方向保持一致
        bitmap = rotateAndRecycleSource(rotationCompensation, bitmap);

        // 剪裁得正方形图片
        Bitmap squared = squareAndRecycleSource(bitmap);

        // 保存图片
        File file = new File(mSavePath);
        // Missing parent directories are created so that the file write can succeed.
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }

        try {
            BitmapFileUtils.saveJpeg(squared, file, 80);
            saveRet = true;
        }catch (Exception e){
            Logger.errorWithThrowable(TAG, "onPictureTaken: ", e);
            saveRet = false;
        }

        return saveRet;
    }

    /**
     * 调整Bitmap旋转角度
     * @param rotation 需要顺时针旋转的角度
     * @param source bitmap
     */
    Bitmap rotateAndRecycleSource(int rotation, Bitmap source){
        Logger.debug(TAG, "rotateAndRecycleSource: rotation " + rotation);
        Bitmap ret = source;
        // At 0 degrees the source itself is returned and not recycled; otherwise the source is
        // recycled, so callers must use only the returned bitmap.
        if (rotation != 0){
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // 将source旋转为rotated，旋转后图像应该是符合用户预览中看到的
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
            source.recycle();
            ret = rotated;
        }

        return ret;
    }

    Bitmap squareAndRecycleSource(Bitmap source){
        // The side is the shorter dimension, and the crop is anchored at the top-left corner, so a
        // tall image keeps its top part.
        int size = source.getHeight() > source.getWidth() ? source.getWidth() : source.getHeight();
        Bitmap square = Bitmap.createBitmap(source, 0, 0, size, size);
        // The source is always recycled, so only the returned square is valid afterwards.
        source.recycle();
        Logger.debug(TAG, "squareAndRecycleSource: square " +
                "(" + square.getWidth() + ", " + square.getHeight() + ")");
        return square;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base class inflates the layout from setContentLayout; binding here fills the
        // @BindView fields from that view.
        ButterKnife.bind(this, view);
        return view;
    }
}
