// Stand-in for the Columbus SDK's FileSpaceUtils: the total and free bytes of the file system holding a path
// (0 for an empty or unreadable path).
package com.zeus.gmc.sdk.mobileads.columbus.internal.file;

import android.os.StatFs;
import android.text.TextUtils;

public final class FileSpaceUtils {
    private FileSpaceUtils() {
    }

    public static long getTotalSpace(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getAvailableSpace(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
