/*
 * Fetches an offline H5 bundle for one version into a private scratch folder under the app cache,
 * then swaps it in as the H5 folder of the H5PackageManager. download() drives a fixed sequence:
 * fetch and parse the package map JSON, download each listed sub-package zip into the scratch
 * folder, unzip every zip into the scratch h5 subfolder, replace the manager's H5 folder with it,
 * and record the version. Each private step relies on fields the previous one set, so they must
 * run in that order. The scratch folder is removed whatever the outcome.
 */
package com.evvarel.beauty.ui.web.offline;

import android.content.Context;
import android.text.TextUtils;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.io.FileUtils;
import com.evvarel.baselibrary.utils.io.StreamUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.net.GsonProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载离线包
 */
public class H5PackageDownloader {
    protected Context context;
    private H5PackageManager offlineManager;
    /**
     * Shared application HTTP client, used for both the map request and the zip downloads.
     */
    private OkHttpClient httpClient=(MyApplication.getInstance().getHttpClient());
    private File cacheDir;
    private File h5Dir;
    private H5PackageMap packageMap;
    private long version;

    public H5PackageDownloader(Context context, H5PackageManager offlineManager, long version) {
        this.context = context;
        this.offlineManager = offlineManager;
        // A timestamp-named folder gives each downloader created in a distinct millisecond its own
        // scratch space, so zips left by another run are not picked up.
        cacheDir = new File(this.context.getCacheDir(), System.currentTimeMillis() + "");
        cacheDir.mkdirs();
        // The extraction target lives inside the scratch folder, so it is deleted with it unless
        // moveTmpToH5 has already renamed it away.
        h5Dir = new File(cacheDir, "h5");
        h5Dir.mkdirs();
        this.version = version;
    }

    /**
     * 下载H5包配置文件
     *
     * @throws IOException
     */
    private void downloadH5PackageMap() throws IOException {
        Logger.debug("OfflinePackageloader", "downloadH5PackageMap: ");
        String url = "http://st0.example/app/" + version + "/H5PackageMap.json";
        String json = fetchString(url);

        // The raw JSON is saved into the extraction folder as well as parsed, so it moves with the
        // unpacked files into the H5 folder.
        FileUtils.writeString(new File(h5Dir, "H5PackageMap.json"), json);
        packageMap = GsonProvider.getInstance().fromJson(json, H5PackageMap.class);

        packageMap.init();
    }

    private void downloadSubPackages() throws IOException {
        Logger.debug("OfflinePackageloader", "downloadSubPackages: ");
        Collection<H5PackageMap.SubPackage> zips = packageMap.url_to_packages.values();
        Logger.debug("OfflinePackageloader", "downloadSubPackages: zip count" + zips.size());
        for (H5PackageMap.SubPackage subPackage : zips) {
            File zipFile = new File(cacheDir, subPackage.file_name);
            // Zips are stored by file name, so entries sharing a file_name are fetched once and
            // later ones reuse the first file.
            if (!zipFile.exists()) {
                downloadFile(subPackage.url, zipFile);
            }

        }
        Logger.debug("OfflinePackageloader", "downloadSubPackages: finished.");
    }

    private void downloadFile(String url, File targetFile) throws IOException {
        Logger.debug("OfflinePackageloader", "downloadFile: " + url + "--->" + targetFile.getName());
        Request request = buildRequest(url);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            Response response = httpClient.newCall(request).execute();
            // A non-2xx reply is closed and turned into an exception carrying the status code,
            // e.g. "HTTP 404".
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            in = response.body().byteStream();
            out = new FileOutputStream(targetFile);
            StreamUtils.copy(in, out);
        } catch (Exception e) {
            Logger.error("OfflinePackageloader", "downloadFile: failed" + e.getMessage());
            throw new IOException("downloadFile: failed " + url, e);
        } finally {
            if (in != null) {
                StreamUtils.closeQuietly(in);
            }

            if (out != null) {
                StreamUtils.closeQuietly(out);
            }
        }
    }

    private void unzipAllSubPackages() throws Exception {
        // The listing also contains the h5 extraction folder, which the isDirectory check below
        // skips, so only the downloaded zips are extracted.
        File[] zips = cacheDir.listFiles();
        if (zips == null || zips.length == 0) {
            throw new Exception("unzipAllSubPackages zip is null");
        }
        for (File zipFile : zips) {
            if (!zipFile.isDirectory()) {
                new ZipExtractor().setSourceFile(zipFile)
                        .setTargetDir(h5Dir).unzip();

            }
        }
    }

    /**
     * Runs synchronously on the calling thread; any exception stops the remaining steps and is
     * only logged, never thrown to the caller.
     */
    public void download() {
        try {
            Logger.debug("OfflinePackageloader", "download: start downloading...");
            downloadH5PackageMap();
            downloadSubPackages();
            unzipAllSubPackages();
            moveTmpToH5();
            // The new version is stored only after the files are in place, and the manager then
            // reloads its map.
            offlineManager.getCache().setUpgradeH5Version(version);
            offlineManager.updatePackageMap();
        } catch (Exception e) {
            Logger.errorWithThrowable("OfflinePackageloader", "download: ", e);
        } finally {
            // Runs on success and failure alike, so scratch zips do not pile up in the cache.
            if (cacheDir.exists()) {
                FileUtils.deleteRecursively(cacheDir);
            }
        }
    }

    private void moveTmpToH5() throws Exception {
        Logger.debug("OfflinePackageloader", "moveTmpToH5: ");
        File h5 = offlineManager.getH5Dir();
        // The old folder is removed first so the new content replaces it rather than mixing with
        // it.
        if (h5.exists()) {
            FileUtils.delete(h5);
        }
        // When the rename fails, for instance across file systems, the folder is copied instead.
        if (!h5Dir.renameTo(h5)) {
            FileUtils.copy(h5Dir, h5);
        }

        Logger.debug("OfflinePackageloader", "moveTmpToH5: finished.");

    }

    private Request buildRequest(String Url) {
        return new Request.Builder()
                .url(Url)
                .build();
    }

    private String fetchString(String url) throws IOException {
        return httpClient.newCall(buildRequest(url)).execute().body().string();
    }

    public static String getFileName(String pathandname) {
        // Returns the text after the last slash, e.g. "a/b/c.zip" gives "c.zip"; with no slash
        // lastIndexOf gives -1, so the whole string comes back.
        return pathandname.substring(pathandname.lastIndexOf('/') + 1, pathandname.length());
    }

    public static String getNameWithoutExtension(String fileName) {
        // Cuts at the last dot only, so "a.tar.gz" gives "a.tar"; null or empty input gives an
        // empty string.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // a name without a dot has no extension to strip
        return fileName.lastIndexOf('.') < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf('.'));
    }
}
