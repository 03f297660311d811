/*
 * Sends a comment from an emoji input layout, with at most one image. submit hides the keyboard,
 * shows a progress dialog and reads the layout's single image. With an image, it resolves a file
 * path, compresses and uploads the file through FileUploadProcess, swaps the images list for the
 * uploaded image, then hands the draft to CommentsProcess to submit. The dialog closes here only
 * when the upload fails; in every other case dismissProgress has to be called from outside.
 */
package cn.talrolor.meiya.common.p;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.FileUtil;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.StorageUtil;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.main.p.CommentsProcess;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class CommenSendHandle {

    private EmojInputLayout inputLayout;
    private ProgressDialog progressDialog;
    private Context context;

    public CommenSendHandle(Context context, EmojInputLayout inputLayout){
        // One dialog per handler. It cannot be dismissed by touching outside it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        this.inputLayout = inputLayout;
        this.context = context;
    }

    public void submit(final String content, final ArrayList<Image> images, final ViewCallback callback, final int id, final String parentId, final CommentsProcess process) {
        ViewUtil.hideSoftInput(inputLayout.getEditText());
        String imageUri = "";

        showProgress("正在发布...");
        imageUri = inputLayout.getOnlyImg();

        // A null or empty image string means a text-only send, with images passed through
        // unchanged.
        if (imageUri != null && !"".equals(imageUri)) {
            uploadAndSend(imageUri, content, images, callback, id, parentId, process);
        } else {
            sendComment(content, id, parentId, images, callback, process);
        }
    }


    public void sendComment(String text, int id, String parentId,ArrayList<Image> images,ViewCallback callback,CommentsProcess process) {
        // Loads the text, target ids and images into the process first, then submits with the
        // callback.
        process.fillDraft(text,id,parentId,images);
        process.submitComment(callback);
    }

    private void uploadAndSend(String imageUri, final String text, final ArrayList<Image> images, final ViewCallback callback, final int id, final String parentId,final CommentsProcess process) {
        FileUploadProcess uploader = new FileUploadProcess();
        Uri uri = Uri.parse(imageUri);
        String filePath = "";
        // A file URI is turned straight into a File, and any other URI goes through StorageUtil.
        // On a URISyntaxException the trace is printed and filePath stays an empty string, which
        // is still handed to the uploader.
        if (uri != null && FileUtil.isFileUri(uri.toString())) {
            File file = null;
            try {
                file = new File(new URI(uri.toString()));
                if (file != null) {
                    filePath = file.getAbsolutePath();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            filePath = StorageUtil.getPath(context, uri);
        }
        Loger.warn("file", "filePath : "+filePath+"  imageUri :"+imageUri);
        // Uses the default 750x1500 bound and a key made from the month and an MD5 of the time
        // plus the path.
        uploader.uploadImage(filePath, FileUploadProcess.buildImageKey(filePath), new FileUploadProcess.ImageFileUploadCallback() {
            @Override
            public void onUploaded(String key, int width, int height) {
                // Empties the caller's images list and adds only the uploaded image. Its URL is
                // qiniuHost, the separator and the key; for example, key "k.jpg" gives qiniuHost +
                // "/k.jpg" on Android.
                images.clear();
                Image image = new Image();
                image.url = Global.Url.qiniuHost + File.separator + key;
                image.height = height;
                image.width = width;
                images.add(image);
                sendComment(text,id,parentId,images,callback,process);
            }

            @Override
            public void onError(String code, String message) {
                // On failure the dialog closes and a toast shows, and the comment is not sent.
                dismissProgress();
                ToastUtil.showToast(2131165438);
            }
        });
    }

    public void showProgress(String text) {

        // A null or empty text falls back to a string resource from the app.
        if (TextUtil.isEmptyOrNull(text)) {
            text = APP.getInstance().getString(2131165370);
        }

        try {
            // Skips show if the dialog is already showing. Any exception from setMessage or show
            // is printed and ignored.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage(text);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
