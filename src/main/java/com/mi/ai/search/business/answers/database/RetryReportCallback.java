/*
 * Handles the outcome of an OkHttp retry-report call and records it as push steps through
 * SharedStatics.reportPushStep, tagged with logTag and requestId. On failure, when the PushManager
 * application context is set, it looks for the matching file in the external cache RetryLog folder
 * and tries to rename it to a ".log" name. It reports whether that rename happened, then reports
 * the exception and the request. On a response it reports either success or the HTTP status code.
 */
package com.mi.ai.search.business.answers.database;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.SharedStatics;
import logging.Logger;
import app.task.PushManager;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

/**
 * The three fields mean what the caller stores in them, and each method works only on an instance
 * that holds the types it casts to.
 */
public final class RetryReportCallback implements Callback {

    /**
     * Cast to File in onFailure, where only its name is used; the file is looked up under
     * RetryLog, not at its own path.
     */
    public final Object logFile;
    public Object logTag;
    public Object requestId;

    public RetryReportCallback(Object logFile, Object logTag, Object requestId) {
        this.logFile = logFile;
        this.logTag = logTag;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Context context = PushManager.instance.application;
        // Rename result, reported as "1" or "0"; it stays false when the name is empty, no
        // candidate file exists or the rename throws.
        boolean z = false;
        String rename = (String) this.requestId;
        String str = (String) this.logTag;
        if (context != null) {
            String name = ((File) logFile).getName();
            if (!TextUtils.isEmpty(name)) {
                // Base name without the ".dirty" or ".log" suffix
                String baseName = name;
                if (!TextUtils.isEmpty(name) && (name.endsWith(".dirty") || name.endsWith(".log"))) {
                    // Cuts at the last dot, so "a.b.dirty" gives "a.b". Any other suffix keeps the
                    // whole name as the base, so "x.txt" is tried as "x.txt" and then as
                    // "x.txt.dirty".
                    baseName = name.substring(0, name.lastIndexOf("."));
                }
                try {
                    String str2 = context.getExternalCacheDir() + "/RetryLog/" + name;
                    // Falls back to the ".dirty" name when the exact name is missing. For example,
                    // if logFile "abc.log" is absent, RetryLog/abc.dirty is checked and, if
                    // present, renamed to RetryLog/abc.log.
                    if (!new File(str2).exists()) {
                        str2 = context.getExternalCacheDir() + "/RetryLog/" + baseName + ".dirty";
                    }
                    File file2 = new File(str2);
                    if (file2.exists()) {
                        String newPath = context.getExternalCacheDir() + "/RetryLog/" + baseName + ".log";
                        File file = new File(newPath);
                        Logger.debug("renameLog() old file name: " + baseName + ", old file path: " + str2 + ", old file exist: " + file2.exists());
                        Logger.debug("renameLog() new file name: " + baseName + ".dirty, new file path: " + newPath);
                        z = file2.renameTo(file);
                    }
                } catch (Throwable th) {
                    Logger.error("renameLog() rename exception: " + th.getMessage());
                }
            }
            // Only reached with a non-null context, so no rename status is reported while the
            // application is unset.
            SharedStatics.reportPushStep(str, "retry_report_log_rename_status", rename, z ? "1" : "0");
        }

        // The exception text and its cause are added only when toString() is non-empty; the
        // request is appended in every case.
        StringBuilder msgBuilder = new StringBuilder();

        String exceptionMsg = e.toString();
        if (!TextUtils.isEmpty(exceptionMsg)) {
            msgBuilder
                    .append("exception= ")
                    .append(exceptionMsg)
                    .append(", ")
                    .append(e.getCause());
        }
        SharedStatics.reportPushStep(str, "retry_report_end_http_failed2", rename, msgBuilder.append(", call= ").append(call.request()).toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        // When the response is successful, the success event is logged. Otherwise the failure
        // event is logged with the response code.
        if (response.isSuccessful()) {
            SharedStatics.reportPushStep((String) logTag, "retry_report_log_by_http", (String) requestId, "retry report success");
        } else {
            // isSuccessful covers codes 200 to 299; any other code, such as 404, lands here with
            // the code in the message.
            SharedStatics.reportPushStep((String) this.logTag, "retry_report_end_http_failed1", (String) this.requestId, "retry repport failed, error code: " + response.code());
        }
    }
}
