/*
 * Schedules a log-file read on the push module's work handler after a random delay, spreading
 * reads over a window of up to half a minute.
 */
package com.miui.global.module_push.retryreport;

import androidx.annotation.WorkerThread;

import com.mi.globalminusscreen.homepage.cell.view.ReadLogTask;

import java.io.File;
import java.util.Random;

import pushcore.PushCore;
import pushlog.DebugConfig;
import logging.Logger;

public final class LogFileUtil {

    @WorkerThread
    public static void readLogDelayed(final File file,final String params) {
        // nextInt(30) yields 0 to 29 seconds; for example, 7 becomes a 7000 ms delay below.
        int delayTime = new Random().nextInt((30));
        ReadLogTask readLog = new ReadLogTask(1, params, file);
        if(DebugConfig.DEBUG) {
            Logger.log("read log, delay time : " + delayTime *1000 + ", file path: " +file.getPath() +", params: " + params);
        }
        PushCore.instance.workHandler.postDelayed(readLog, delayTime * 1000);
    }


    public interface ReadLogListener {
    }
}
