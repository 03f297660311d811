package com.evvarel.meiya.ui.web;

import android.graphics.Bitmap;

import com.evvarel.meiya.cmpts.CacheManager;
import com.evvarel.meiya.cmpts.upload.UploadManager;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Writes the video's cover picture (a bitmap) to a cache file, off the main thread; the result is
 * the file's path.
 */
final class CallableJudement implements Callable<String> {
    private final BaseWebFragment fragment;
    private final Object bitmap;

    CallableJudement(BaseWebFragment fragment, Object bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public String call() throws Exception {
        File file = CacheManager.getInstance().getCacheFile();
        UploadManager.saveBitmap((Bitmap) bitmap, 90, file, Bitmap.CompressFormat.JPEG);
        return file.getAbsolutePath();
    }
}
