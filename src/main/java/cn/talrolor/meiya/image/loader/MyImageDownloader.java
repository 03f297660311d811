/*
 * Image downloader that fetches network URIs through a single OkHttp client in place of the base
 * class's HTTP connection; other URI schemes still go through the base class.
 */
package cn.talrolor.meiya.image.loader;

import android.content.Context;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.logger.Logger;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

public class MyImageDownloader extends BaseImageDownloader {

    public final static Logger logger = APP.loggerFactory.getLogger(MyImageDownloader.class.getSimpleName());

    private OkHttpClient client;

    public MyImageDownloader(Context context) {
        super(context);
        client = new OkHttpClient();
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        Request request = new Request.Builder().url(imageUri).build();

        Response response = client.newCall(request).execute();
        // A response outside the 2xx range closes its body and throws, so the loader treats it as
        // a failed load.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Image request failed with status " + response.code());
        }

        ResponseBody body = response.body();
        InputStream inputStream = body.byteStream();

        // contentLength is -1 when the length is unknown; the length is passed on so the loader
        // can report progress.
        int length = (int) (body.contentLength());

        return new ContentLengthInputStream(inputStream, length);
    }
}
