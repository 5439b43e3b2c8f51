/*
 * Sends one analytics event named monitor_maml_process that describes the time cost of a stage.
 * The constructor only copies its eleven arguments into final fields. run first checks that
 * reporting applies and that process info for the current pid is valid. It then builds a Bundle of
 * the stored costs, the current network type, the stage and any extra values, logs it at debug
 * level and hands it to the analytics tracker.
 */
package app.monitor;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import app.utils.CommonUtils;

import app.kotlin.reflect.MergedUtils;

import app.process.ProcessInfo;
import app.process.ProcessInfoFactory;

public final class ProcessCostReporter implements Runnable {
    public final long costElapsed;
    public final long costUptime;
    public final long costCpuTime;
    public final long totalElapsed;
    public final long totalUptime;
    public final long totalCpuTime;
    public final String stage;
    public final String productId;
    public final Bundle extra;
    public final long downloadTime;
    public final float networkSpeed;

    /**
     * extra is kept by reference, so changes made to that Bundle before run executes are included
     * in the event.
     */
    public ProcessCostReporter(String productIds, long costElapsed, long costUptime, long costCpuTime, long totalElapsed, long totalUptime, long totalCpuTime, String stage, Bundle extra, long downloadTime, float networkSpeed) {
        this.costElapsed = costElapsed;
        this.costUptime = costUptime;
        this.costCpuTime = costCpuTime;
        this.totalElapsed = totalElapsed;
        this.totalUptime = totalUptime;
        this.totalCpuTime = totalCpuTime;
        this.stage = stage;
        this.productId = productIds;
        this.extra = extra;
        this.downloadTime = downloadTime;
        this.networkSpeed = networkSpeed;
    }

    @Override
    public void run() {
        MethodRecorder.i(2139);
        try {
            // Nothing is reported when MergedUtils.getThreadCount() returns a negative value.
            if (MergedUtils.getThreadCount() < 0) {
                MethodRecorder.o(2139);
                return;
            }
            // The factory receives the calling process's pid for both arguments. A null or invalid
            // result ends run without sending any event.
            long pid = android.os.Process.myPid();
            ProcessInfo processInfo = ProcessInfoFactory.create(pid, pid);
            if (processInfo == null || !processInfo.isValid()) {
                MethodRecorder.o(2139);
                return;
            }


            Bundle bundle = new Bundle();

            bundle.putString("product_id", this.productId);
            bundle.putLong("cost_elapsed", this.costElapsed);
            bundle.putLong("cost_uptime", this.costUptime);
            bundle.putLong("cost_cpu_time", this.costCpuTime);
            bundle.putLong("total_elapsed", this.totalElapsed);
            bundle.putLong("total_uptime", this.totalUptime);
            bundle.putLong("total_cpu_time", this.totalCpuTime);
            bundle.putString("network_type", CommonUtils.getNetworkType(PAApplication.getInstance()));
            bundle.putString("stage", this.stage);
            // extra is merged after the fixed keys, so an extra entry with the same key, such as
            // stage, replaces the value set above.
            if (this.extra != null) {
                bundle.putAll(this.extra);
            }
            // TextUtils.equals tolerates a null stage. Download time and speed are added only for
            // this stage and only when positive. For example, downloadTime 0 with networkSpeed 1.5
            // adds only network_speed.
            if (TextUtils.equals(this.stage, "maml_download")) {
                if (this.downloadTime > 0) {
                    bundle.putLong("download_time", this.downloadTime);
                }
                if (this.networkSpeed > 0.0f) {
                    bundle.putFloat("network_speed", this.networkSpeed);
                }
            }
            Logger2.debug("MaMlProcessMonitor", "monitor_maml_process: " + bundle);
            AnalyticsTracker.getInstance().logEvent(bundle, "monitor_maml_process");
        } catch (NumberFormatException e) {
            Log.e("IxneFen.LifeCycleRecorder", "parse memory info error", e);
        }
        MethodRecorder.o(2139);
    }
}
