/*
 * Static helpers for moving bytes and characters between streams, readers, writers and strings.
 * Every readToString overload goes through one of the copy loops, which read 4096-element chunks
 * until the source returns -1. None of these methods close the streams they are given, so callers
 * keep ownership and can release them with closeQuietly. A null encoding falls back to the
 * platform default charset.
 */
package com.evvarel.baselibrary.utils.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

@SuppressWarnings("all")
public class StreamUtils {
    /**
     * Set in the static block below by capturing what PrintWriter.println writes for an empty
     * line, which is the platform line separator.
     */
    public static final String LINE_SEPARATOR;
    public static final char FILE_SEPARATOR = File.separatorChar;

    static {
        StringWriter buf = new StringWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR = buf.toString();
    }

    /**
     * Skips null and discards any IOException from close, so it can sit in a finally block without
     * replacing an earlier exception.
     */
    public static void closeQuietly(final InputStream in) {
        if(in != null) {
            try {
                in.close();
            }catch (IOException ignored) {}
        }
    }

    public static void closeQuietly(final OutputStream out) {
        if(out != null) {
            try {
                out.close();
            }catch (IOException ignored) {}
        }
    }

    /**
     * Decodes with the platform default charset through copy(InputStream, Writer).
     */
    public static String readToString(final InputStream input) throws IOException {
        StringWriter sw = new StringWriter();
        copy(input, sw);
        return sw.toString();
    }

    public static String readToString(final InputStream input, final String encoding) throws IOException {
        StringWriter sw = new StringWriter();
        copy(input, sw, encoding);
        return sw.toString();
    }

    public static void writeString(final String input, final OutputStream output) throws IOException {
        if(input != null) {
            // getBytes() with no argument encodes in the platform default charset.
            output.write(input.getBytes());
        }
    }

    public static void writeString(final String input, final OutputStream output, final String encoding) throws IOException {
        if(input != null) {
            if(encoding == null) {
                writeString(input, output);
            }else {
                output.write(input.getBytes(encoding));
            }
        }
    }

    /**
     * Returns the number of bytes copied; an empty input writes nothing and returns 0. The input
     * is read to its end but left open.
     */
    public static int copy(final InputStream input, final OutputStream output) throws IOException {
        byte[] buf = new byte[4096];
        int sum = 0;
        int len;
        while(-1 != (len = input.read(buf))) {
            output.write(buf, 0, len);
            sum += len;
        }
        return sum;
    }

    public static void copy(final InputStream input, final Writer output) throws IOException {
        copy(new InputStreamReader(input), output);
    }

    public static void copy(final InputStream input, final Writer output, final String encoding) throws IOException {
        if(encoding == null) {
            copy(input, output);
        }else {
            copy(new InputStreamReader(input, encoding), output);
        }
    }

    public static int copy(final Reader input, final Writer output) throws IOException {
        char[] buf = new char[4096];
        int count = 0;

        int n;
        while(-1 != (n = input.read(buf))){
            output.write(buf, 0, n);
            count += n;
        }
        return count;
    }
}
