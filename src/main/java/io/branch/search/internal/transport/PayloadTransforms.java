package io.branch.search.internal.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okio.Okio;
import org.brotli.dec.BrotliInputStream;

/**
 * The payload framing of the bncencv2 and bncencv3z encodings: once decrypted, both are Brotli
 * streams, as BrotliResponseInterceptor reads them.
 */
final class PayloadTransforms {
    private PayloadTransforms() {}

    static byte[] unwrapV2(byte[] bytes) throws IOException {
        return decode(bytes);
    }

    static byte[] unwrapV3z(byte[] bytes) throws IOException {
        return decode(bytes);
    }

    private static byte[] decode(byte[] bytes) throws IOException {
        try (InputStream in = new BrotliInputStream(new ByteArrayInputStream(bytes))) {
            return Okio.buffer(Okio.source(in)).readByteArray();
        }
    }

    /**
     * Frames the payload as a Brotli stream of stored (uncompressed) meta-blocks of at most 64 KiB,
     * which any Brotli decoder reads. Bits are packed from the low end of each byte.
     */
    static byte[] wrapV2(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length + 4 * (bytes.length / 65536) + 8);
        // A single 0 bit selects a 64 KiB window.
        int bits = 0;
        int count = 1;
        for (int start = 0; start < bytes.length; start += 65536) {
            int len = Math.min(65536, bytes.length - start);
            // ISLAST 0, MNIBBLES 0 (four nibbles), MLEN - 1, ISUNCOMPRESSED 1, then zero bits up to
            // the byte boundary.
            bits |= ((len - 1) << 3 | 1 << 19) << count;
            for (count += 20; count > 0; count -= 8, bits >>>= 8) {
                out.write(bits);
            }
            out.write(bytes, start, len);
            bits = 0;
            count = 0;
        }
        // ISLAST 1, ISLASTEMPTY 1.
        bits |= 3 << count;
        for (count += 2; count > 0; count -= 8, bits >>>= 8) {
            out.write(bits);
        }
        return out.toByteArray();
    }
}
