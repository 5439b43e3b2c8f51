/*
 * Turns the measurement script cached in remote config, stored as Base64 text of gzip-compressed
 * bytes, back into a string: loadOmJs decodes the Base64 with NO_WRAP, decompress inflates the
 * result, and the bytes are read with charsetName.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.om;

import android.text.TextUtils;
import android.util.Base64;

import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public final class OmJsLoader {
    private static String charsetName = "UTF-8";

    /**
     * Null or empty input gives an empty array. A corrupt or truncated gzip stream throws
     * an unchecked exception instead of returning partial output.
     */
    private static byte[] decompress(byte[] bArr) {
        if (bArr == null || bArr.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
        try (GZIPInputStream gZIPInputStream = new GZIPInputStream(byteArrayInputStream)) {
            // Copies in 256-byte chunks until read returns a negative count at the end of the
            // stream.
            byte[] bArr2 = new byte[256];
            while (true) {
                int read = gZIPInputStream.read(bArr2);
                if (read < 0) {
                    break;
                }
                byteArrayOutputStream.write(bArr2, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns null both when nothing is cached and on any failure, such as invalid Base64 or the
     * IllegalStateException from a corrupt stream, so callers need only a null-or-empty check.
     */
    public static String loadOmJs() {
        try {
            String oMJS = ConfigCache.getInstance().getOMJS();
            if (TextUtils.isEmpty(oMJS)) {
                return null;
            }
            return new String(decompress(Base64.decode(oMJS, Base64.NO_WRAP)), charsetName);
        } catch (Exception e) {
            MLog.d("", "", e);
            return null;
        }
    }

    private OmJsLoader() {
    }
}
