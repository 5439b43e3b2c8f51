/*
 * Reports storage sizes, in bytes or whole megabytes, for the device data directory and for
 * external storage. Byte values come either straight from java.io.File or through FileSpaceUtils
 * given a path string. The Mb variants add existence and size checks and map failures to sentinel
 * return values.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.storage;

import android.os.Environment;

import com.zeus.gmc.sdk.mobileads.columbus.internal.file.FileSpaceUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

import java.io.File;

public class StorageUtils {

    private StorageUtils() {
        // Throws even when invoked by reflection, so this static-only class cannot be
        // instantiated.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static long getDataTotalSpace() {
        File dataDir = Environment.getDataDirectory();
        return dataDir.getTotalSpace();
    }

    public static long getExternalTotalSpace() {
        // When no card is mounted, an empty path string is passed to FileSpaceUtils as is.
        String sdcard = getExternalStoragePath();
        return FileSpaceUtils.getTotalSpace(sdcard);
    }

    public static long getExternalAvailableSpace() {
        String sdcard = getExternalStoragePath();
        return FileSpaceUtils.getAvailableSpace(sdcard);
    }

    // 检测是否存在sd卡
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts. Read-only, removed or unmounted states all give false.
        boolean sdcardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return sdcardExist;
    }

    public static long getDataTotalSpaceFromPath() {
        File path = Environment.getDataDirectory();
        return FileSpaceUtils.getTotalSpace(path.getAbsolutePath());
    }

    public static long getDataAvailableSpaceFromPath() {
        File path = Environment.getDataDirectory();
        return FileSpaceUtils.getAvailableSpace(path.getAbsolutePath());
    }

    /**
     * 1024 * 1024 = 1,048,576 bytes; the product fits in an int before widening to long.
     */
    private static final long BYTES_PER_MB = 1024 * 1024;
    private static final String LOG_TAG = "TrackTopic";

    /**
     * Returns -1 when the directory is missing or any exception occurs, and 0 when File reports no
     * space. Otherwise it returns whole megabytes rounded down, but at least 1. For example,
     * 3,221,225,472 bytes gives 3072, while 500,000 bytes divides to 0 and is raised to 1.
     */
    public static long getDataTotalSpaceMb() {
        try {
            File path = Environment.getDataDirectory();
            if (path == null || !path.exists()) {
                MLog.e(LOG_TAG, "directory does not exist");
                return -1;
            }

            long space = path.getTotalSpace();
            // getTotalSpace returns 0 when the size cannot be determined, which lands here.
            if (space <= 0) {
                MLog.e(LOG_TAG, "space is 0 or negative");
                return 0;
            }

            long totalSpaceMb = space / BYTES_PER_MB;
            if (totalSpaceMb > 0) {
                return (int) totalSpaceMb;
            } else {
                return 1;
            }

        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * Same return rules as getDataTotalSpaceMb, but applied to free space and typed int.
     */
    public static int getDataAvailableSpaceMb() {
        try {
            File path = Environment.getDataDirectory();
            if (path == null || !path.exists()) {
                MLog.e(LOG_TAG, "directory does not exist");
                return -1;
            }

            // getFreeSpace counts all unallocated bytes on the partition, which can exceed what
            // this app can actually write.
            long space = path.getFreeSpace();
            if (space <= 0) {
                MLog.e(LOG_TAG, "available space is 0 or negative");
                return 0;
            }

            long availableSpaceMb = space / BYTES_PER_MB;
            if (availableSpaceMb > 0) {
                return (int) availableSpaceMb;
            } else {
                return 1;
            }

        } catch (Exception e) {
        }

        return -1;
    }

    public static String getExternalStoragePath() {
        // An empty string, not null, is returned when no card is mounted, so callers always
        // receive a non-null value.
        String sdcard = "";
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            sdcard = path.getAbsolutePath();
        }
        return sdcard;
    }

    public static long getDataAvailableSpace() {
        // Uses the same directory as getDataAvailableSpaceFromPath, but measures it directly with
        // File.getFreeSpace instead of through FileSpaceUtils.
        File dataDir = Environment.getDataDirectory();
        return dataDir.getFreeSpace();
    }

}
