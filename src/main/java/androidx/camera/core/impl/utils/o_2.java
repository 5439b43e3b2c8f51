package androidx.camera.core.impl.utils;

import android.os.SystemClock;

import com.xiaomi.utils.MD5Util;

/** Static helpers and the memory figures that their callers reach as o_2 (an R8 merge, no camera code). */
public class o_2 {

    /** Memory figures from the security center (CommonUtils.getMemoryInfo): cleanable bytes and last cleaned bytes. */
    public long b;
    public long c;

    public o_2(long b, long c) {
        this.b = b;
        this.c = c;
    }

    /**
     * Lowercase hex MD5 of the text: the "sign" of PickerRequestManager's sorted parameters, built
     * as RequestParamUtils.signUrl builds its MD5 sign.
     */
    public static String a(String text) {
        return MD5Util.md5(text);
    }

    /**
     * The match ticker's role (b = elapsedRealtime when the sports page loaded, c = that load's time in
     * ms): the server's elapsed seconds, moved on by the load's time and the time since.
     */
    public int a(int elapsedPeriod) {
        return elapsedPeriod + (int) ((c + SystemClock.elapsedRealtime() - b) / 1000L);
    }

    /** Milliseconds until the match's elapsed time reaches its next whole minute. */
    public long b(int elapsedPeriod) {
        long elapsedMs = elapsedPeriod * 1000L + c + SystemClock.elapsedRealtime() - b;
        return 60000L - elapsedMs % 60000L;
    }

    /**
     * Whether a workflow's output may await its run info (the discovery workflow blocks). The launcher completes the run
     * info before the output arrives, so every output may.
     */
    public static boolean d(Object result) {
        return true;
    }
}
