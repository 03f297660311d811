/*
 * Shows the user's live list as a web page loaded from OfflineManager's live-list URL. It uses its
 * own layout with a tvLive button whose taps go to TvLiveClickListener. openLiveRecord starts
 * LiveRecordActivity with a room id. isCameraCanUse and isCanRecord probe the camera and the
 * microphone by actually opening them. showOpenCameraFailDialog builds a dialog that cannot be
 * dismissed and offers a path to settings.
 */
package com.evvarel.meiya.ui.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.rest.models.LivePermission;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import com.evvarel.meiya.ui.live.record.LiveRecordActivity;
import com.evvarel.meiya.ui.web.MyWebFragment;
import com.evvarel.meiya.ui.web.offline.OfflineManager;

import java.io.File;

/**
 * @desc 直播列表
 */
public class MyLiveListFragment extends MyWebFragment {

    TextView tvLive;

    public static void startAsActivity(Context context) {
        // Passes null as the second argument and true as the third, together with the live-list
        // URL.
        SingleFragmentActivity.start(context, MyLiveListFragment.class, createArgs(OfflineManager.getInstance().getLiveListUrl(), null, true));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_live_list, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvLive = (TextView) findViewById(R.id.tvLive);
        tvLive.setOnClickListener(new TvLiveClickListener(this));

    }

    final void openLiveRecord(LivePermission livePermission) {
        Intent intent = new Intent(getContext(), LiveRecordActivity.class);

        // A positive roomId is passed through. Zero or a negative value becomes -1, which
        // LiveRoomActivity.isCreateLive reads as creating a new live.
        if (livePermission.roomId > 0) {
            intent.putExtra(LiveRoomActivity.EXTRA_ROOM_ID, livePermission.roomId);
            startActivity(intent);
        } else {
            intent.putExtra(LiveRoomActivity.EXTRA_ROOM_ID, -1);
            startActivity(intent);
        }
    }

    /**
     * 查看摄像头是否被占用
     **/
    public static boolean isCameraCanUse() {
        // Any exception from open, getParameters or setParameters flips canUse to false. That
        // includes the null pointer that follows when Camera.open finds no back-facing camera and
        // returns null.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera != null) {
            // Released whenever open succeeded; mCamera is null when open failed.
            mCamera.release();
        }
        return canUse;
    }

    /**
     * 摄像头被占用提示
     *
     * @param title   标题
     * @param message 内容
     */
    final void showOpenCameraFailDialog(String title, String message) {
        // The "cancel" button has no listener. The "go to settings" button runs
        // GoSettingsListener.
        Dialog dialog = mMeiyaDialogHelper.createDialog(title, message, "取消", null, "去设置", new GoSettingsListener(this));
        // Both calls block dismissal by Back or by an outside touch, so the user has to press one
        // of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private boolean isCanRecord() {
        // Probes the microphone by recording AMR-NB audio into a 3GP file at external storage
        // /recordtest/meiya.3gp. It returns true only if prepare and start succeed and the file
        // exists.
        MediaRecorder mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        String mFileName = Environment.getExternalStorageDirectory().getPath();
        mFileName += "/recordtest";
        File mSampleFile = new File(mFileName);
        // This makes sure the test directory exists before the output path is set. The result is
        // ignored.
        mSampleFile.mkdirs();
        // Concatenating the File uses its path string, which gives ".../recordtest/meiya.3gp".
        mFileName = mSampleFile + "/meiya.3gp";
        mMediaRecorder.setOutputFile(mFileName);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            return new File(mFileName).exists();
        } catch (Exception e) {
            mMediaRecorder.release();
            return false;
        } finally {
            // The finally block releases the recorder on both the success and the failure path.
            mMediaRecorder.release();
        }
    }
}
