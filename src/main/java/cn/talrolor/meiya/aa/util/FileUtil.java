package cn.talrolor.meiya.aa.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers: text files in UTF-8 (app-private ones through Context.openFileInput/openFileOutput),
 * serialized objects, sizes and deletion.
 */
public class FileUtil {

    /** Returns null when the file can't be read. */
    public static String readFileToString(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /** Returns false when the file can't be written. */
    public static boolean writeStringToFile(File file, String content) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /** Returns null when the private file is missing or can't be read. */
    public static String readPrivateFile(Context context, String name) {
        InputStream in = null;
        try {
            in = context.openFileInput(name);
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public static boolean writePrivateFile(Context context, String name, String content) {
        OutputStream out = null;
        try {
            out = context.openFileOutput(name, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /** Reads an object serialized into the app-private file of that name; null when there is none. */
    public static Object readObject(Context context, String name) throws IOException {
        ObjectInputStream in;
        InputStream fileIn = null;
        try {
            fileIn = context.openFileInput(name);
            in = new ObjectInputStream(fileIn);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            IOUtils.closeQuietly(fileIn);
            throw e;
        }
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /** Serializes the object into the app-private file of that name (see readObject). */
    public static void saveObject(Context context, String name, Object object) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
        try {
            out.writeObject(object);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    public static boolean isFileUri(String uri) {
        return uri != null && uri.startsWith("file://");
    }

    /** Size in bytes of a file, or of everything under a directory. */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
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

    public static String formatSize(long bytes) {
        return String.format(Locale.US, "%.2f MB", bytes / 1024f / 1024f);
    }

    /** Deletes a file or a directory with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= delete(child);
            }
        }
        return file.delete() && ok;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
