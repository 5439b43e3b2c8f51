/*
 * Owns three memory tracers (scan, close-guard leak and oversize bitmap) and starts or stops each
 * one according to the latest StateConfig. init builds the tracers around one shared TaskHolder,
 * whose target is the report helper and whose extra holds the current config. onEvent stores each
 * new config, stops tracers it no longer enables, and runs a start MemoryPluginTask on the main
 * thread; the first event also starts the plugin. stop runs the stop-all task on the main thread.
 * init must come before onEvent or stop, since the tracers are null until then.
 */
package memory.plugin;

import app.dispatch.TaskHolder;

import android.os.Looper;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.memory.tracer.bitmap.OverSizeBitmapTracer;
import com.miui.ixnefen.memory.tracer.leak.CloseGuardTracer;
import com.miui.ixnefen.memory.tracer.scan.ScanTracer;
import com.miui.ixnefen.plugin.PluginListener;

import app.log.state.StateConfig;
import app.plugin.PluginManager;
import executor.AppExecutors;
import app.timing.ExceptionCallback;
import plugin.PluginBase;

public final class MemoryPlugin extends PluginBase implements ExceptionCallback {
    public ScanTracer leakScanner;
    public CloseGuardTracer leakTracer;
    public OverSizeBitmapTracer bitmapTracer;
    /**
     * Shared with ScanTracer and OverSizeBitmapTracer. Its extra holds the StateConfig read here
     * and by MemoryPluginTask.
     */
    public final TaskHolder state2;

    public MemoryPlugin() {
        this.state2 = new TaskHolder(5);
    }

    @Override
    public final void onCrash(Thread thread, Throwable th, Throwable th2) {
        ScanTracer leakScanner = this.leakScanner;
        if (leakScanner != null) {
            // A crash only flags the scanner as terminated; the other two tracers are left as they
            // are.
            leakScanner.terminated = true;
        }
    }

    @Override
    public final void onStateChanged(boolean isForeGround) {
        ScanTracer leakScanner = this.leakScanner;
        if (leakScanner != null) {
            leakScanner.onStateChanged(isForeGround);
        }
    }

    @Override
    public final String getPluginName() {
        return "memory_plugin";
    }

    @Override
    public final void init(PAApplication application, PluginManager pluginManager, PluginListener pluginListener) {
        super.init(application, pluginManager, pluginListener);
        // The target is set before the tracers are built, so each receives a holder that already
        // points at reportHelper.
        this.state2.target = reportHelper;
        this.leakScanner = new ScanTracer(state2);
        this.leakTracer = new CloseGuardTracer();
        this.bitmapTracer = new OverSizeBitmapTracer(state2);
    }

    @Override
    public final void stop() {
        super.stop();
        MemoryPluginTask memoryPluginTask = new MemoryPluginTask(this, 1);
        // On the main thread the stop runs at once; from any other thread it is posted to the main
        // handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            memoryPluginTask.run();
            return;
        }
        Thread.currentThread().getId();
        AppExecutors.mainHandler.handler.post(memoryPluginTask);
    }

    @Override
    public final synchronized void onEvent(StateConfig stateConfig) {
        synchronized (this) {
            // The config is stored first, so the stop checks below and the start task (even one
            // posted to run later) all read this new value.
            this.state2.extra = stateConfig;
            if (this.isStarted()) {
                // A null config enables nothing, so every tracer is stopped. These stops run on
                // the calling thread, while starts always go through the main thread.
                if (!this.isTrackingEnabled()) {
                    this.leakScanner.stop();
                }
                StateConfig config = (StateConfig) this.state2.extra;
                if (config != null ? !config.leak : true) {
                    this.leakTracer.stop();
                }

                StateConfig config3 = (StateConfig) this.state2.extra;
                // This is the exact negation of the start test in MemoryPluginTask. The bitmap
                // tracer keeps running if the ratio is above 0, or if both height and width are
                // above 0. For example, ratio 0, height 1000 and width 0 stops it.
                if (((config3 != null ? config3.overSizeBitmapRatio : 0) <= 0) && !((config3 != null ? config3.largeBitmapHeight : 0) > 0
                        && (config3 != null ? config3.largeBitmapWidth : 0) > 0)) {
                    this.bitmapTracer.stop();
                }
                // Start any tracer that the new config enables, on the main thread.
                MemoryPluginTask startTask = new MemoryPluginTask(this, 0);
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    startTask.run();
                } else {
                    AppExecutors.mainHandler.handler.post(startTask);
                }
            } else {
                // On the first event the plugin is started here; the start task then reads the
                // config just stored.
                super.start();
                MemoryPluginTask memoryPluginTask = new MemoryPluginTask(this, 0);
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    memoryPluginTask.run();
                } else {
                    Thread.currentThread().getId();
                    AppExecutors.mainHandler.handler.post(memoryPluginTask);
                }
            }
        }
    }

    /**
     * True if any one of scanState, threadSample, memorySample or fdSample is set. A null config
     * gives false.
     */
    public final boolean isTrackingEnabled() {
        StateConfig stateConfig = (StateConfig) state2.extra;
        return (stateConfig != null ? stateConfig.scanState : false)
                || (stateConfig != null ? stateConfig.threadSample : false)
                || (stateConfig != null ? stateConfig.memorySample : false)
                || (stateConfig != null ? stateConfig.fdSample : false);
    }
}
