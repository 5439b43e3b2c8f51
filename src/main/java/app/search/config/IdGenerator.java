/*
 * Produces ids that join the current time, a per-process call counter and the process id with a
 * SHA-1 digest of the input text. generateId does the work. toShortBytes turns a number into its
 * low two bytes for the millisecond, counter and pid fields.
 */
package app.search.config;

import android.text.TextUtils;
import android.util.Log;

import app.search11.Formats;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public abstract class IdGenerator {

    /**
     * Shared by every caller in the process. Each generateId call with non-empty input takes the
     * next value, so ids made in the same millisecond still differ until the counter's low 16 bits
     * repeat.
     */
    public static final AtomicLong COUNTER = new AtomicLong(0);

    public static byte[] toShortBytes(long j) {
        ByteBuffer allocate = ByteBuffer.allocate(2);
        // Only the low 16 bits survive, in ByteBuffer's default big-endian order. For example, 500
        // becomes {0x01, 0xF4} and 65537 becomes {0x00, 0x01}.
        allocate.putShort((short) ((int) j));
        allocate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) allocate).position(0);
        return allocate.array();
    }

    /**
     * Builds an upper-case hex id from seconds, milliseconds, a counter and the pid,
     * followed by the first 12 hex chars of the SHA-1 of the input.
     */
    public static String generateId(String str) {
        // Null or empty input skips the digest and returns "e_" followed by the epoch
        // milliseconds.
        if (TextUtils.isEmpty(str)) {
            return "e_" + System.currentTimeMillis();
        }
        long time = new Date().getTime();
        // Epoch time is split into whole seconds and a remainder of 0 to 999 milliseconds. For
        // example, 1000500 ms gives 1000 s and 500 ms.
        long j = time / 1000;
        long j2 = time % 1000;
        ByteBuffer allocate = ByteBuffer.allocate(4);
        allocate.putInt((int) j);
        allocate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) allocate).position(0);
        byte[] array = allocate.array();
        byte b = array[0];
        byte b2 = array[1];
        byte b3 = array[2];
        byte b4 = array[3];
        byte[] shortBytes = toShortBytes(j2);
        byte b5 = shortBytes[0];
        byte b6 = shortBytes[1];
        byte[] shortBytes2 = toShortBytes(COUNTER.incrementAndGet());
        byte b7 = shortBytes2[0];
        byte b8 = shortBytes2[1];
        byte[] shortBytes3 = toShortBytes(Integer.valueOf(android.os.Process.myPid()).shortValue());
        // Ten bytes in total: 4 for seconds, 2 for milliseconds, 2 for the counter and 2 for the
        // pid.
        byte[] idBytes = {b, b2, b3, b4, b5, b6, b7, b8, shortBytes3[0], shortBytes3[1]};
        char[] hexDigits = Formats.INSTANCE.getHEX_DIGITS();
        // getBytes() uses the platform's default charset, so the digest depends on how the input
        // is encoded there.
        byte[] bytes = str.getBytes();
        String hash;
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-1");
            instance.update(bytes);
            hash = Formats.INSTANCE.toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            Log.e("DigestUtil",
                    "Could not create hashing algorithm: SHA-1, returning empty string." + e.getLocalizedMessage());
            hash = "";
        }
        String hex = Formats.INSTANCE.toHex(idBytes);
        Locale locale = Locale.US;
        // At two hex digits per byte, the cuts at 12, 16 and 20 give seconds plus milliseconds,
        // then the counter, then the pid. For 1000 s and 500 ms the first piece reads 000003E801F4
        // once upper-cased.
        Object[] args = new Object[]{hex.substring(0, 12), hex.substring(12, 16), hex.subSequence(16, 20), hash.substring(0, 12)};
        return String.format(locale, "%s%s%s%s", args).toUpperCase(locale);
    }
}
