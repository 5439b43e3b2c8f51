/*
 * Turns a SuperTask database record into a flat, mutable snapshot of one download: ids, byte
 * counts, file path, a mapped status string, error details and a Bundle of network timing metrics.
 * fromDatabase is the factory. It writes defaults, overwrites them from the record, and collapses
 * the raw status into one of four values. Only for failed or error statuses does it ask
 * errorCodeToMessage for a message. getProgress and isImmediateExecute derive values from the
 * fields, and the accessors read them; all fields are public and unsynchronized, so other code may
 * change them directly.
 */
package app.download;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.ads.Strings;

import app.widget.RecorderUtils;

import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import app.util4.Logger2;

public final class DownloadTaskInfo {
    public long downloadId;
    public String taskId;
    public int errorCode;
    public long totalBytes;
    public long currBytes;

    public String status;
    public String speed;
    public String title;
    public String downloadSource;
    public String filePath;
    public String productIdForTrace;
    public String mamlPath;
    public String mamlSize;
    public String errorMsg;
    public String downloadUrl;
    public Bundle traceBundle;

    /**
     * Every field gets a default before the record is read. Fields the record never fills
     * (downloadUrl, mamlPath, mamlSize, downloadSource, productIdForTrace) therefore come out as
     * empty strings rather than null. errorCode stays -1 and errorMsg stays empty unless the
     * failure branch at the end sets them.
     */
    public static DownloadTaskInfo fromDatabase(SuperTask superTask) {
        MethodRecorder.i(18031);
        DownloadTaskInfo taskInfo = new DownloadTaskInfo();
        taskInfo.speed = "";
        taskInfo.currBytes = 0;
        taskInfo.totalBytes = 0;
        taskInfo.mamlPath = "";
        taskInfo.mamlSize = "";
        taskInfo.filePath = "";
        taskInfo.downloadUrl = "";
        taskInfo.taskId = "";
        taskInfo.downloadId = -1;
        taskInfo.errorMsg = "";
        taskInfo.errorCode = -1;
        taskInfo.status = "status_none";
        taskInfo.title = "";
        taskInfo.downloadSource = "";
        taskInfo.productIdForTrace = "";

        taskInfo.downloadId = superTask.getTaskId();
        taskInfo.currBytes = superTask.getCurrentBytes();
        taskInfo.totalBytes = superTask.getTotalBytes();
        Uri uri = Uri.parse(superTask.getDefaultStorageFileUri2());
        taskInfo.filePath = uri.getEncodedPath();
        if (TextUtils.isEmpty(taskInfo.filePath)) {
            taskInfo.filePath = superTask.getDefaultStorageFileUri2();
        }
        // taskId is the text before the first colon of the package name, so "abc:12" gives "abc".
        // Both a null package name and the marker "no_task_id" give null, so callers must handle a
        // null taskId.
        String packageName = superTask.getPackageName();
        if (packageName == null) {
            taskInfo.taskId = null;
        } else {
            String conv = packageName.split(":")[0];
            taskInfo.taskId = "no_task_id".equals(conv) ? null : conv;
        }
        // getStatus must not return null, since a switch on a null string throws
        // NullPointerException. All five in-progress states, paused included, collapse to
        // status_downloading. Any unlisted string becomes status_error, which also enables the
        // error lookup below.
        String str = superTask.getStatus();
        MethodRecorder.i(18034);
        String mapped = "status_none";
        switch (str) {
            case "pending": 
            case "waiting": 
            case "downloading": 
            case "paused": 
            case "connecting": {
                mapped = "status_downloading";
                break;
            }
            case "failed": {
                mapped = "status_failed";
                break;
            }
            case "successful": {
                mapped = "status_success";
                break;
            }
            default: {
                mapped = "status_error";
                break;
            }
        }
        MethodRecorder.o(18034);
        taskInfo.status = mapped;
        taskInfo.title = superTask.getTitle();
        taskInfo.speed = String.valueOf(superTask.getSpeed());

        MethodRecorder.i(18032);
        Bundle traceBundle = new Bundle();
        MethodRecorder.i(919);
        // Each duration is end minus start only when end is strictly later, otherwise 0, so a
        // missing or reversed pair never yields a negative value. Start 100 and end 160 give 60;
        // start 160 and end 100 give 0.
        long dnsTime = superTask.getDnsEndTime() > superTask.getDnsStartTime()
                ? superTask.getDnsEndTime() - superTask.getDnsStartTime() : 0;
        MethodRecorder.o(919);
        traceBundle.putLong("network_dns_time", dnsTime);
        MethodRecorder.i(920);
        long connectTime = superTask.getConnectEndTime() > superTask.getConnectStartTime()
                ? superTask.getConnectEndTime() - superTask.getConnectStartTime() : 0;
        MethodRecorder.o(920);
        traceBundle.putLong("network_connect_time", connectTime);
        MethodRecorder.i(921);
        long secureConnectTime = superTask.getSecureConnectEndTime() > superTask.getSecureConnectStartTime()
                ? superTask.getSecureConnectEndTime() - superTask.getSecureConnectStartTime() : 0;
        MethodRecorder.o(921);
        traceBundle.putLong("network_secure_connect_time", secureConnectTime);
        MethodRecorder.i(922);
        long requestHeaderTime = superTask.getRequestHeadersEndTime() > superTask.getRequestHeadersStartTime()
                ? superTask.getRequestHeadersEndTime() - superTask.getRequestHeadersStartTime() : 0;
        MethodRecorder.o(922);
        traceBundle.putLong("network_request_header_time", requestHeaderTime);
        MethodRecorder.i(923);
        long responseHeaderTime = superTask.getResponseHeadersEndTime() > superTask.getResponseHeadersStartTime()
                ? superTask.getResponseHeadersEndTime() - superTask.getResponseHeadersStartTime() : 0;
        MethodRecorder.o(923);
        traceBundle.putLong("network_response_header_time", responseHeaderTime);
        MethodRecorder.i(924);
        long responseBodyTime = superTask.getResponseBodyEndTime() > superTask.getResponseBodyStartTime()
                ? superTask.getResponseBodyEndTime() - superTask.getResponseBodyStartTime() : 0;
        MethodRecorder.o(924);
        traceBundle.putLong("network_response_body_time", responseBodyTime);
        // download_size carries the same value as totalBytes.
        traceBundle.putLong("download_size", superTask.getTotalBytes());
        traceBundle.putString("network_domain_name", superTask.getDomainName());
        MethodRecorder.i(822);
        int fragmentCount = superTask.fragmentCount;
        MethodRecorder.o(822);
        traceBundle.putInt("download_fragment_size", fragmentCount);
        MethodRecorder.i(884);
        // Only the sizes of the two failure lists go into the bundle, and both lists must be
        // non-null because size() is called on them directly.
        ArrayList callFailures = superTask.getCallFailList();
        MethodRecorder.o(884);
        traceBundle.putInt("network_call_fail_count", callFailures.size());
        MethodRecorder.i(882);
        ArrayList connectFailures = superTask.getConnectFailList();
        MethodRecorder.o(882);
        traceBundle.putInt("network_connect_fail_count", connectFailures.size());
        MethodRecorder.o(18032);
        taskInfo.traceBundle = traceBundle;
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("MamlDownloadTask", "speed: " + taskInfo.speed);
            Logger2.debug("MamlDownloadTask", "traceBundle: " + taskInfo.traceBundle);
        }

