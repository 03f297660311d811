/*
 * Reads a UTF-8 stream into a list of lines, and closes streams or readers while ignoring any
 * failure to close.
 */
package cn.talrolor.meiya.aa.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stream helpers.
 */
public class IOUtils {
    /** Reads all lines of a UTF-8 stream. */
    public static List<String> readLines(InputStream in) throws IOException {
        // The stream is not closed here; the caller owns it and can close it with closeQuietly.
        // The lines come back without their line terminators.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        return lines;
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
