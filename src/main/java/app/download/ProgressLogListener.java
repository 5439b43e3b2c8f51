/*
 * Listens for download changes, optionally logs a multi-line snapshot of the task, then always
 * posts a MultiOpRunnable carrying the handler and the changed holder onto the handler. Logging
 * runs only when Strings.isRecordingEnabled reports true and debug logging is on. Any failure
 * while gathering the logged values is caught, so forwarding never depends on logging.
 */
package app.download;

import app.dispatch.TaskHolder;

import android.support.v4.media.DownloadTaskDispatchHandler;

import androidx.camera.video.MultiOpRunnable;

import app.ads.Strings;

import com.mi.globalminusscreen.valvalor.RefreshListener;
import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import coroutines.ProgressInfo;

import app.util4.Logger2;

public final class ProgressLogListener implements RefreshListener {
    /**
     * Receives every change; set once by the constructor.
     */
    public final DownloadTaskDispatchHandler handler;

    public ProgressLogListener(DownloadTaskDispatchHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onDownloadChanged(TaskHolder info) {
        if (Strings.isRecordingEnabled(9011, 9118)) {
            MethodRecorder.i(2);
            if (Logger2.isDebugEnabled()) {
                try {
                    MethodRecorder.i(1588);
                    // info.target is cast to SuperTask and getCallback is read four times. A wrong
                    // target type or a null callback throws, and the catch below turns that into a
                    // printed stack trace with no log line.
                    String title = ((SuperTask) info.target).getTitle();
                    MethodRecorder.o(1588);
                    int downloadStatus = info.getDownloadStatus();
                    MethodRecorder.i(1580);
                    long taskId = ((SuperTask) info.target).getTaskId();
                    MethodRecorder.o(1580);
                    MethodRecorder.i(1586);
                    long totalBytes = ((SuperTask) info.target).getTotalBytes();
                    MethodRecorder.o(1586);
                    MethodRecorder.i(1585);
                    long currBytes = ((SuperTask) info.target).getCurrentBytes();
                    MethodRecorder.o(1585);
                    ProgressInfo progressInfo = info.getCallback();
                    MethodRecorder.i(1308);
                    MethodRecorder.o(1308);
                    int progress = progressInfo.progress;
                    ProgressInfo statusInfo = info.getCallback();
                    MethodRecorder.i(1309);
                    MethodRecorder.o(1309);
                    String status = statusInfo.status;
                    ProgressInfo speedInfo = info.getCallback();
                    MethodRecorder.i(1310);
                    MethodRecorder.o(1310);
                    String speed = speedInfo.speed;
                    ProgressInfo reasonInfo = info.getCallback();
                    MethodRecorder.i(1312);
                    MethodRecorder.o(1312);
                    // The message has two status lines: the holder's numeric download status and
                    // the callback's status string.
                    Logger2.debug("DownloadLog", "progressInfo == \n" +
                            ("title : " + title + " \n" +
                                    "status : " + downloadStatus + " \n" +
                                    "taskId : " + taskId + " \n" +
                                    "totalBytes : " + totalBytes + " \n" +
                                    "currBytes : " + currBytes +
                                    " \n" + "progress : " + progress +
                                    " \n" + "status : " + status + " \n" +
                                    "speed : " + speed + " \n" + "reason : " +
                                    reasonInfo.reason + " \n"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            MethodRecorder.o(2);
            MethodRecorder.o(9118);
        } else {
            MethodRecorder.o(9118);
        }

        // Reached on both branches, so every change is handed to the handler even when nothing is
        // logged.
        this.handler.post(new MultiOpRunnable(16, this.handler, info));
        MethodRecorder.o(9011);
    }
}