        // Error details are filled only for status_failed or status_error. A null reason is
        // treated as 0, and a reason of 0 or below leaves errorCode at -1 and errorMsg empty.
        if (TextUtils.equals("status_failed", taskInfo.status) || TextUtils.equals("status_error", taskInfo.status)) {
            int reason = superTask.getReason() != null ? superTask.getReason() : 0;
            if (reason > 0) {
                taskInfo.errorCode = reason;
                taskInfo.errorMsg = errorCodeToMessage(reason, superTask);
            }
        }
        MethodRecorder.o(18031);
        return taskInfo;
    }

    /**
     * Integer percentage of currBytes over totalBytes, truncated and capped at 100; it is 0 when
     * either count is 0 or negative. For example 250 of 1000 gives 25, and 1200 of 1000 computes
     * 120, which is then capped to 100.
     */
    public int getProgress() {
        MethodRecorder.i(18039);
        int result = 0;
        if (this.currBytes > 0 && this.totalBytes > 0) {
            long progress = this.currBytes * 100 / this.totalBytes;
            result = (int) progress > 100 ? 100 : (int) progress;
        }
        MethodRecorder.o(18039);
        return result;
    }

    /**
     * Codes 1001, 1002 and 1004 through 1009 map to fixed names. Any other code, 1003 included,
     * uses the task's reasonMsg when it is non-empty and otherwise "unKnown". task is read only in
     * that fallback branch, so a null task is tolerated for the listed codes.
     */
    public static String errorCodeToMessage(int errorCode, SuperTask task) {
        MethodRecorder.i(18035);
        String msg = "unKnown";
        switch (errorCode) {
            case 1008: {
                msg = "file_not_exist";
                break;
            }
            case 1009: {
                msg = "deleted_by_user";
                break;
            }
            case 1007: {
                msg = "insufficient_space";
                break;
            }
            case 1006: {
                msg = "io_exception";
                break;
            }
            case 1005: {
                msg = "socket_exception";
                break;
            }
            case 1004: {
                msg = "http_connect_error";
                break;
            }
            case 1002: {
                msg = "unhandled_http_code";
                break;
            }
            case 1001: {
                msg = "detect_failure";
                break;
            }
            default: {
                MethodRecorder.i(796);
                String reasonMsg = task.reasonMsg;
                MethodRecorder.o(796);
                if (!TextUtils.isEmpty(reasonMsg)) {
                    MethodRecorder.i(796);
                    msg = task.reasonMsg;
                    MethodRecorder.o(796);
                }
            }
        }
        MethodRecorder.o(18035);
        return msg;
    }

    /**
     * True only when downloadSource is "user_add" or "replace_maml"; TextUtils.equals accepts
     * null, so an unset source gives false.
     */
    public boolean isImmediateExecute() {
        MethodRecorder.i(18001);
        boolean isImmediate = TextUtils.equals("user_add", this.downloadSource) || TextUtils.equals("replace_maml",
                this.downloadSource);
        MethodRecorder.o(18001);
        return isImmediate;
    }

    public String getFilePath() {
        MethodRecorder.i(18010);
        String filePath = this.filePath;
        MethodRecorder.o(18010);
        return filePath;
    }

    public String getTaskId() {
        MethodRecorder.i(18014);
        String taskId = this.taskId;
        MethodRecorder.o(18014);
        return taskId;
    }

    public String getStatus() {
        MethodRecorder.i(18016);
        String status = this.status;
        MethodRecorder.o(18016);
        return status;
    }

    public void setStatus(String status) {
        MethodRecorder.i(18017);
        this.status = status;
        MethodRecorder.o(18017);
    }

    /** Whether the task still runs: every state but paused (the dispatcher's scheduleNextTask counts the same tasks). */
    public boolean isActive() {
        // fromDatabase never sets status_paused, since it maps paused records to
        // status_downloading. This therefore returns true for freshly read tasks until the status
        // is changed through setStatus or the field.
        return !TextUtils.equals(status, "status_paused");
    }

    public String getTitle() {
        MethodRecorder.i(18028);
        String title = this.title;
        MethodRecorder.o(18028);
        return title;
    }

    /**
     * Never returns null. When traceBundle is unset, a new empty Bundle is made on each call and
     * not stored, so writes to it are lost.
     */
    public Bundle getTraceBundle() {
        MethodRecorder.i(18029);
        Bundle bundle = this.traceBundle;
        Bundle result = bundle == null ? new Bundle() : bundle;
        MethodRecorder.o(18029);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field plus isImmediateExecute for debugging; the closing
        // needRenameAndZip=true is fixed text and is not read from any field.
        return Strings.appendPairAndRecord(RecorderUtils.newRecordedBuilder(18033, "MamlDownloadTask{mFilePath='").append(filePath)
                .append("', mDownloadId=").append(downloadId)
                .append(", mTitle='").append(title).append("', mTaskId='").append(taskId)
                .append("', mDownloadUrl='").append(downloadUrl)
                .append("', mStatus='").append(status).append("', mErrorCode=").append(errorCode)
                .append(", mErrorMsg='").append(errorMsg)
                .append("', traceBundle=").append(traceBundle).append(", mDownloadSource='").append(downloadSource)
                .append("', mProductIdForTrace='").append(productIdForTrace).append("', isImmediateExecute=")
                .append(isImmediateExecute())
                .append(", speed='").append(speed).append("', mCurrBytes=").append(currBytes)
                .append(", mTotalBytes=").append(totalBytes)
                .append(", mamlPath='").append(mamlPath).append("', mamlSize='"), mamlSize,
                "', needRenameAndZip=true}", 18033);
    }
}
