/*
 * Runs a live camera and microphone stream by tying camera preview, microphone capture, audio and
 * video encoders and a muxer into one controller. A caller builds it either audio-only or with the
 * preview views, then calls prepare once to create the settings, the StreamingSession, the muxer,
 * the face-beauty processor, the encoders and the microphone streamer. After that, resume starts
 * the camera, startStreaming starts the muxer and then the audio or video pipeline, and
 * stopStreaming or pause tears them down. Camera, microphone and processor callbacks feed frames
 * into the encoders. Muxer callbacks become STATE codes for the listener, and sending-buffer
 * events may change the video quality through the profile. The shared flags recordingEnabled,
 * initialized, disconnected and needUpdateProfile decide which of these steps run.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.av.StreamingControlListener;
import com.qiniu.pili.droid.streaming.av.StreamingSession;
import com.qiniu.pili.droid.streaming.av.StreamingSession.MuxerState;
import com.qiniu.pili.droid.streaming.av.StreamingSession.MuxerStatusListener;
import com.qiniu.pili.droid.streaming.av.audio.AudioConfigFactory;
import com.qiniu.pili.droid.streaming.av.audio.AudioEncoder;
import com.qiniu.pili.droid.streaming.av.audio.HwAudioEncoder;
import com.qiniu.pili.droid.streaming.av.audio.soft.SoftAudioEncoder;
import com.qiniu.pili.droid.streaming.av.muxer.AudioOnlyMuxer;
import com.qiniu.pili.droid.streaming.av.muxer.AvMuxer;
import com.qiniu.pili.droid.streaming.av.muxer.Muxer;
import com.qiniu.pili.droid.streaming.av.muxer.VideoOnlyMuxer;
import com.qiniu.pili.droid.streaming.av.video.EncoderParamsHolder;
import com.qiniu.pili.droid.streaming.av.video.HwVideoEncoder;
import com.qiniu.pili.droid.streaming.av.video.VideoEncoder;
import com.qiniu.pili.droid.streaming.av.video.VideoEncoder.VideoEncodeConfig;
import com.qiniu.pili.droid.streaming.av.video.soft.SoftVideoEncoder;
import com.qiniu.pili.droid.streaming.av.video.soft.SoftVideoEncoderFallback;
import com.qiniu.pili.droid.streaming.cam.CameraInfoProvider;
import com.qiniu.pili.droid.streaming.cam.CameraPreviewManager;
import com.qiniu.pili.droid.streaming.cam.CameraPreviewManager.CameraEventListener;
import com.qiniu.pili.droid.streaming.common.StreamingDefaults;
import com.qiniu.pili.droid.streaming.common.StreamingUtils;
import com.qiniu.pili.droid.streaming.core.NativeLogConfig;
import com.qiniu.pili.droid.streaming.microphone.MicrophoneStreamer;
import com.qiniu.pili.droid.streaming.microphone.MicrophoneStreamer.MicrophoneEventListener;
import com.qiniu.pili.droid.streaming.processing.FaceBeautyProcessor;
import com.qiniu.pili.droid.streaming.processing.FaceBeautyProcessor.ProcessingListener;
import com.qiniu.pili.droid.streaming.qos.QosMonitor;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 聚合各个子系统的功能，是对外的总接口。
 * 对接摄像头、音视频编码、推流全流程。
 */
