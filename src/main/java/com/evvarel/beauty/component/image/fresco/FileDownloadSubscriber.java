/*
 * Fresco subscriber that writes the bytes of a fetched encoded image to a new file in the app
 * cache directory and hands the file to a subclass. A finished result whose copy succeeds ends in
 * onFileReady. An IOException or a pipeline failure ends in onError. A finished result with a null
 * reference ends in neither.
 */
package com.evvarel.beauty.component.image.fresco;

import android.content.Context;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.evvarel.baselibrary.utils.io.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class FileDownloadSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {

    /** Output file. */
    private final File tempFile;
    private volatile boolean completed;

    public FileDownloadSubscriber(Context context) {
        // Named from the current time in milliseconds, with a .png extension whatever the image
        // format.
        this.tempFile = new File(context.getCacheDir(), System.currentTimeMillis() + ".png");
    }

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // Intermediate results are skipped; only the final result is written.
        if (!dataSource.isFinished()) {
            return;
        }

        CloseableReference<PooledByteBuffer> closeableReference = dataSource.getResult();
        if (closeableReference == null) {
            return;
        }

        PooledByteBufferInputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = new PooledByteBufferInputStream(closeableReference.get());
            outputStream = new FileOutputStream(tempFile);
            StreamUtils.copy(inputStream, outputStream);

            completed = true;

            onFileReady(tempFile);
        } catch (IOException e) {
            onError(e);
        } finally {
            StreamUtils.closeQuietly(inputStream);
            StreamUtils.closeQuietly(outputStream);
            // Closing the reference here releases the pooled buffer whether the copy succeeded or
            // not.
            CloseableReference.closeSafely(closeableReference);
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        completed = true;

        onError(new RuntimeException("onFailureImpl"));
    }

    protected abstract void onFileReady(File file);

    protected abstract void onError(Throwable throwable);
}
