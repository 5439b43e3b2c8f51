/*
 * Gzips UTF-8 strings either to raw bytes or to Base64 without line breaks, and reverses each
 * form. compressBytes pairs with decompressBytes, and compressBase64 pairs with decompressBase64.
 * A null or empty input is logged and gives null. Any IOException during the work is logged and
 * also gives null. So "" does not round-trip: compressing it gives null, not an empty gzip stream.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2;

import android.util.Base64;

import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StringCompressor {

    private static final int BUFFER_SIZE = 4096;
    private static final String CHARSET = "UTF-8";
    /**
     * The tag is shared by every log line in this class.
     */
    private static final String TAG = "TrackTopic";

    public static byte[] compressBytes(String data) {
        if (data == null || data.isEmpty()) {
            MLog.i(TAG, "compress string null");
            return null;
        }

        ByteArrayOutputStream out = null;
        GZIPOutputStream gzipOut = null;

        try {
            byte[] input = data.getBytes(CHARSET);
            out = new ByteArrayOutputStream();
            gzipOut = new GZIPOutputStream(out);
            gzipOut.write(input);
            // finish writes the gzip trailer before the bytes are read. Without it the output
            // would be cut short and decompression would fail at end of stream.
            gzipOut.finish();

            return out.toByteArray();
        } catch (IOException e) {
            MLog.i(TAG, "Gzip compress error: " + e);
        } finally {
            try {
                if (gzipOut != null) {
                    gzipOut.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                MLog.i(TAG, "io close error\uff1a ", e);
            }
        }
        return null;
    }

    public static String decompressBytes(byte[] zipByte) {
        if (zipByte == null || zipByte.length == 0) {
            MLog.i(TAG, "decompress string null");
            return null;
        }

        ByteArrayInputStream in = null;
        ByteArrayOutputStream out = null;
        GZIPInputStream gzipIn = null;

        try {
            in = new ByteArrayInputStream(zipByte);
            // The constructor reads the gzip header right away, so input that is not gzip throws a
            // ZipException here. The method then returns null.
            gzipIn = new GZIPInputStream(in);
            out = new ByteArrayOutputStream();

            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;

            // Copies in 4096-byte chunks until read returns -1, so output of any length is
            // collected.
            while ((bytesRead = gzipIn.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }

            byte[] result = out.toByteArray();
            return new String(result, CHARSET);
        } catch (IOException e) {
            MLog.i(TAG, "gzip decompress error\uff1a", e);
        } finally {
            try {
                // The gzip stream is closed before the stream it wraps. Closing a ByteArray stream
                // has no effect on its data.
                if (gzipIn != null) {
                    gzipIn.close();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                MLog.i(TAG, "io close error\uff1a ", e);
            }
        }
        return null;
    }

    public static String decompressBase64(String zipBase64) {
        if (zipBase64 == null || zipBase64.isEmpty()) {
            MLog.i(TAG, "decompress string null");
            return null;
        }

        ByteArrayInputStream in = null;
        ByteArrayOutputStream out = null;
        GZIPInputStream gzipIn = null;

        try {
            // NO_WRAP matches the encoding used by compressBase64, which has no line breaks.
            byte[] zipByte = Base64.decode(zipBase64, Base64.NO_WRAP);

            in = new ByteArrayInputStream(zipByte);
            gzipIn = new GZIPInputStream(in);
            out = new ByteArrayOutputStream();

            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;

            while ((bytesRead = gzipIn.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }

            byte[] result = out.toByteArray();
            return new String(result, CHARSET);
        } catch (IOException e) {
            MLog.i(TAG, "gzip decompress error\uff1a", e);
        } finally {
            try {
                if (gzipIn != null) {
                    gzipIn.close();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                MLog.i(TAG, "io close error\uff1a ", e);
            }
        }
        return null;
    }

    public static String compressBase64(String data) {
        if (data == null || data.isEmpty()) {
            MLog.i(TAG, "compress string null");
            return null;
        }

        ByteArrayOutputStream out = null;
        GZIPOutputStream gzipOut = null;

        try {
            byte[] input = data.getBytes(CHARSET);
            out = new ByteArrayOutputStream();
            gzipOut = new GZIPOutputStream(out);
            gzipOut.write(input);
            // As in compressBytes, the trailer must be written before toByteArray so that the
            // Base64 text holds a complete gzip stream.
            gzipOut.finish();

            byte[] result = out.toByteArray();
            // NO_WRAP keeps the result on a single line, which is what decompressBase64 expects.
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (IOException e) {
            MLog.i(TAG, "Gzip compress error: " + e);
        } finally {
            try {
                if (gzipOut != null) {
                    gzipOut.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                MLog.i(TAG, "io close error\uff1a ", e);
            }
        }
        return null;
    }
}
