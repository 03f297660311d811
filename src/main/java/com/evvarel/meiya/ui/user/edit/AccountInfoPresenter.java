package com.evvarel.meiya.ui.user.edit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evvarel.meiya.cmpts.upload.UploadManager;
import com.evvarel.meiya.cmpts.upload.UploadedImage;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.square.SquareImageSelectorActivity;
import com.evvarel.meiya.utils.ToastUtils;

import bolts.Continuation;
import bolts.Task;

/**
 * The account info screen's work: the params' avatar, name and introduction are shown, a new
 * avatar is picked (cropped square), and save checks the name, uploads a picked avatar and hands
 * the values to saveInfo.
 */
public abstract class AccountInfoPresenter {
    static final int REQUEST_CODE_AVATAR = 1101;

    final AccountInfoEditActivity mActivity;
    final AccountInfoParams mParams;
    private final FrescoImageLoader mImageLoader = new FrescoImageLoader();
    /** The picked avatar's local file, uploaded at save; null while none is picked. */
    private String mAvatarPath;

    AccountInfoPresenter(AccountInfoEditActivity activity, AccountInfoParams params) {
        mActivity = activity;
        mParams = params;
        if (!TextUtils.isEmpty(params.avatar_url)) {
            mImageLoader.display(params.avatar_url, activity.ivAvatar);
        }
        if (params.nick_name != null) {
            activity.etUserName.setText(params.nick_name);
        }
        if (params.biography != null) {
            activity.etTalentBiography.setText(params.biography);
        }
    }

    void pickAvatar() {
        mActivity.startActivityForResult(new Intent(mActivity, SquareImageSelectorActivity.class), REQUEST_CODE_AVATAR);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_AVATAR || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = data.getStringExtra(SquareImageSelectorActivity.ARG_SELECTED_IMAGE);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mAvatarPath = path;
        mImageLoader.display(path.contains("://") ? path : "file://" + path, mActivity.ivAvatar);
    }

    /** Saves the typed name and introduction; an empty name is refused. */
    void save() {
        String name = mActivity.etUserName.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.show("请输入昵称");
            return;
        }
        mParams.nick_name = name;
        mParams.biography = mActivity.etTalentBiography.getText().toString().trim();
        mActivity.showProgressDialog("正在保存...");
        if (mAvatarPath == null) {
            saveInfo();
            return;
        }
        UploadManager.getInstance().upload(mAvatarPath).continueWith(new Continuation<UploadedImage, Void>() {
            @Override
            public Void then(Task<UploadedImage> task) throws Exception {
                if (task.isFaulted() || task.getResult() == null) {
                    failed("头像上传失败,请重试.");
                    return null;
                }
                mParams.avatar_url = task.getResult().upload_url;
                saveInfo();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** Sends mParams to the server; ends with saved() or failed(). */
    abstract void saveInfo();

    void saved() {
        mActivity.hideProgressDialog();
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    void failed(String message) {
        mActivity.hideProgressDialog();
        ToastUtils.show(message);
    }
}
