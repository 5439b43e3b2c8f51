/*
 * Runs one of two background jobs, selected by kind. Kind 0 acts only in the main process: it
 * scans a RetryLog folder under the external cache, deletes empty, unnamed or ".dirty" files, and
 * reads every other file into a string. Each non-empty string then goes with its file to a
 * TaskRunnable on the owner's executor. Every other kind subscribes to a region-based messaging
 * topic and, when the owner has a crash-reporting client, calls initPushToken(true).
 */
package app.task;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.util4.Logger2;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class PushTask implements Runnable {
    public final int kind;
    public final PushManager owner;

    public PushTask(PushManager wrapper, int i) {
        this.kind = i;
        this.owner = wrapper;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FileInputStream inputStream = null;
                PushManager pushManager = this.owner;
                Context appContext = pushManager.application;
                boolean mainProcess;
                if (appContext != null) {
                    try {
                        // The main process is the one whose name equals the package name, and any
                        // Throwable, including a missing method on older platforms, is treated as
                        // not main.
                        mainProcess = TextUtils.equals(appContext.getPackageName(), Application.getProcessName());
                    } catch (Throwable th) {
                        mainProcess = false;
                    }
                } else {
                    mainProcess = false;
                }
                if (mainProcess) {
                    Context context = pushManager.application;
                    File retryLogDir = new File(context.getExternalCacheDir(), "RetryLog");
                    // This first look only decides whether to continue, and the folder is checked
                    // and listed again inside the try below.
                    boolean hasLogs = retryLogDir.exists();
                    if (hasLogs) {
                        File[] logFiles = retryLogDir.listFiles();
                        // listFiles returns null when the path cannot be listed, which counts the
                        // same as an empty folder.
                        if (logFiles != null && logFiles.length != 0) {
                            hasLogs = true;
                        } else {
                            hasLogs = false;
                        }
                    }
                    if (hasLogs) {
                        Context context2 = pushManager.application;
                        try {
                            File retryDir = new File(context2.getExternalCacheDir(), "RetryLog");
                            if (!retryDir.exists()) {
                                return;
                            }
                            File[] logFiles = retryDir.listFiles();
                            if (logFiles == null || logFiles.length == 0) {
                                Logger2.log(4, "LogFileUtil", "has no log to report!!!");
                                return;
                            }
                            if (com.fasterxml.jackson.annotation.PushAndAttestationHelpers.isPushDebugLogOn()) {
                                Logger2.log(4, "LogFileUtil", "haven't report size:: " + logFiles.length);
                            }
                            for (File logFile : logFiles) {
                                if (logFile != null && logFile.exists()) {
                                    // Zero-length files are deleted without being opened.
                                    if (logFile.length() == 0) {
                                        logFile.delete();
                                    } else {
                                        String fileName = logFile.getName();
                                        if (!TextUtils.isEmpty(fileName) && !fileName.endsWith(".dirty")) {
                                            inputStream = new FileInputStream(logFile);
                                            // Reads in 1024-byte chunks, so a 2500-byte file takes
                                            // reads of 1024, 1024 and 452 bytes, and the next read
                                            // returns -1.
                                            byte[] buf = new byte[1024];
                                            ByteArrayOutputStream content = new ByteArrayOutputStream();
                                            while (true) {
                                                int read = inputStream.read(buf);
                                                if (read == -1) {
                                                    break;
                                                }
                                                content.write(buf, 0, read);
                                            }
                                            inputStream.close();
                                            // Decodes the bytes with the platform default charset.
                                            String text = content.toString();
                                            if (TextUtils.isEmpty(text)) {
                                                logFile.delete();
                                            } else {
                                                // Queued on the same single-thread executor, so each
                                                // upload starts only after this scan has returned.
                                                pushManager.executor.execute(new TaskRunnable(logFile, text));
                                            }
                                            // Skips the delete below so the file stays on disk
                                            // until the queued task handles it.
                                            continue;
                                        }
                                        // Unnamed or dirty log files are discarded
                                        logFile.delete();
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // Any failure ends the scan, and files not yet reached are left in
                            // place for a later run.
                            Logger2.error("recoverReport(): " + th.getMessage());
                        } finally {
                            // Closes a stream left open when an exception hit between opening and
                            // the normal close.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException closeEx) {
                                    Logger2.error("recoverReport() close exception: " + closeEx.getMessage());
                                }
                            }
                        }
                    }
                    return;
                }
                return;
            }
            default: {
                PushManager pushManager = this.owner;
                String topic = "oversea_push_" + com.fasterxml.jackson.annotation.PushAndAttestationHelpers.getRegion();
                if (!topic.isEmpty()) {
                    FirebaseMessaging firebaseMessaging = null;
                    try {
                        // A failure to get the messaging instance is swallowed, and the
                        // subscription is simply skipped.
                        firebaseMessaging = FirebaseMessaging.getInstance();
                    } catch (Throwable th) {
                    }
                    if (firebaseMessaging != null) {
                        firebaseMessaging.subscribeToTopic(topic);
                    }
                }
                if (pushManager.sentryClient != null) {
                    // Called statically, with the true flag, whenever the owner has a
                    // crash-reporting client.
                    io.sentry.android.core.MergedCallbacks.initPushToken(true);
                }
                return;
            }
        }
    }
}
