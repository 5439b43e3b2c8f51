/*
 * Reports crashes that arrive by intent. Each intent carries an exception text, a debug flag and a
 * module name, which are logged, sent as an analytics event and, in debug mode, appended to a
 * local log file. onCreate fills the shared global context once, preferring the application
 * context. For the file step, the code picks a folder by storage access, rolls the file over at 1
 * MB, prunes the folder to 30 files and appends a delimited record.
 */
package com.miui.zeus.monitor.crash;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ads.Strings;

import com.zeus.gmc.sdk.mobileads.msa.analytics.AnalyticsUtilHelper;
import com.zeus.gmc.sdk.mobileads.msa.analytics.actions.base.Action;
import com.zeus.gmc.sdk.mobileads.msa.analytics.actions.base.Actions;

import app.digest.ApkSha1Helper;
import recorder.CrashFileFilter;

import app.dispatch.TaskRunner;

import app.runtime.GlobalHolder2;

import app.util4.Logger2;

import appinfo.AppInfo2;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class CrashMonitorService extends IntentService {
    public static final int defaultCode;

    public final Handler handler = GlobalHolder2.mainHandler;

    static {
        defaultCode = 0;
    }

    public CrashMonitorService() {
        super(CrashMonitorService.class.getSimpleName());
    }

    @Override
    public final void onCreate() {
        Context context = this;
        super.onCreate();
        // Only the first creation sets the context; later creations leave an existing one in
        // place.
        if (GlobalHolder2.context == null) {
            int appInfoValue = AppInfo2.mode;
            GlobalHolder2.context = getApplicationContext() != null ? getApplicationContext() : context;
        }
        Logger2.i("CrashMonitorService", "onCreate");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        String desc = intent.getStringExtra("exception");
        boolean enable = intent.getBooleanExtra("debug", false);
        if (enable) {
            // Posted to the shared mainHandler with code 16, the service and the text, instead of
            // running on this worker thread.
            handler.post(new TaskRunner(16, this, desc));
        }
        Logger2.e("CrashMonitorService", desc);

        // The debug flag on the singleton is overwritten on every intent, and further down it
        // decides whether the file log is written.
        ApkSha1Helper.getInstance().setDebugEnabled(enable);
        ApkSha1Helper recorder = ApkSha1Helper.getInstance();
        String moduleName = intent.getStringExtra("moduleName");
        int appInfoValue = AppInfo2.mode;
        // IntentService delivers intents on its own worker thread, so this guard trips only if
        // onHandleIntent is called directly on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("Should not run on main thread.");
        }
        // A null or empty exception text ends the work here, after logging, with no analytics
        // event and no file.
        if (!TextUtils.isEmpty(desc)) {
            Action action = Actions.newCustomAction();
            action.addParam("exception", desc);
            Context context = recorder.context;
            action.addParam("version", AppInfo2.getVersion(context));
            action.addParam("package_name", context.getPackageName());
            action.addParam("time", System.currentTimeMillis());
            action.addParam("sha1", recorder.getApkSha1());
            action.addParam("miui_name", AppInfo2.miuiName);
            action.addParam("module_name", moduleName);
            action.addParam("debug", "" + AppInfo2.isDebug());
            AnalyticsUtilHelper.getInstance(context)
                    .trackAction("com.miui.systemAdSolution", "systemadsolution_crash", action.getMap());
            if (!TextUtils.isEmpty(desc) && recorder.getDebugEnabled()) {
                // A result of 0 is PERMISSION_GRANTED. The shared external folder, with one
                // subfolder per package, needs both the permission and a mounted volume.
                boolean canWriteExternal = context.getPackageManager()
                        .checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName()) == 0;
                boolean mounted = "mounted".equals(Environment.getExternalStorageState());
                File dir;
                if (canWriteExternal && mounted) {
                    StringBuffer path = new StringBuffer("zeus/monitor/crash/").append(context.getPackageName())
                            .append("/");
                    String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    dir = new File(absolutePath, path.toString());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                } else {
                    // The fallback lives in app-private storage. The folder is opened for reading
                    // and traversal by others, and strict mode is set, which later widens read
                    // access to the log file.
                    dir = new File(context.getFilesDir(), "zeus/monitor/crash/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    dir.setReadable(true, false);
                    dir.setExecutable(true, false);
                    recorder.setStrictMode(true);
                }
                // One log file per formatted date string from the recorder's date format (its callback).
                String fileName = ((SimpleDateFormat) recorder.getCallback()).format(new Date());
                File logFile = new File(dir, fileName);
                // Roll the current log over to name@N once it reaches 1 MB
                if (logFile.length() >= 1048576L) {
                    // CrashFileFilter finds the rolled files, and the next index is one past the
                    // highest all-digit suffix. With name@1 and name@3 present the target is
                    // name@4; with none it is name@1.
                    File[] rolled = dir.listFiles(new CrashFileFilter(fileName));
                    File target;
                    if ((rolled != null ? rolled.length : 0) == 0) {
                        target = new File(dir, Strings.concat(fileName, "@1"));
                    } else {
                        int maxIndex = 0;
                        for (File rolledFile : rolled) {
                            String[] parts = rolledFile.getName().split("@");
                            if (parts.length > 1) {
                                String suffix = parts[1];
                                if (TextUtils.isDigitsOnly(suffix)) {
                                    int intValue = Integer.valueOf(suffix);
                                    if (intValue > maxIndex) {
                                        maxIndex = intValue;
                                    }
                                }
                            }
                        }
                        target = new File(dir, fileName + "@" + (maxIndex + 1));
                    }
                    // After the rename, logFile still points at the original name, which no longer
                    // exists, so the append below starts a fresh file.
                    logFile.renameTo(target);
                }
                // Keep only the 30 newest files
                File[] files = dir.listFiles();
                // With 32 files, sorting newest first leaves indexes 30 and 31 (the oldest) to delete.
                int index = 30;
                if (files != null && files.length > 30) {
                    // Sorted by last-modified time, newest first. The count covers every file in
                    // the folder, rolled ones included.
                    Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                    for (; index < files.length; index++) {
                        files[index].delete();
                    }
                }
                // Skipped right after a roll-over, because the file does not exist until the
                // append below creates it.
                if (recorder.getStrictMode() && logFile.exists()) {
                    logFile.setReadable(true, false);
                }
                // Carries the same fields as the analytics event, followed by a dashed line that
                // separates records within one file.
                StringBuffer buffer = new StringBuffer();
                ApkSha1Helper.appendField(buffer, "exception", desc);
                ApkSha1Helper.appendField(buffer, "version", AppInfo2.getVersion(context));
                ApkSha1Helper.appendField(buffer, "package_name", context.getPackageName());
                ApkSha1Helper.appendField(buffer, "time", System.currentTimeMillis());
                ApkSha1Helper.appendField(buffer, "sha1", recorder.getApkSha1());
                ApkSha1Helper.appendField(buffer, "miui_name", AppInfo2.miuiName);
                ApkSha1Helper.appendField(buffer, "module_name", moduleName);
                ApkSha1Helper.appendField(buffer, "debug", AppInfo2.isDebug());
                StringBuffer record = buffer.append("----------------------------------------------\n");
                try {
                    RandomAccessFile out = new RandomAccessFile(logFile, "rw");
                    // Seeking to the end turns the write into an append, and the text is encoded
                    // with the platform default charset. A failure is only logged.
                    out.seek(out.length());
                    out.write(record.toString().getBytes());
                    out.close();
                } catch (Exception e) {
                    Logger2.logError("CrashMonitorRecorder", "saveCrash", e);
                }
            }
        }
    }
}
