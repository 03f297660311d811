package com.evvarel.baselibrary.utils.io;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: read and write whole text files (UTF-8), copy, delete and measure files and
 * directory trees.
 */
public class FileUtils {

    public static String readToString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return StreamUtils.readToString(in, "UTF-8");
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    public static void writeString(File file, String content) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            StreamUtils.writeString(content, out, "UTF-8");
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /** Reads a file of the app's private files directory; null when it is missing or unreadable. */
    public static String readFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try {
            return readToString(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes a file of the app's private files directory; false when writing fails. */
    public static boolean writeFile(Context context, String name, String content) {
        try {
            writeString(new File(context.getFilesDir(), name), content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies a file, or a directory with everything under it, to dest. */
    public static void copy(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            if (!dest.exists() && !dest.mkdirs()) {
                throw new IOException("Cannot create " + dest);
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(dest, child.getName()));
                }
            }
        } else {
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(dest);
                try {
                    StreamUtils.copy(in, out);
                } finally {
                    StreamUtils.closeQuietly(out);
                }
            } finally {
                StreamUtils.closeQuietly(in);
            }
        }
    }

    /** Deletes a file or a directory tree; true when nothing of it is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteRecursively(File file) {
        return delete(file);
    }

    /** Deletes a file or a directory tree, failing loudly when something can't be deleted. */
    public static void deleteFile(File file) throws IOException {
        if (!delete(file)) {
            throw new IOException("Cannot delete " + file);
        }
    }

    /** Deletes everything inside a directory, keeping the directory itself. */
    public static void clearDirectory(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /** The size in bytes of a file, or of all files under a directory. */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
