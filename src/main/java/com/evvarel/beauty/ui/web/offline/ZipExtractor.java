/*
 * Unpacks one zip file into a directory through chained setters, then bumps a per-version
 * extraction counter in app preferences. setSourceFile and setTargetDir must both be called before
 * unzip(), since setTargetDir also creates the preference store the counter needs. Entries are
 * streamed one at a time, folders are created as found, and any entry resolving outside the target
 * aborts the whole extraction.
 */
package com.evvarel.beauty.ui.web.offline;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.io.StreamUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.commons.log.DefaultLogPrinter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩包提取
 *
 */
public class ZipExtractor {
    public static final com.evvarel.commons.log.Logger logger = new DefaultLogPrinter();
    private File sourceFile;
    private File targetDir;
    private AppPrefs versionStore;

    public ZipExtractor setSourceFile(File sourceFile) {
        this.sourceFile = sourceFile;
        return this;
    }

    public ZipExtractor setTargetDir(File targetDir) {
        this.targetDir = targetDir;
        this.versionStore = new AppPrefs(MyApplication.getInstance().getBaseContext());
        return this;
    }

    public void unzip() throws Exception {
        logger.log("unzip: " + sourceFile.getAbsolutePath() + "-->" + targetDir.getAbsolutePath());
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(sourceFile));
            ZipEntry zipEntry;
            String szName;
            // One 10 KB buffer is reused for every file entry.
            final byte[] buf = new byte[10240];
            // Canonical paths resolve ".." and symbolic links, so the comparison below works on
            // real locations.
            String targetPath = targetDir.getCanonicalPath();
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                File targetFile = new File(targetDir, szName);
                // reject entries that would end up outside the target directory
                String entryPath = targetFile.getCanonicalPath();
                // For a target "/c/h5", an entry "../x" resolves to "/c/x" and is rejected;
                // appending the separator also stops a sibling such as "/c/h5x" from passing the
                // prefix test.
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("unzip: illegal entry " + szName);
                }
                if (zipEntry.isDirectory()) {
                    logger.log("unzip: create dir " + szName);
                    targetFile.mkdirs();
                } else {
                    File parent = targetFile.getParentFile();
                    // Parents are created because a zip may list a file before, or without, its
                    // folder entry.
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    FileOutputStream out = null;
                    try {
                        logger.log("unzip: file " + szName);
                        out = new FileOutputStream(targetFile);
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, so each
                        // file receives only its own bytes.
                        while ((len = inZip.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        StreamUtils.closeQuietly(out);
                    }
                }
            }
            // The counter is keyed by the version of the map the H5PackageManager instance
            // currently holds; with no map the count is left untouched.
            H5PackageMap packageMap = H5PackageManager.getInstance().getPackageMap();
            if (packageMap != null) {
                int count = versionStore.getH5UpdateZipCount(packageMap.version);
                Logger.debug("OfflineHtml", "unzip" + count + "======");
                versionStore.setH5UpdateZipCount(packageMap.version, (count + 1));
            }
        } finally {
            if (inZip != null) {
                try {
                    inZip.closeEntry();
                } catch (IOException ignored) {
                    // the stream is closed below regardless
                }
                inZip.close();
            }
        }
    }


}
