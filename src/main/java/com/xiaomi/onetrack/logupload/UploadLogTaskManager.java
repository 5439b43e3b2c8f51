/*
 * Packs the newest debug log files into a size-capped zip inside a per-task folder in the app
 * cache, then uploads every file in that folder over HTTP, deleting each one the server accepts.
 * upload() runs prepareUploadDir and then doUpload. The folder holds state between calls, so files
 * left by a failed upload are retried instead of being zipped again. Only one instance exists per
 * process, and getInstance keeps the appId, taskId and log dir from its first call.
 */
package com.xiaomi.onetrack.logupload;

import android.text.TextUtils;
import android.util.Log;

import app.ads.Strings;
import app.ads.Strings;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.db.ActionHandler;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.net.HttpUploader;
import com.xiaomi.onetrack.net.NetworkStateUtil;
import com.xiaomi.onetrack.util.AppInfoProvider;
import app.utils.CommonUtils;
import com.xiaomi.onetrack.util.ConfigHolder;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.FileUtil2;
import com.mi.globalminusscreen.utils.LogUtils;

import app.util4.Logger2;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UploadLogTaskManager {
    private static final String logTag = "UploadLogTaskManager";
    private static final String appIdKey = "a";
    private static final String deviceIdKey = "d";
    private static final String taskIdKey = "t";
    private static final String fileNameKey = "f";
    /**
     * Compared against the running sum of raw file sizes in filterByTotalSize, not against the
     * size of the finished zip.
     */
    private static final long maxUploadBytes = 10 * 1024 * 1024; // 10MB

    private String appId;
    private int taskId;
    private String logDirPath;
    private static volatile UploadLogTaskManager instance;

    /**
     * Double-checked lazy singleton. The arguments take effect only on the first call; later
     * callers get that first task's settings even if they pass a different taskId.
     */
    public static UploadLogTaskManager getInstance(String appId, int taskId, String logDirPath) {
        if (instance == null) {
            synchronized (UploadLogTaskManager.class) {
                if (instance == null) {
                    instance = new UploadLogTaskManager(appId, taskId, logDirPath);
                }
            }
        }

        return instance;
    }

    private UploadLogTaskManager(String appId, int taskId, String logDirPath) {
        this.appId = appId;
        this.taskId = taskId;
        this.logDirPath = logDirPath;
    }

    /**
     * Any exception from either step is logged and yields false. Otherwise the result is whatever
     * doUpload reports.
     */
    public boolean upload() {
        try {
            prepareUploadDir();
            return doUpload();
        } catch (Exception e) {
            Logger2.error(logTag, "uploadLog error: ", e);
        }

        return false;
    }

    /**
     * There are three cases. If there is no root yet, the task folder is created and logs are
     * zipped. If the root exists, other task folders are deleted first. A zip is then made only if
     * the task folder is new or empty; a non-empty folder means an earlier zip is still waiting to
     * upload, so no second zip is added.
     */
    private void prepareUploadDir() {
        String uploadRootDirPath = getCacheRootPath();
        String uploadDirPath = getUploadDirPath();

        if (TextUtils.isEmpty(uploadRootDirPath) || TextUtils.isEmpty(uploadDirPath)) {
            Logger2.info(logTag, "prepareUploadLog, but uploadRootDir or uploadDir path is empty");
            return;
        }

        File uploadRootDir = new File(uploadRootDirPath);
        File uploadDir = new File(uploadDirPath);

        if (!uploadRootDir.exists()) {
            // mkdirs also creates the missing root, because the task folder sits inside it.
            if (!uploadDir.mkdirs()) {
                Logger2.info(logTag, "prepareUploadLog, but create uploadDir failed");
            }
        } else {
            // Only the current task's folder survives. For example, with taskId 12 an entry named
            // "7" is deleted.
            clearOtherTasks(uploadRootDir);
            if (uploadDir.exists()) {
                if (uploadDir.listFiles().length > 0) {
                    Logger2.info(logTag, "prepareUploadLog, but uploadDir has files");
                    return;
                }
            } else {
                if (!uploadDir.mkdirs()) {
                    Logger2.info(logTag, "prepareUploadLog, but create uploadDir failed");
                    return;
                }
            }
        }

        zipDebugLogs();
    }

    private String getCacheRootPath() {
        File file = AppContext.getContext().getCacheDir();
        if (file != null) {
            // The root is the cache directory plus "/u/", and task folders are made directly under
            // it.
            return file.getPath() + "/u/";
        } else {
            Log.e(LogUtils.formatTag(logTag), "Fail to getCacheDir");
            return null;
        }
    }

    private String getUploadDirPath() {
        String cacheRootPath = getCacheRootPath();
        if (TextUtils.isEmpty(cacheRootPath)) {
            return null;
        } else {
            StringBuilder taskPath = Strings.newBuilderFrom(cacheRootPath);
            // For taskId 12 this appends "/12" to the root, which already ends in a slash.
            // java.io.File collapses the resulting double separator.
            return Strings.appendAll(taskPath, "/", String.valueOf(taskId));
        }
    }

    private void clearOtherTasks(File uploadRootDir) {
        File[] uploadTasks = uploadRootDir.listFiles();
        for (int i = 0; i < uploadTasks.length; i++) {
            File task = uploadTasks[i];
            // Entries are matched by name against the decimal taskId string, so files and folders
            // alike are removed when the name differs.
            if (!String.valueOf(taskId).equals(task.getName())) {
                FileUtil2.deleteFile(task);
            }
        }
    }

    private void zipDebugLogs() {
        try {
            if (TextUtils.isEmpty(this.logDirPath)) {
                Logger2.warn(logTag, "moveLogs, but log path is empty");
                return;
            }

            File debugLogDir = new File(this.logDirPath);
            if (!debugLogDir.exists() || !debugLogDir.isDirectory()) {
                Logger2.warn(logTag, "moveLogs, but debugLogDir not exist or not a directory");
                return;
            }

            File[] debugFileArr = debugLogDir.listFiles();
            if (debugFileArr == null || debugFileArr.length == 0) {
                Logger2.warn(logTag, "moveLogs, but debugLogDir(" + this.logDirPath + ") is empty!");
                return;
            }

            // Only regular files are collected; subdirectories of the log dir are not zipped.
            List<File> sortedFileList = new ArrayList<>();
            for (File file : debugFileArr) {
                if (file.isFile()) {
                    sortedFileList.add(file);
                }
            }

            // Newest first, so when the size cap cuts the list it is the oldest logs that are left
            // out.
            Collections.sort(sortedFileList, new FileModifiedComparator());

            // The zip is named from taskId and the current time string, such as 12_<time>.zip. It
            // goes into the task folder that prepareUploadDir made.
            String zipFilePath =
                    getUploadDirPath() + "/" + this.taskId + "_" + CommonUtils.getTimeString() + ".zip";
            List<File> filteredFileList = filterByTotalSize(sortedFileList);

            FileUtil2.zipFiles(filteredFileList, zipFilePath);
        } catch (Exception e) {
            Logger2.error(logTag, "moveLogs error: ", e);
        }
    }

    /**
     * Walks the newest-first list and adds files while the running total stays at or under
     * maxUploadBytes. It stops at the first file that would go over, so older, smaller files after
     * it are dropped too. For example, sizes of 4, 5, 3 and 1 MB keep the first two (9 MB); adding
     * 3 MB would reach 12 MB, so the loop ends and the 1 MB file is also left out. An empty or
     * null input gives an empty list.
     */
    private List<File> filterByTotalSize(List<File> filesSizeSortedList) {
        List<File> resultFileList = new ArrayList<>();

        if (filesSizeSortedList == null || filesSizeSortedList.isEmpty()) {
            Logger2.warn(logTag, "sortedFileList is empty!");
            return resultFileList;
        }

        long totalSize = 0;

        for (File file : filesSizeSortedList) {
            // Files that vanished since listing are skipped without ending the loop.
            if (file == null || !file.exists() || file.length() < 0) {
                Logger2.info(logTag, "Skip invalid file " + (file == null ? "null" : file.getAbsolutePath()));
                continue;
            }

            long currentFileLength = file.length();
            long futureSize = totalSize + currentFileLength;

            // Reaching the cap exactly is allowed; only a strictly larger total stops the loop.
            if (futureSize > maxUploadBytes) {
                // 达到上限，停止添加
                break;
            }

            resultFileList.add(file);
            totalSize = futureSize;
            Logger2.info(logTag, "Add file " + file.getName() + ", file size: " + currentFileLength +
                    " B, total size: " + totalSize + " B");
        }

        Logger2.info(logTag, "Filter finish, list size: " + resultFileList.size() + ", total bytes: " + totalSize);

        return resultFileList;
    }

    /**
     * Checks connectivity, the network-access switch and system-traffic-only mode before touching
     * the folder. Failing any of them returns false, so the caller does not mark the task
     * uploaded.
     */
    private boolean doUpload() {
        Logger2.info(logTag, "doUpload");
        if (!NetworkStateUtil.isNetworkConnected()) {
            Logger2.info(logTag, "network is not connected, skip it!");
            return false;
        }

        if (!ActionHandler.isAccessEnabled()) {
            Logger2.info(logTag, "network access disable, skip it!");
            return false;
        }

        if (OneTrack.isUseSystemNetTrafficOnly()) {
            Logger2.info(logTag, "onetrack use system net traffic only, skip it!");
            return false;
        }

        String path = getUploadDirPath();
        Logger2.info(logTag, "doUpload, uploadDirPath: " + path);
        if (TextUtils.isEmpty(path)) {
            Logger2.info(logTag, "doUpload, but uploadDirPath is empty");
            return false;
        }

        File uploadDir = new File(path);
        if (!uploadDir.exists()) {
            Logger2.info(logTag, "doUpload, but uploadDir not exist");
            return false;
        }

        try {
            File[] filesArr = uploadDir.listFiles();
            if (filesArr == null || filesArr.length == 0) {
                Logger2.info(logTag, "doUpload, but uploadDir is empty");
                // An empty folder counts as success, since nothing is pending for this task.
                return true;
            }

            files:
            for (File file : uploadDir.listFiles()) {
                Logger2.info(logTag, "doUpload, upload file: " + file.getName());
                String url = AppInfoProvider.getInstance().getUploadUrl();
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put(appIdKey, this.appId);
                String deviceId;
                // When the device-id switch is on, the primary id is tried first, then the
                // fallback id, then the config holder's fallback id. When it is off, the value
                // from OaidHelper.getOaid is sent instead.
                if (FeatureSwitch.isDeviceIdEnabled()) {
                    deviceId = DeviceUtil.getDeviceId(AppContext.getContext());
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = DeviceUtil.getDeviceIdFallback(AppContext.getContext());
                    }
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = ConfigHolder.getInstance().getFallbackId();
                    }
                } else {
                    deviceId = OaidHelper.getInstance().getOaid(AppContext.getContext());
                }
                parameters.put(deviceIdKey, deviceId);
                parameters.put(taskIdKey, String.valueOf(this.taskId));
                parameters.put(fileNameKey, file.getName());

                Logger2.info(logTag, "doUpload, parameters: " + parameters);

                // An empty reply, or a code other than 0, stops the loop, and the remaining files
                // stay for a later call. A non-JSON reply throws and is caught below, which also
                // returns false.
                String respStr = HttpUploader.uploadFile(url, parameters, file);
                JSONObject respJsonObject = null;
                if (!TextUtils.isEmpty(respStr)) {
                    respJsonObject = new JSONObject(respStr);
                }
                if (respJsonObject == null) {
                    break files;
                }
                // optInt returns 0 when "code" is absent, so a JSON reply without a code is
                // treated as accepted and the file is deleted.
                int code = respJsonObject.optInt("code");
                if (code == 0) {
                    file.delete();
                } else {
                    break files;
                }
            }

            // The folder is removed and true returned only when every file was deleted. A partial
            // upload falls through to false.
            if (uploadDir.listFiles().length == 0) {
                Logger2.info(logTag, "upload task : " + this.taskId + " is done");
                uploadDir.delete();
                return true;
            }
        } catch (Exception e) {
            Logger2.error(logTag, "doUpload error: ", e);
        }

        return false;
    }
}
