/*
 * Manages on-disk crash and out-of-memory report files in directories held in static fields shared
 * by the process. createCrashFile and createOomFile each check their directory and prune it with
 * trimOldFiles. They then create a new empty file named from processName, the content and the
 * formatted launch time, ending in .temp. listValidFiles later scans a directory newest first,
 * deletes stale files and files of other processes, and returns finished report files. None of the
 * shown methods assign processName or the directory fields, so they must be set before these
 * calls.
 */
package crash.files;

import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;

import app.ads.Strings;
import app.sdk.host.AppContext;

import format.NumberFormatter;

import androidx.camera.camera2.internal.MultiComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public abstract class CrashFileManager {
    public static final Object lock = new Object();
    public static volatile PAApplication app;
    /**
     * These directories stay null until assigned; a null crashDir or oomDir makes the matching
     * create method return null.
     */
    public static File crashDir;
    public static File dumpDir;
    public static File oomDir;
    public static File logDir;
    public static File tempDir;
    public static String processName;
    public static boolean initialized;

    /**
     * Returns true only if dirPath ends up as an existing directory, creating missing parents with
     * mkdirs. A path occupied by a regular file gives false, and any exception is swallowed as
     * false.
     */
    public static boolean ensureDir(String dirPath) {
        File dir = new File(dirPath);
        boolean exist = false;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
                // The result of mkdirs is not relied on; existence is checked again, so a
                // directory created by someone else in the meantime still counts.
                if (dir.exists() && dir.isDirectory()) {
                    exist = true;
                }
            } else {
                exist = dir.isDirectory();
            }
        } catch (Exception e) {
            exist = false;
        }
        return exist;
    }

    public static File createCrashFile(long launchTime, String content) {
        // Returns null when the directory is unset, content is empty, the host app is not attached
        // yet, or the directory cannot be made.
        if (crashDir == null
                || TextUtils.isEmpty(content)
                || AppContext.instance.app == null
                || !ensureDir(crashDir.getAbsolutePath())) {
            return null;
        }

        // Pruning before creating keeps at most 50 files afterwards: a full directory is cut to
        // 49, then one file is added.
        trimOldFiles(crashDir, 50);

        StringBuilder builder = new StringBuilder();
        Strings.appendAll(builder, processName, content, "_");
        // The .temp suffix marks the report as unfinished; listValidFiles never returns such files
        // and deletes them once they are 24 hours old.
        File file = new File(crashDir,
                builder.append(NumberFormatter.dateFormat.format(new Date(launchTime))).append(".crash.apm.temp").toString());
        // Returns null if a file with this name already exists, for example on a second call with
        // the same content and launch time.
        return createFile(file);
    }

    /**
     * Creates f only if it is absent and returns it; an existing file or an I/O or security
     * failure gives null, and the exception is discarded.
     */
    public static File createFile(File f) {
        try {
            if (f.createNewFile()) {
                // The single-argument setters apply to the owner only, and their return values are
                // ignored.
                f.setWritable(true);
                f.setReadable(true);
                return f;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same checks, pruning and naming as createCrashFile, but in oomDir with the .oom.apm.temp
     * suffix.
     */
    public static File createOomFile(long launchTime, String content) {
        if (oomDir == null
                || TextUtils.isEmpty(content)
                || AppContext.instance.app == null
                || !ensureDir(oomDir.getAbsolutePath())) {
            return null;
        }

        trimOldFiles(oomDir, 50);

        StringBuilder builder = new StringBuilder();
        Strings.appendAll(builder, processName, content, "_");
        File file = new File(oomDir,
                builder.append(NumberFormatter.dateFormat.format(new Date(launchTime))).append(".oom.apm.temp").toString());
        return createFile(file);
    }

    /**
     * When the directory holds maxCount entries or more, the oldest are deleted so that maxCount -
     * 1 remain, leaving room for one new file. For example, 53 files with maxCount 50 deletes 4
     * and leaves 49, while 49 files are left alone.
     */
    public static void trimOldFiles(File dir, int maxCount) {
        if (dir == null || !ensureDir(dir.getAbsolutePath())) {
            return;
        }

        // listFiles gives null on an I/O error, and subdirectories count toward maxCount like
        // files.
        File[] list = dir.listFiles();
        if (list == null || list.length < maxCount) {
            return;
        }

        // Oldest first, so the oldest files are the ones deleted.
        Arrays.sort(list, new MultiComparator(13));

        try {
            for (int i = 0; i < list.length - maxCount + 1; i++) {
                // A failed delete returns false without throwing, so more than maxCount - 1
                // entries can remain.
                list[i].delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when dir is null or can't be listed. Deletes files without the processName
     * prefix, so processName must be set. Returns at most maxCount files with the given suffix, newest
     * first.
     */
    public static ArrayList listValidFiles(String suffix, File dir, int maxCount) {
        if (dir == null) {
            return null;
        }

        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }

        // Newest first, so the files kept are the latest.
        Arrays.sort(files, Collections.reverseOrder(new MultiComparator(13)));

        // Files that end in neither .temp nor suffix are neither deleted nor returned.
        ArrayList validFiles = new ArrayList();
        int count = 0;
        for (File file : files) {
            if (file.exists()) {
                String fileName = file.getName();
                if (!fileName.startsWith(processName)) {
                    file.getName();
                    file.delete();
                    continue;
                }

                long lastModified = file.lastModified();
                // .temp is tested before suffix, so an unfinished file is never returned even if
                // its name also ends with suffix; one 25 hours old is deleted, one 23 hours old is
                // kept.
                if (file.getName().endsWith(".temp")) {
                    // lastModified returns 0 when the time cannot be read, and such files are
                    // never deleted by age.
                    if (lastModified != 0 && System.currentTimeMillis() - file.lastModified() >= 24 * 3600_000L) {
                        file.getName();
                        file.delete();
                    } else {
                        file.getName();
                    }
                } else if (file.getName().endsWith(suffix)) {
                    // Finished reports more than seven days old (604,800,000 ms) are deleted;
                    // newer ones fill the list up to maxCount, and any beyond that stay on disk.
                    if (lastModified != 0 && System.currentTimeMillis() - file.lastModified() > 7 * 24 * 3600_000L) {
                        file.getName();
                        file.delete();
                    } else if (count < maxCount) {
                        validFiles.add(file);
                        ++count;
                    }
                }
            }
        }

        return validFiles;
    }

}
