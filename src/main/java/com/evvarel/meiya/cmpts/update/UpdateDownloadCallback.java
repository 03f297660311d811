/*
 * OkHttp callback for the apk download. It streams the response body into service.apkFile and
 * keeps the byte count and total on the service. It reports through service.sendMsg with 0 for
 * failure, 2 plus a percent for progress and 1 for done, the codes UpdateServiceHandler switches
 * on.
 */
package com.evvarel.meiya.cmpts.update;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the downloaded apk to the service's apkFile and reports progress (in percent), success
 * or failure to the service's handler.
 */
class UpdateDownloadCallback implements Callback {
    private final UpdateService service;

    UpdateDownloadCallback(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        service.sendMsg(0);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // A non-2xx reply reports failure without touching the file.
        if (!response.isSuccessful()) {
            service.sendMsg(0);
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = response.body().byteStream();
            out = new FileOutputStream(service.apkFile);
            // contentLength is -1 when the size is unknown; then no progress is sent, but the
            // download still completes.
            service.updateTotalSize = response.body().contentLength();
            service.count = 0;
            int lastPercent = -1;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                service.count += n;
                if (service.updateTotalSize > 0) {
                    // For example, 4,000,000 of 8,000,000 bytes gives 4,000,000 * 100 / 8,000,000
                    // = 50.
                    int percent = (int) (service.count * 100 / service.updateTotalSize);
                    // Sent only when the whole percent changes, not on every read.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        service.sendMsg(2, percent);
                    }
                }
            }
            out.flush();
            service.sendMsg(1);
        } catch (IOException e) {
            service.sendMsg(0);
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
