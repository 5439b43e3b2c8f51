/*
 * Stream copy helpers that read an input to its end through a buffer, write each chunk to an
 * output and return the byte count; neither stream is closed or flushed.
 */
package com.dalrero.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    private static final int EOF = -1;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        return copyLarge(input, output, new byte[DEFAULT_BUFFER_SIZE]);
    }

    public static long copyLarge(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n;
        // read may return fewer bytes than the buffer holds, so only the n bytes read are written
        // each time.
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        // Past int range the bytes are already copied; -1 only signals that the count does not
        // fit.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }
}