@Deprecated
public final class CameraStreamingManager implements
        StreamingControlListener, MuxerStatusListener, CameraEventListener, MicrophoneEventListener, ProcessingListener {

    /**
     * Snapshot of the profile's current video quality, taken just before onStateHandled is called,
     * so handleStreamingState can tell whether the listener changed the quality.
     */
    private int currentVideoQuality;
    /**
     * True once muxer.start succeeded and until stopStreaming or pause clears it; initializeVideo
     * also copies the new encoder's running state into it. It is volatile so that writes made on
     * one thread are seen by callbacks on other threads.
     */
    private volatile boolean recordingEnabled;

    /**
     * prepare does its work only while this is false. pause resets it so the next prepare builds a
     * fresh session, muxer and encoders.
     */
    private boolean initialized = false; // 是否有正确的初始化
    /**
     * True only while handleStreamingState waits for the listener or a pause-and-reconfigure is
     * pending. While it is set, notifyProfileChanged accepts a new profile and onMuxerStateChanged
     * sends nothing to the listener.
     */
    private boolean needUpdateProfile = false; // 是否需要更新编码配置
    /**
     * Set by IOERROR, TIMEOUT, DISCONNECTED and UNAUTHORIZED_URL, and cleared by PREPARING or by
     * handleDisconnectRecovery; while it is set, buffer-level quality events are ignored.
     */
    private boolean disconnected = false; // 是否曾经断开

    /**
     * Handshake counter for tryResumeStreaming: the first arrival only increments it, and the
     * second arrival resumes the video and resets it to 0.
     */
    private volatile int resumeStreamingCount = 0;
    /**
     * Raised by AUDIO_RECORDING_EXCEPTION and consumed on the following SHUTDOWN by
     * handleDisconnectRecovery.
     */
    private boolean audioRecordingFailed = false;
    /**
     * Lets onExitDone enter tryResumeStreaming only once per pending resume; it is cleared when
     * the resume completes or is found unnecessary.
     */
    private boolean streamingResumePending = false;

    /**
     * Application context taken in initialize, so the manager does not hold an Activity; destroy
     * sets it to null.
     */
    private Context appContext;
    /**
     * Stays null for the audio-only constructors; most camera-facing methods treat null as
     * audio-only and return early or throw.
     */
    private CameraPreviewManager cameraManager;
    private MicrophoneStreamer microphoneStreamer;
    /**
     * Picks the muxer class, the encoder classes and which native libraries must be loaded; see
     * the isSoftware/isAudioOnly/isVideoOnly helpers.
     */
    private EncodingType encodingType;

    /**
     * Rebuilt by initializeMuxer on prepare and on every updateEncodingType.
     */
    private Muxer muxer;
    private VideoEncoder videoEncoder;
    private AudioEncoder audioEncoder;
    /**
     * Created fresh by initializeEncodingSession on each prepare, so it is null until the first
     * prepare.
     */
    private StreamingSession encodingConfig; // 单次推流音视频编码配置
    private AudioConfigFactory audioConfig;  // 单次推流音频设置
    private FaceBeautyProcessor faceBeautyProcessor;

    private StreamingProfile streamingProfile;
    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting microphoneSetting;

    private StreamingStateListener stateListener;
    private StreamingSessionListener sessionListener;
    private StreamingPreviewCallback previewCallback;
    private StreamStatusCallback statusCallback;

    /**
     * Audio-only manager: initialize leaves cameraManager null and encodingType HW_AUDIO_CODEC.
     */
    public CameraStreamingManager(Context context) {
        initialize(context);
    }

    /**
     * Audio-only manager with a chosen codec. The type is stored before the check, and any type
     * other than HW_AUDIO_CODEC or SW_AUDIO_CODEC ends in IllegalStateException.
     */
    public CameraStreamingManager(Context context, EncodingType encodingType) {
        initialize(context);
        this.encodingType = encodingType;
        if (!isAudioOnly()) {
            throw new IllegalStateException("Wrong Encoding Type. Ony SW_AUDIO_CODEC and SW_AUDIO_CODEC " +
                    "are accept in this ctor");
        }
    }

    /**
     * Camera manager: both views are required, and the preview manager reports camera events back
     * to this object. The default type is hardware video with hardware audio.
     */
    public CameraStreamingManager(Context context, AspectFrameLayout afl, GLSurfaceView glsv) {
        initialize(context);

        if (afl == null || glsv == null) {
            throw new IllegalStateException("Error, Illegal AspectFrameLayout Or GLSurfaceView! Cannot be null!");
        }

        cameraManager = new CameraPreviewManager(context, afl, glsv, this);
        encodingType = EncodingType.HW_VIDEO_WITH_HW_AUDIO_CODEC;
    }

    public CameraStreamingManager(Context context, AspectFrameLayout afl, GLSurfaceView glsv,
                                  EncodingType encodingType) {
        // Builds the camera manager first, then replaces the default encoding type with the one
        // given.
        this(context, afl, glsv);
        this.encodingType = encodingType;
    }

    public final void setStreamingStateListener(StreamingStateListener stateListener) {
        if (stateListener == null) {
            throw new IllegalArgumentException("Error!!! listener cannot be null");
        }
        this.stateListener = stateListener;
    }

    public final void setStreamingSessionListener(StreamingSessionListener streamingSessionListener) {
        if (streamingSessionListener == null) {
            throw new IllegalArgumentException("Error!!! listener cannot be null");
        }
        this.sessionListener = streamingSessionListener;
    }

    /**
     * The callback is stored so that encoders created later by initializeVideo receive it; it is
     * also pushed to the current encoder at once.
     */
    public final void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Error!!! callback cannot be null");
        }
        previewCallback = callback;
        if (videoEncoder != null) {
            videoEncoder.setStreamingPreviewCallback(callback);
        }
    }

    /**
     * Goes straight to the preview manager; in audio-only mode the call is only logged.
     */
    public final void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        if (cameraManager != null) {
            cameraManager.setSurfaceTextureCallback(callback);
        } else {
            Log.e("CameraStreamingManager", "mCameraManager is null");
        }
    }

    public final void setStreamStatusCallback(StreamStatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("StreamStatusCallback is null");
        }

        // The callback is kept for muxers built later by initializeMuxer, and is also given to
        // the current muxer at once.
        statusCallback = callback;
        if (muxer != null) {
            muxer.setStreamStatusCallback(callback);
        }
    }

    /**
     * A null camera setting makes prepare fall back to createDefaultCameraSetting.
     */
    public final boolean prepare(StreamingProfile streamingProfile) {
        return prepare(null, streamingProfile);
    }

    /**
     * Passes a null microphone setting, which becomes createDefaultMicrophoneSetting.
     */
    public final boolean prepare(CameraStreamingSetting camSetting, StreamingProfile streamingProfile) {
        Log.i("CameraStreamingManager", "prepare");
        return prepare(camSetting, null, streamingProfile);
    }

    /**
     * Main setup path; it returns true only on the call that actually initializes, and false on
     * any later call until pause resets initialized.
     */
    public final boolean prepare(CameraStreamingSetting camSetting, MicrophoneStreamingSetting micSetting,
                                 WatermarkSetting watermarkSetting, StreamingProfile streamingProfile) {
        // Throws unless the streaming environment was set up first; initialize runs the same
        // check.
        StreamingEnv.checkInitialized();

        // Null arguments are replaced by defaults before anything reads them, because
        // initializeEncodingSession and initializeVideo read cameraSetting and streamingProfile.
        if (!initialized) {
            if (camSetting != null) {
                cameraSetting = camSetting;
            } else {
                cameraSetting = createDefaultCameraSetting();
            }
            if (streamingProfile != null) {
                this.streamingProfile = streamingProfile;
            } else {
                this.streamingProfile = createDefaultProfile();
            }

            if (micSetting != null) {
                microphoneSetting = micSetting;
            } else {
                microphoneSetting = createDefaultMicrophoneSetting();
            }

            // The session has to exist before the muxer and encoders, and the muxer has to exist
            // before MicrophoneStreamer, which receives it at construction.
            initializeEncodingSession();
            initializeMuxer();

            if (cameraManager != null) {
                // The processor is created before configure because configure takes its renderer;
                // this whole camera block is skipped in audio-only mode.
                faceBeautyProcessor = new FaceBeautyProcessor(appContext, cameraSetting, isSoftwareVideo(), this);
                cameraManager.configure(cameraSetting, watermarkSetting, isSoftwareVideo(),
                        faceBeautyProcessor.getRenderer());
                cameraManager.setFaceBeautyProcessor(faceBeautyProcessor);
                initializeVideo();
            }

            // The microphone streamer keeps the muxer that exists at this moment and reports audio
            // frames back through onAudioFrame.
            microphoneStreamer = new MicrophoneStreamer(muxer, microphoneSetting, this);
            initializeAudio();
            initialized = true;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same as the four-argument prepare with no watermark.
     */
    public final boolean prepare(CameraStreamingSetting camSetting,
                                 MicrophoneStreamingSetting micSetting,
                                 StreamingProfile streamingProfile) {
        return prepare(camSetting, micSetting, null, streamingProfile);
    }

    /**
     * For camera mode the result is whatever the preview manager reports, and READY then arrives
     * later through onCameraReady; audio-only mode reports READY here at once.
     */
    public final boolean resume() {
        Log.i("CameraStreamingManager", "resume");
        StreamingEnv.resume(appContext);
        QosMonitor.getInstance().updateState(3);

        // Rebuilds the audio encoder when it was dropped, for example by handleAudioRecordFailure,
        // or never built because the audio library was missing during prepare.
        if (audioEncoder == null) {
            Log.i("CameraStreamingManager", "try to initializeAudio again");
            initializeAudio();
        }

        if (isAudioOnly()) {
            if (stateListener != null) {
                stateListener.onStateChanged(STATE.READY, null);
            }
            return true;
        } else {
            // The session built in prepare is passed in, so prepare must have run before resume in
            // camera mode.
            return cameraManager.resume(encodingConfig);
        }
    }

    public final void pause() {
        Log.d("CameraStreamingManager", "pause +");
        QosMonitor.getInstance().updateState(2);

        // Cleared before stopStreaming runs, which lets stopStreaming tear down even while a
        // camera switch is in progress (its check is !initialized).
        initialized = false;

        // stopStreaming acts only while recordingEnabled is still true, so it must run before the
        // flag is cleared on the next line.
        stopStreaming();
        recordingEnabled = false;
        if (cameraManager != null) {
            cameraManager.pause();
        }

        StreamingEnv.pause(appContext);

        Log.d("CameraStreamingManager", "pause -");
    }

    /**
     * Releases the preview manager and the processor; the encoders and muxer are left to
     * stopStreaming or pause.
     */
    public final void destroy() {
        Log.d("CameraStreamingManager", "destroy");
        if (cameraManager != null) {
            cameraManager.destroy();
        }
        if (faceBeautyProcessor != null) {
            faceBeautyProcessor.destroy();
        }
        appContext = null;
    }

    /**
     * The onX methods are plain aliases for prepare, resume, pause and destroy.
     */
    public final boolean onPrepare(StreamingProfile streamingProfile) {
        return prepare(streamingProfile);
    }

    public final boolean onPrepare(CameraStreamingSetting camSetting, StreamingProfile streamingProfile) {
        return prepare(camSetting, streamingProfile);
    }


    public final boolean onResume() {
        return resume();
    }

    public final void onPause() {
        pause();
    }

    public final void onDestroy() {
        destroy();
    }

    /**
     * Starts only when the native libraries are loaded, nothing is recording yet, the session is
     * valid, and the preview is ready or there is no camera. In every other case it returns false
     * without side effects.
     */
    public final boolean startStreaming() {
        if (isRecordingSupported()) {
            Log.i("CameraStreamingManager", "startStreaming mRecordingEnabled="
                    + recordingEnabled + ",mIsPreviewReady=" + (cameraManager != null && cameraManager.isPreviewReady())
                    + ",mIsOnlyAudioStreaming=" + (cameraManager == null));
            if (!recordingEnabled && encodingConfig.isValid() && (cameraManager == null || cameraManager.isPreviewReady())) {
                QosMonitor.getInstance().updateState(5);
                return startMuxer();
            }
        }
        return false;
    }

    /**
     * Returns true only when it actually tore the pipelines down. For example, when recording with
     * video while initialized and a camera switch is in progress, it returns false and leaves
     * everything running.
     */
    public final boolean stopStreaming() {
        if (isRecordingSupported()) {
            boolean isCamSwitching = cameraManager != null && cameraManager.isCameraSwitching();
            Log.i("CameraStreamingManager", "stopStreaming mRecordingEnabled:" + recordingEnabled +
                    ",isCamSwitching=" + isCamSwitching + ",mIsInitialized:" + initialized);
            if (recordingEnabled && (isAudioOnly() || !isCamSwitching || !initialized)) {
                QosMonitor.getInstance().updateState(8);
                teardownStreaming();
                recordingEnabled = false;
                return true;
            }
        }
        return false;
    }

    public final boolean turnLightOff() {
        if (cameraManager == null) {
            throw new IllegalStateException("Pure Audio Streaming can't support torch");
        }
        return cameraManager.turnLightOff();
    }

    public final boolean turnLightOn() {
        if (cameraManager == null) {
            throw new IllegalStateException("Pure Audio Streaming can't support torch");
        }
        return cameraManager.turnLightOn();
    }

    /**
     * Toggles between the back and front cameras based on the requested id; any other requested id
     * returns false without switching.
     */
    public final boolean switchCamera() {
        CameraStreamingSetting.CAMERA_FACING_ID facingID;
        if (cameraSetting.getReqCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            facingID = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else if (cameraSetting.getReqCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            facingID = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        } else {
            return false;
        }
        return switchCamera(facingID);
    }

    /**
     * Refused in audio-only mode and while the muxer is CONNECTING, PREPARING or READY. When
     * recording, the camera is paused first; resumeVideoStreaming unpauses it after
     * tryResumeStreaming has seen both onExitDone and onCameraReady.
     */
    public final boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        if (cameraManager == null) {
            Log.i("CameraStreamingManager", "Pure Audio Streaming, can't switch camera!");
            return false;
        }
        if (!isMuxerIdle()) {
            Log.i("CameraStreamingManager", "muxer state:" + encodingConfig.getMuxerState());
            return false;
        }

        Log.i("CameraStreamingManager", "switchCamera mRecordingEnabled:" + recordingEnabled);

        if (recordingEnabled) {
            cameraManager.setPaused(true);
        }

        if (cameraManager.switchCamera(encodingConfig, facingId)) {
            if (faceBeautyProcessor != null) {
                faceBeautyProcessor.onCameraSwitched();
            }
            return true;
        }
        return false;
    }

    /**
     * A null type is ignored. The setting keeps the type so that encoders created later get it in
     * initializeVideo.
     */
    public final void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        if (type == null) {
            return;
        }
        if (cameraSetting != null) {
            cameraSetting.setVideoFilter(type);
        }
        if (faceBeautyProcessor != null) {
            faceBeautyProcessor.setVideoFilterType(type);
        }
        if (videoEncoder != null) {
            videoEncoder.setVideoFilterType(type);
        }
    }

    /**
     * When there is no camera or the preview is not ready, the callback is called synchronously
     * with null instead of a frame.
     */
    public final void captureFrame(int dstWidth, int dstHeight, FrameCapturedCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        if (cameraManager != null && cameraManager.isPreviewReady()) {
            cameraManager.captureFrame(isSoftwareVideo(), dstWidth, dstHeight, callback);
        } else {
            Log.e("CameraStreamingManager", "ERROR. capture failed since:" +
                    ((cameraManager == null) ? "camera manager is null" : "camera is not ready"));
            callback.onFrameCaptured(null);
        }
    }

    public final void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting fbSetting) {
        if (faceBeautyProcessor != null) {
            faceBeautyProcessor.updateFaceBeautySetting(fbSetting);
        }
    }

    public final void setNativeLoggingEnabled(boolean enabled) {
        NativeLogConfig.getInstance().setEnabled(enabled);
    }

    /**
     * Takes effect only while needUpdateProfile is true, that is, from inside onStateHandled.
     * handleStreamingState then reads the replaced profile right after the listener returns.
     */
    public final void notifyProfileChanged(StreamingProfile prof) {
        if (!needUpdateProfile) {
            Log.e("CameraStreamingManager", "Illegal operation!");
        } else {
            streamingProfile = prof;
        }
    }

    /**
     * Also pushes the profile into the session, which exists only after prepare, so this must
     * follow prepare.
     */
    public final void setStreamingProfile(StreamingProfile prof) {
        if (prof == null) {
            throw new IllegalArgumentException("Illegal profile:" + prof);
        }
        streamingProfile = prof;
        encodingConfig.setStreamingProfile(streamingProfile);
    }

    /**
     * Rejects null and the current type. Only the muxer and the video encoder are rebuilt; the
     * audio encoder and the microphone streamer keep what prepare created.
     */
    public final void updateEncodingType(EncodingType type) {
        if (type == null) {
            throw new IllegalArgumentException("Illegal encoding type:" + type);
        }
        if (type == encodingType) {
            throw new IllegalArgumentException("Ignore the same Encoding Type:" + type);
        }
        encodingType = type;
        initializeMuxer();
        initializeVideo();
        boolean isEncodingVideo = isSoftwareVideo();
        if (cameraManager != null) {
            cameraManager.setSoftwareEncoding(isEncodingVideo);
        }
    }

    public final void notifyActivityOrientationChanged() {
        if (cameraManager != null) {
            cameraManager.onActivityOrientationChanged();
        }
        if (faceBeautyProcessor != null) {
            faceBeautyProcessor.onActivityOrientationChanged();
        }
    }

    public final void doSingleTapUp(int x, int y) {
        if (cameraManager != null) {
            Log.i("CameraStreamingManager", "onSingleTapUp x:" + x + ",y:" + y);
            cameraManager.doSingleTapUp(x, y);
        }
    }

    public final void setFocusAreaIndicator(ViewGroup parent, View indicator) {
        if (cameraManager != null) {
            cameraManager.setFocusAreaIndicator(parent, indicator);
        }
    }

    public final void setZoomValue(int zoom) {
        if (cameraManager != null) {
            cameraManager.setZoomValue(zoom);
        }
    }

    /**
     * Returns 0 in audio-only mode, the same as getZoom below.
     */
    public final int getMaxZoom() {
        return (cameraManager != null) ? cameraManager.getMaxZoom() : 0;
    }

    public final int getZoom() {
        return (cameraManager != null) ? cameraManager.getZoom() : 0;
    }

    public final boolean isZoomSupported() {
        return ((cameraManager != null) && cameraManager.isZoomSupported());
    }

    public final void mute(boolean on) {
        if (microphoneStreamer != null) {
            microphoneStreamer.mute(on);
        }
    }

    /**
     * Shared by every constructor: it checks the environment, keeps only the application context,
     * and starts as audio-only with hardware audio until a camera constructor overrides it.
     */
    private void initialize(Context context) {
        Log.i("CameraStreamingManager", StreamingUtils.getVersionInfo());
        StreamingEnv.checkInitialized();
        appContext = context.getApplicationContext();

        cameraManager = null;
        encodingType = EncodingType.HW_AUDIO_CODEC;
    }

    /**
     * Idle means any state other than CONNECTING, PREPARING or READY. For example, STREAMING
     * counts as idle here, so a camera switch is allowed while streaming.
     */
    private boolean isMuxerIdle() {
        return encodingConfig.getMuxerState() != MuxerState.CONNECTING
                && encodingConfig.getMuxerState() != MuxerState.PREPARING
                && encodingConfig.getMuxerState() != MuxerState.READY;
    }

    /**
     * Of the seven types, HW_VIDEO_WITH_HW_AUDIO_CODEC falls into none of these four groups, so it
     * gets AvMuxer, HwVideoEncoder and HwAudioEncoder.
     */
    private boolean isSoftwareVideo() {
        return encodingType == EncodingType.SW_VIDEO_WITH_HW_AUDIO_CODEC
                || encodingType == EncodingType.SW_VIDEO_WITH_SW_AUDIO_CODEC
                || encodingType == EncodingType.SW_VIDEO_CODEC;
    }

    private boolean isSoftwareAudio() {
        return encodingType == EncodingType.SW_VIDEO_WITH_SW_AUDIO_CODEC
                || encodingType == EncodingType.SW_AUDIO_CODEC;
    }

    private boolean isAudioOnly() {
        return encodingType == EncodingType.HW_AUDIO_CODEC
                || encodingType == EncodingType.SW_AUDIO_CODEC;
    }

    private boolean isVideoOnly() {
        return encodingType == EncodingType.SW_VIDEO_CODEC
                || encodingType == EncodingType.HW_VIDEO_CODEC;
    }

    /**
     * When software video is needed but its library is not loaded, this returns without touching
     * videoEncoder, which stays null after the first prepare.
     */
    private void initializeVideo() {
        if (isSoftwareVideo() && !SharedLibraryNameHelper.isVideoLibraryLoaded(true)) {
            return;
        }

        if (isAudioOnly()) {
            Log.w("CameraStreamingManager", "no need initializeVideo");
        } else {
            if (isSoftwareVideo()) {
                if (cameraSetting.isSoftVideoEncoderEnabled()) {
                    videoEncoder = new SoftVideoEncoder();
                } else {
                    videoEncoder = new SoftVideoEncoderFallback();
                }
            } else {
                videoEncoder = new HwVideoEncoder();
            }

            // Copies the new encoder's running state into recordingEnabled, so rebuilding the
            // encoder also resets the recording flag.
            recordingEnabled = videoEncoder.isRunning();
            videoEncoder.setListener(this);
            videoEncoder.setStreamingPreviewCallback(previewCallback);
            videoEncoder.setVideoFilterType(cameraSetting.getVideoFilterType());
            // Hands the profile's encoder parameters to the process-wide holder before any encoder
            // start reads them.
            EncoderParamsHolder.getInstance().setParams(streamingProfile.getEncoderParams());
        }
    }

    /**
     * The muxer type and its audio/video flags follow encodingType. A kept status callback is
     * applied here.
     */
    private void initializeMuxer() {
        if (isAudioOnly()) {
            muxer = new AudioOnlyMuxer();
            muxer.getStreamInfo().hasAudio = true;
            muxer.getStreamInfo().hasVideo = false;
        } else if (isVideoOnly()) {
            muxer = new VideoOnlyMuxer();
            muxer.getStreamInfo().hasAudio = false;
            muxer.getStreamInfo().hasVideo = true;
        } else {
            muxer = new AvMuxer();
            muxer.getStreamInfo().hasAudio = true;
            muxer.getStreamInfo().hasVideo = true;
        }
        // The start time is stamped on every rebuild, so updateEncodingType restarts it.
        muxer.getStreamInfo().startTimeMillis = System.currentTimeMillis();

        if (statusCallback != null) {
            muxer.setStreamStatusCallback(statusCallback);
        }
    }

    /**
     * Audio-only and audio-video types get an encoder; video-only leaves audioEncoder null, so
     * every resume calls this again and only logs a warning.
     */
    private void initializeAudio() {
        if (isSoftwareAudio() && !SharedLibraryNameHelper.isAudioLibraryLoaded(true)) {
            return;
        }

        if (isVideoOnly()) {
            Log.w("CameraStreamingManager", "no need initializeAudio");
        } else {
            if (isSoftwareAudio()) {
                audioEncoder = new SoftAudioEncoder();
            } else {
                audioEncoder = new HwAudioEncoder();
            }
        }
    }

    /**
     * recordingEnabled is set before the pipelines start so that callbacks arriving during startup
     * see streaming as active. In video modes the audio side starts only through
     * onVideoRestartRequested.
     */
    private boolean startMuxer() {
        boolean isOK = muxer.start(encodingConfig);
        Log.i("CameraStreamingManager", "isOK:" + isOK);

        if (isOK) {
            recordingEnabled = true;
            if (isAudioOnly()) {
                startAudioPipeline();
            } else {
                startVideoPipeline();
            }
            return isOK;
        }
        return false;
    }

    /**
     * The muxer is unpaused last so that a pause left by pauseStreaming does not carry over into
     * the next start.
     */
    private void teardownStreaming() {
        stopMicrophoneCapture();
        stopVideoPipeline();
        if (muxer != null) {
            muxer.setPaused(false);
        }
    }

    /**
     * Fills in missing orientation and preview size level, then builds a new session from the
     * profile, the preview ratio and the audio config derived from the audio profile.
     */
    private void initializeEncodingSession() {
        if (streamingProfile.getEncodingOrientation() == null) {
            // With no orientation set, it follows the current screen: landscape gives LAND and
            // anything else gives PORT.
            StreamingProfile.ENCODING_ORIENTATION bestOrientation =
                    StreamingUtils.isLandscape(appContext) ?
                            StreamingProfile.ENCODING_ORIENTATION.LAND : StreamingProfile.ENCODING_ORIENTATION.PORT;
            streamingProfile.setEncodingOrientation(bestOrientation);
        }

        if (cameraSetting.getPrvSizeLevel() == null) {
            cameraSetting.setCameraPrvSizeLevel(StreamingDefaults.PREVIEW_SIZE_LEVEL);
        }

        audioConfig = AudioConfigFactory.fromProfile(streamingProfile.getAudioProfile());
        encodingConfig = new StreamingSession(appContext, this);
        encodingConfig.setPreviewSizeRatio(cameraSetting.getPrvSizeRatio());
        encodingConfig.setStreamingProfile(streamingProfile);
        encodingConfig.setAudioConfig(audioConfig);
    }

    private MicrophoneStreamingSetting createDefaultMicrophoneSetting() {
        MicrophoneStreamingSetting setting = new MicrophoneStreamingSetting();
        setting.setBluetoothSCOEnabled(false);
        return setting;
    }

    /**
     * Default profile values passed straight to StreamingProfile's setters when prepare gets no
     * profile.
     */
    private StreamingProfile createDefaultProfile() {
        StreamingProfile profile = new StreamingProfile();
        profile.setEncodingSizeLevel(1)
                .setAudioQuality(20)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3, 20 * 1000))
                .setVideoQuality(10);
        return profile;
    }

    /**
     * Default camera: back facing, continuous focus, and the library's default preview ratio and
     * size level.
     */
    private CameraStreamingSetting createDefaultCameraSetting() {
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        cameraStreamingSetting.setContinuousFocusModeEnabled(true)
                .setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setCameraPrvSizeRatio(StreamingDefaults.PREVIEW_SIZE_RATIO)
                .setCameraPrvSizeLevel(StreamingDefaults.PREVIEW_SIZE_LEVEL);
        return cameraStreamingSetting;
    }

    /**
     * Two events must both arrive, in either order, before video resumes. For example, after a
     * switch while recording: onExitDone takes the count from 0 to 1, then onCameraReady sees 1
     * with the preview ready and calls resumeVideoStreaming, which resets the count. If the
     * preview is not ready, the count and the pending flag stay set, and the next onCameraReady
     * tries again.
     */
    private synchronized void tryResumeStreaming() {
        Log.i("CameraStreamingManager", "tryResumeStreaming mResumeStreamingCount: " + resumeStreamingCount);
        if (resumeStreamingCount > 0) {
            if (recordingEnabled) {
                if (cameraManager.isPreviewReady()) {
                    resumeVideoStreaming();
                    resumeStreamingCount = 0;
                    streamingResumePending = false;
                }
            } else {
                resumeStreamingCount = 0;
                streamingResumePending = false;
            }
        } else {
            ++resumeStreamingCount;
        }
    }

    @Override
    public final void onExitDone() {
        Log.i("CameraStreamingManager", "onExitDone");
        // Repeated exit notifications during one pending resume are ignored.
        if (!streamingResumePending) {
            streamingResumePending = true;
            tryResumeStreaming();
        }
    }

    /**
     * The microphone starts before the audio encoder, which writes into the current muxer.
     */
    private void startAudioPipeline() {
        if (microphoneStreamer != null) {
            microphoneStreamer.startRecording(appContext);
        }
        if (audioEncoder != null) {
            audioEncoder.start(muxer);
        }
    }

    /**
     * The processor takes its size from the muxer's session. The camera is told to stream last,
     * after the processor and encoder have started.
     */
    private void startVideoPipeline() {
        if (!isAudioOnly()) {
            VideoEncodeConfig videoConfig = buildVideoConfig();

            if (faceBeautyProcessor != null) {
                int width = muxer.getSession().getEncodingSize().getWidth();
                int height = muxer.getSession().getEncodingSize().getHeight();
                faceBeautyProcessor.setEncodingSize(width, height);
                faceBeautyProcessor.start();
            }

            if (videoEncoder != null) {
                videoEncoder.start(videoConfig);
            }
            cameraManager.setStreamingEnabled(true);
        }
    }

    private void stopMicrophoneCapture() {
        if (microphoneStreamer != null) {
            microphoneStreamer.stopRecording(appContext);
        }
    }

    /**
     * Runs in reverse order of startVideoPipeline: the camera stops feeding frames before the
     * processor and encoder are stopped.
     */
    private void stopVideoPipeline() {
        if (!isAudioOnly()) {
            cameraManager.setStreamingEnabled(false);
            if (faceBeautyProcessor != null) {
                faceBeautyProcessor.stop();
            }
            if (videoEncoder != null) {
                videoEncoder.stop();
            }
        }
    }

    /**
     * The camera and muxer stay paused with the encoder stopped until resumeVideoStreaming
     * restarts the encoder with a fresh config. This is used for onPauseRequested and when the
     * bitrate cannot change on the fly.
     */
    private void pauseStreaming() {
        Log.i("CameraStreamingManager", "pauseStreaming thread:" + Thread.currentThread().getId());
        if (cameraManager != null) {
            cameraManager.setPaused(true);
        }
        if (muxer != null) {
            muxer.setPaused(true);
        }
        if (videoEncoder != null) {
            videoEncoder.stop();
        }
    }

    /**
     * There are three config shapes. The soft encoder gets preview size, facing, rotation and
     * output size. The soft fallback gets preview size, facing, rotation, the literal 2 and the
     * output format. Hardware gets only the rotation flag, output size and format.
     */
    private VideoEncodeConfig buildVideoConfig() {
        VideoEncodeConfig videoConfig;
        final boolean shouldRotatePreview = shouldRotatePreview();
        if (isSoftwareVideo()) {
            if (cameraSetting.isSoftVideoEncoderEnabled()) {
                videoConfig = new VideoEncodeConfig(muxer, cameraSetting.getCameraPreviewWidth(), cameraSetting.getCameraPreviewHeight(),
                        CameraInfoProvider.getInstance().getCameraInfo().facing, shouldRotatePreview,
                        cameraManager.getCameraRotation(), cameraManager.getOutputFormat(),
                        cameraManager.getOutputSize().width, cameraManager.getOutputSize().height);
            } else {
                videoConfig = new VideoEncodeConfig(muxer, cameraSetting.getCameraPreviewWidth(), cameraSetting.getCameraPreviewHeight(),
                        CameraInfoProvider.getInstance().getCameraInfo().facing, shouldRotatePreview,
                        cameraManager.getCameraRotation(), 2,
                        cameraManager.getOutputFormat());
            }
        } else {
            videoConfig = new VideoEncodeConfig(muxer, shouldRotatePreview,
                    cameraManager.getOutputSize().width, cameraManager.getOutputSize().height,
                    cameraManager.getOutputFormat());
        }
        return videoConfig;
    }

    /**
     * The encoder restarts with a config built from the current camera and profile, then the
     * camera and muxer are unpaused so that frames reach a running encoder.
     */
    private void resumeVideoStreaming() {
        VideoEncodeConfig videoConfig = buildVideoConfig();

        if (videoEncoder != null) {
            videoEncoder.start(videoConfig);
        }
        if (cameraManager != null) {
            cameraManager.setPaused(false);
        }
        muxer.setPaused(false);
    }

    /**
     * The old encoder is always dropped. If the listener handles the failure, it returns true and
     * resume rebuilds the encoder; otherwise the encoder is rebuilt at once and it returns false.
     * The listener always receives 0.
     */
    private boolean handleAudioRecordFailure() {
        audioEncoder = null;
        if (sessionListener != null && sessionListener.onRecordAudioFailedHandled(0)) {
            Log.i("CameraStreamingManager", "RecordAudioFailedHandled");
            return true;
        } else {
            if (audioEncoder == null) {
                initializeAudio();
            }
            return false;
        }
    }

    /**
     * Returns true only when a listener exists and reports that it handled the restart.
     */
    private boolean handleRestartStreaming() {
        if (sessionListener != null && sessionListener.onRestartStreamingHandled(0)) {
            Log.i("CameraStreamingManager", "RestartStreamingHandled");
            return true;
        }
        return false;
    }

    /**
     * A disconnect takes priority: when both flags are set, only the disconnect is handled, and
     * audioRecordingFailed stays set for the next SHUTDOWN.
     */
    private boolean handleDisconnectRecovery() {
        if (disconnected) {
            disconnected = false;
            return handleRestartStreaming();
        } else {
            if (audioRecordingFailed) {
                audioRecordingFailed = false;
                return handleAudioRecordFailure();
            }
        }
        return false;
    }

    /**
     * The listener is asked first, with needUpdateProfile raised so it can call
     * notifyProfileChanged. Nothing changes unless the listener returns true and the quality then
     * differs from the snapshot without being stable.
     */
    private void handleStreamingState(int state) {
        if (disconnected) {
            Log.e("CameraStreamingManager", "had been disconnected!");
            return;
        }
        needUpdateProfile = true;
        currentVideoQuality = streamingProfile.getCurrentVideoQuality();
        Log.i("CameraStreamingManager", "state=" + state + ",mCurrentVideoQuality=" + currentVideoQuality);

        // With no listener, or when it declines, the flag drops and the encoder keeps its
        // settings.
        if (stateListener == null || !stateListener.onStateHandled(state, null)) {
            needUpdateProfile = false;
            return;
        }

        if (streamingProfile.isQualityStable(streamingProfile.getCurrentVideoQuality())) {
            Log.i("CameraStreamingManager", "stable!!! return. quality:" + streamingProfile.getCurrentVideoQuality());
            needUpdateProfile = false;
        } else if (currentVideoQuality != streamingProfile.getCurrentVideoQuality()) {
            // A many-items state always applies the new quality; other states apply it only when
            // that quality is not locked. Example: a snapshot of 10 and a listener that moves the
            // quality to another unlocked, unstable value leads to a bitrate update.
            if (state == STATE.SENDING_BUFFER_HAS_MANY_ITEMS || !streamingProfile.isQualityLocked(streamingProfile.getCurrentVideoQuality())) {
                if (StreamingUtils.supportsDynamicBitrate()) {
                    encodingConfig.setStreamingProfile(streamingProfile);
                    Log.i("CameraStreamingManager", "mCurrentStreamingProfile.getVideoProfile().bitrate:"
                            + streamingProfile.getVideoProfile().reqBitrate);
                    if (videoEncoder != null) {
                        videoEncoder.setBitrate(streamingProfile.getVideoProfile().reqBitrate);
                    }
                    needUpdateProfile = false;
                } else {
                    // Without dynamic bitrate, streaming pauses and needUpdateProfile stays true.
                    // That keeps muxer notifications from the listener until a SHUTDOWN or a later
                    // buffer event clears the flag.
                    pauseStreaming();
                    encodingConfig.setStreamingProfile(streamingProfile);
                }
                Log.i("CameraStreamingManager", "adjusted: CurrentVideoQuality:" + streamingProfile.getCurrentVideoQuality());
            } else {
                needUpdateProfile = false;
            }
        } else {
            needUpdateProfile = false;
        }
    }

    /**
     * Only the front camera rotates its preview, and only when the setting enables it.
     */
    private boolean shouldRotatePreview() {
        return CameraInfoProvider.getInstance().isFrontCamera() && cameraSetting.isPreviewRotationEnabled();
    }

    /**
     * Recording needs the core library plus the codec libraries that the current encoding type
     * uses.
     */
    private boolean isRecordingSupported() {
        return SharedLibraryNameHelper.isCoreLibraryLoaded(true) && checkCodecLibraries();
    }

    private boolean checkCodecLibraries() {
        boolean ret = true;
        if (isAudioOnly()) {
            ret = SharedLibraryNameHelper.isAudioLibraryLoaded(true);
        } else if (isVideoOnly()) {
            ret = SharedLibraryNameHelper.isVideoLibraryLoaded(true);
        } else {
            ret = SharedLibraryNameHelper.isAudioLibraryLoaded(true) && SharedLibraryNameHelper.isVideoLibraryLoaded(true);
        }
        return ret;
    }

    // interface implementation
    @Override
    public final void onPauseRequested() {
        pauseStreaming();
        Log.i("CameraStreamingManager", "doPauseStreaming");
    }

    /**
     * When not recording, this reports READY with the requested camera id as extra; when
     * recording, it is the camera's half of the resume handshake.
     */
    @Override
    public final void onCameraReady() {
        if (!recordingEnabled) {
            if (stateListener != null) {
                stateListener.onStateChanged(STATE.READY, cameraSetting.getReqCameraId());
            }
        } else {
            Log.i("CameraStreamingManager", "tryResumeStreaming");
            tryResumeStreaming();
        }
    }

    /**
     * The hardware path marks the muxer's frame as available from the texture callback, and the
     * software path does so from onCameraFrame. Without an encoder, the frame is dropped.
     */
    @Override
    public final void onFrameTextureAvailable(int textureId, SurfaceTexture st, boolean flip) {
        if (videoEncoder != null) {
            if (!isSoftwareVideo()) {
                muxer.setFrameAvailable(true);
            }

            videoEncoder.onFrameAvailable(textureId, st, flip);
        }
    }

    @Override
    public final void onCameraFrame(byte[] data, Camera cam, long timestampNano) {
        if (videoEncoder != null) {
            if (isSoftwareVideo()) {
                muxer.setFrameAvailable(true);
            }

            videoEncoder.onPreviewFrame(data, cam, timestampNano);
        }
    }

    /**
     * Video-only mode re-enables video on the camera and processor; every other mode restarts
     * audio capture and encoding.
     */
    @Override
    public final void onVideoRestartRequested() {
        if (isVideoOnly()) {
            Log.i("CameraStreamingManager", "pure video streaming");
            if (cameraManager != null) {
                cameraManager.setVideoEnabled(true);
            }
            if (faceBeautyProcessor != null) {
                faceBeautyProcessor.setVideoEnabled(true);
            }
        } else {
            startAudioPipeline();
        }
    }

    @Override
    public final void onCameraError(int errorCode) {
        if (stateListener != null) {
            stateListener.onStateChanged(STATE.OPEN_CAMERA_FAIL, errorCode);
        }
    }

    /**
     * A concrete size replaces the session's preview size. A null size clears it and falls back to
     * the setting's preview ratio.
     */
    @Override
    public final void onPreviewSizeChanged(Camera.Size previewSize) {
        if (encodingConfig != null) {
            if (previewSize != null) {
                encodingConfig.setPreviewSize(new StreamingProfile.EncodingSize(-1, previewSize.width, previewSize.height));
            } else {
                encodingConfig.setPreviewSizeRatio(cameraSetting.getPrvSizeRatio());
                encodingConfig.setPreviewSize((StreamingProfile.EncodingSize) null);
            }
        } else {
            Log.e("CameraStreamingManager", "mEncodingConfig is null");
        }
    }

    /**
     * Streaming stops only when a state listener exists to receive NO_NV21_PREVIEW_FORMAT.
     */
    @Override
    public final void onNoNV21PreviewFormat() {
        Log.e("CameraStreamingManager", "noNV21PrvFormat");
        if (stateListener != null) {
            stopStreaming();
            stateListener.onStateChanged(STATE.NO_NV21_PREVIEW_FORMAT, null);
        }
    }

    @Override
    public final void onMuxerStateChanged(MuxerState muxerState, Object extra) {
        // The fallback code -1 matches STATE.UNKNOWN and is sent for muxer states without a
        // mapping.
        final int CAMERA_STREAMING_STATE = -1;
        int state = CAMERA_STREAMING_STATE;

        Log.i("CameraStreamingManager", "muxerStatusUpdate muxerState:" + muxerState
                + ",isNeedUpdateProfile:" + needUpdateProfile);
        switch (muxerState) {
            case CONNECTING:
                state = STATE.CONNECTING;
                break;
            case STREAMING:
                state = STATE.STREAMING;
                break;
            // READY is never forwarded to the listener from the muxer; camera mode reports READY
            // through onCameraReady instead.
            case READY:
                return;
            case PREPARING:
                state = STATE.PREPARING;
                // A new connection attempt clears any earlier disconnect, which lets quality
                // events through again.
                disconnected = false;
                break;
            case SHUTDOWN:
                state = STATE.SHUTDOWN;
                // The rank may be null, in which case the NullPointerException is caught and only
                // logged.
                try {
                    streamingProfile.getVideoQualityRank().clear();
                } catch (NullPointerException e) {
                    Log.w("CameraStreamingManager", "Fail:" + e.getMessage());
                }
                needUpdateProfile = false;
                // When a listener handles the restart or audio failure, the SHUTDOWN itself is not
                // reported.
                if (handleDisconnectRecovery()) {
                    return;
                }
                break;
            case IOERROR:
                state = STATE.IOERROR;
                // IOERROR marks the stream disconnected but, unlike the three cases below, does
                // not stop streaming.
                disconnected = true;
                break;
            case TIMEOUT:
                stopStreaming();
                state = STATE.CONNECTION_TIMEOUT;
                disconnected = true;
                break;
            case DISCONNECTED:
                disconnected = true;
                stopStreaming();
                state = STATE.DISCONNECTED;
                break;
            case UNAUTHORIZED_URL:
                disconnected = true;
                stopStreaming();
                state = STATE.UNAUTHORIZED_STREAMING_URL;
                break;
            case INVALID_FORMAT:
                state = STATE.INVALID_STREAMING_URL;
                break;
            case FRAME_QUEUE_EMPTY:
                state = STATE.SENDING_BUFFER_EMPTY;
                break;
            case FRAME_QUEUE_FULL:
                state = STATE.SENDING_BUFFER_FULL;
                // A full queue is handled as a many-items event after the rank is cleared.
                // SENDING_BUFFER_FULL is reported only when clearing the rank throws.
                try {
                    streamingProfile.getVideoQualityRank().clear();
                    Log.i("CameraStreamingManager", "signal many items after rank clear!");
                    handleStreamingState(STATE.SENDING_BUFFER_HAS_MANY_ITEMS);
                    return;
                } catch (NullPointerException e) {
                    Log.w("CameraStreamingManager", "Fail:" + e.getMessage());
                }
                break;
            // Few- and many-items events never reach onStateChanged directly; they go through the
            // quality logic.
            case FRAME_QUEUE_HAS_FEW_ELEMENTS:
                handleStreamingState(STATE.SENDING_BUFFER_HAS_FEW_ITEMS);
                return;
            case FRAME_QUEUE_HAS_MANY_ELEMENTS:
                handleStreamingState(STATE.SENDING_BUFFER_HAS_MANY_ITEMS);
                return;
            case AUDIO_RECORDING_EXCEPTION:
                stopStreaming();
                state = STATE.AUDIO_RECORDING_FAIL;
                audioRecordingFailed = true;
                break;
            default:
                state = CAMERA_STREAMING_STATE;
                break;
        }
        // Notifications are held back while a quality change is pending, so that the listener sees
        // no interim states.
        if (stateListener != null) {
            if (needUpdateProfile) {
                return;
            }
            stateListener.onStateChanged(state, extra);
        }
    }

    /**
     * Only these three preview-manager states are mapped; any other state is reported as -1.
     */
    @Override
    public final void onStreamingStateChanged(StreamingState state, Object extra) {
        final int CAMERA_STREAMING_STATE = -1;
        int ikey = CAMERA_STREAMING_STATE;
        switch (state) {
            case NO_SUPPORTED_PREVIEW_SIZE:
                ikey = STATE.NO_SUPPORTED_PREVIEW_SIZE;
                break;
            case CAMERA_SWITCHED:
                ikey = STATE.CAMERA_SWITCHED;
                break;
            case TORCH_INFO:
                ikey = STATE.TORCH_INFO;
                break;
        }
        if (stateListener != null) {
            stateListener.onStateChanged(ikey, extra);
        }
    }

    /**
     * Returns null when no session listener is set, leaving the choice to the preview manager.
     */
    @Override
    public final Camera.Size selectPreviewSize(List<Camera.Size> availableSizeList) {
        return (sessionListener != null) ? sessionListener.onPreviewSizeSelected(availableSizeList) : null;
    }


    /**
     * Pausing and enabling are inverse, so paused=true disables video on both the camera and the
     * processor.
     */
    @Override
    public final void setVideoPaused(boolean paused) {
        if (cameraManager != null) {
            cameraManager.setVideoEnabled(!paused);
        }
        if (faceBeautyProcessor != null) {
            faceBeautyProcessor.setVideoEnabled(!paused);
        }
    }

    /**
     * Frames are dropped while the audio encoder is null, for example after a handled recording
     * failure and before resume rebuilds it.
     */
    @Override
    public final void onAudioFrame(ByteBuffer data, int size, long timestamp, boolean isHeader) {
        if (audioEncoder != null) {
            audioEncoder.encode(data, size, timestamp, isHeader);
        }
    }

    @Override
    public final void onAudioStopped() {
        if (audioEncoder != null) {
            audioEncoder.stop();
        }
    }

    /**
     * Processed frames from the processor are passed with no Camera object.
     */
    @Override
    public final void onRawFrame(byte[] data, long ts) {
        if (videoEncoder != null) {
            videoEncoder.onPreviewFrame(data, null, ts);
        }
    }

    /**
     * Each value fixes both the muxer kind (audio-only, video-only or both) and whether the video
     * and audio encoders are software or hardware.
     */
    @Deprecated
    public enum EncodingType {

        HW_VIDEO_WITH_HW_AUDIO_CODEC, // 内部使用硬件视频和硬件音频编码
        SW_VIDEO_WITH_HW_AUDIO_CODEC, // 使用软件视频和硬件音频编码
        SW_VIDEO_WITH_SW_AUDIO_CODEC, // 使用软件视频和软件音频编码
        SW_AUDIO_CODEC, // 使用软件音频编码
        HW_AUDIO_CODEC, // 使用硬件音频编码
        SW_VIDEO_CODEC, // 使用软件视频编码
        HW_VIDEO_CODEC // 使用硬件视频编码

    }

    /**
     * Streaming session state
     */
    @Deprecated
    public static final class STATE {

        /**
         * These codes are what StreamingStateListener.onStateChanged receives; muxer and camera
         * events are translated into them in onMuxerStateChanged and onStreamingStateChanged.
         */
        public final static int PREPARING = 0;
        public final static int READY = 1;
        public final static int CONNECTING = 2;
        public final static int STREAMING = 3;
        public final static int SHUTDOWN = 4;
        public final static int IOERROR = 5;
        @Deprecated
        public final static int NETBLOCKING = 6;
        public final static int CAMERA_SWITCHED = 7;
        public final static int TORCH_INFO = 8;
        @Deprecated
        public final static int CONNECTION_TIMEOUT = 9;
        public final static int SENDING_BUFFER_EMPTY = 10;
        public final static int SENDING_BUFFER_FULL = 11;
        public final static int SENDING_BUFFER_HAS_FEW_ITEMS = 12;
        public final static int SENDING_BUFFER_HAS_MANY_ITEMS = 13;

        public final static int DISCONNECTED = 14;
        public final static int NO_SUPPORTED_PREVIEW_SIZE = 15;
        public final static int AUDIO_RECORDING_FAIL = 16;
        public final static int OPEN_CAMERA_FAIL = 17;
        public final static int NO_NV21_PREVIEW_FORMAT = 18;
        public final static int INVALID_STREAMING_URL = 19;
        public final static int UNAUTHORIZED_STREAMING_URL = 20;

        public final static int UNKNOWN = -1;

    }

    /**
     * 监听推流会话的状态;
     */
    @Deprecated
    public interface StreamingSessionListener {
        /**
         * 从支持的列表中选择摄像头的预览大小。
         * Selects the camera preview size from the supported sizes.
         *
         * @param supportedPreviewSizeList
         *
         * @return 选中的摄像头预览大小
         */
        Camera.Size onPreviewSizeSelected(List<Camera.Size> supportedPreviewSizeList);

        /**
         * 当录制音频失败时调用，如果已处理该事件应返回 true。
         * Called when audio recording fails; returns true if the event has been handled.
         *
         * @param paramInt
         *
         * @return 音频录制错误是否被处理
         */
        boolean onRecordAudioFailedHandled(int paramInt);

        /**
         * 当推流连接断开后调用，如果已处理该事件应返回 true。
         * Called after the streaming connection was lost; returns true if the event has been handled.
         *
         * @param paramInt
         *
         * @return 重连事件是否被处理
         */
        boolean onRestartStreamingHandled(int paramInt);
    }

    /**
     * 监听推流的会话状态;
     */
    @Deprecated
    public interface StreamingStateListener {

        /**
         * 会话状态回调。
         * Session state callback.
         *
         * @param streamingState
         * @param streamingStateExtraInfo
         *
         * @see STATE
         */
        void onStateChanged(int streamingState, Object streamingStateExtraInfo);

        /**
         * 发送缓冲区状态的自定义处理接口，返回 true 时会根据当前视频质量调整编码配置。
         * Custom handling of sending buffer states; returning true lets the
         * encoding settings follow the current video quality.
         *
         * @param streamingState
         * @param callbackExtraParam
         *
         * @see STATE
         */
        @Deprecated
        boolean onStateHandled(int streamingState, Object callbackExtraParam);

    }
}
