package com.evvarel.meiya.ui.web.offline;

/**
 * Names of a page package file: the file name is the url's last segment, and the package's md5 is
 * that name without its extension (packages are stored under their md5).
 */
final class PackageFileUtils {

    private PackageFileUtils() {
    }

    static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    static String getMd5(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }
}
