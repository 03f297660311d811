/*
 * Reads a whole file into a string and writes a string to a file, both as UTF-8. read and write
 * wrap I/O failures in RuntimeException, while readFile unwraps them back into the checked
 * IOException. Streams are closed in finally blocks, and close errors are swallowed.
 */
package com.evvarel.meiya.library.list.base;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes a whole file as UTF-8 text.
 */
public final class TextFileReader {
    private TextFileReader() {
    }

    public static String read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1 at end of file; only the n bytes
            // actually read are appended.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding once after all bytes are collected keeps a multi-byte character that is
            // split across two chunks intact.
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            close(in);
        }
    }

    /** The file's text (UTF-8); fails with the IOException of the read. */
    public static String readFile(File file) throws IOException {
        try {
            return read(file);
        } catch (RuntimeException e) {
            // Only a RuntimeException caused by an IOException came from read's wrapping. It is
            // rethrown as that IOException; any other runtime error passes through unchanged.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }

    public static void write(File file, String text) {
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            // Missing parent directories are created first. If mkdirs fails, the open below fails
            // and its exception is wrapped like any other I/O error. An existing file is
            // overwritten.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            close(out);
        }
    }

    /**
     * Quiet close for the finally blocks. A null stream means the open itself failed. A close
     * error is dropped so it cannot replace the result or the first exception.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
