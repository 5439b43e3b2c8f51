/*
 * Turns per-frame FrameMetrics callbacks for one scene into pooled FrameRecord samples and hands
 * them to a FrameCollector in batches. Each callback works out a start time and drops repeated,
 * too-early or flagged frames. It re-reads the refresh rate when the window's preferred display
 * mode changes, then fills a record and checks its durations. Accepted records collect in
 * pendingMetrics, and when 300 have gathered a copy is posted as a DispatchTask to the collector's
 * handler. lastFrameEnd and totalCost carry state from one callback to the next.
 */
package com.miui.ixnefen.block.tracer.frame;

import android.os.Build;
import android.view.FrameMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.util.LinkedList;

import frame.FrameCollector;
import frame.FrameStatsCache;
import frame.FrameRecord;
import miuix.preference.DispatchTask;

/**
 * 帧率监听器
 */
@RequiresApi
public class DelegatingFrameMetricsListener implements Window.OnFrameMetricsAvailableListener {
    public final FrameCollector dispatcher;
    /**
     * Start time of the last accepted frame; a frame whose start equals it is skipped as a repeat.
     */
    public long lastFrameEnd = 0;
    public float refreshRate;
    public volatile long minStartTime = 0;
    /**
     * Previous frame's start plus its summed stage durations, used as a floor for the next frame's
     * start.
     */
    public long totalCost = 0;
    /**
     * Last preferredDisplayModeId seen; the initial -1 makes the first frame read the refresh rate
     * unless the window's id is also -1.
     */
    public int displayModeId = -1;
    public WindowManager.LayoutParams windowAttributes = null;
    /**
     * Unsynchronized batch buffer, touched only inside onFrameMetricsAvailable.
     */
    public final LinkedList pendingMetrics = new LinkedList();
    public final int SCENE_KEY;
    public final String SCENE_NAME;

    public DelegatingFrameMetricsListener(int sceneKey, FrameCollector dispatcher, String sceneName, float refreshRate) {
        this.SCENE_KEY = sceneKey;
        this.dispatcher = dispatcher;
        this.refreshRate = refreshRate;
        this.SCENE_NAME = sceneName;
    }

    @Override
    public final void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        // Example: a previous start of 1,000,000 with a stage sum of 20,000 gives totalCost
        // 1,020,000, so a next frame reporting 1,010,000 is treated as starting at 1,020,000.
        long start = Math.max(frameMetrics.getMetric(10), totalCost);
        // Rejects frames earlier than minStartTime, frames with the same start as the last
        // accepted one, and frames whose metric 9 reads 1.
        if ((start < this.minStartTime) || start == lastFrameEnd || frameMetrics.getMetric(9) == 1) {
            return;
        }

        if (windowAttributes == null) {
            windowAttributes = window.getAttributes();
        }

        // The refresh rate is re-read from the display only when the mode id changes, not on every
        // frame.
        if (windowAttributes.preferredDisplayModeId != displayModeId) {
            displayModeId = windowAttributes.preferredDisplayModeId;
            refreshRate = window.getContext().getDisplay().getRefreshRate();
        }

        float fps = refreshRate;
        long cost = frameMetrics.getMetric(8);
        long inputCost = frameMetrics.getMetric(0);
        long drawCost = frameMetrics.getMetric(1);
        long layoutCost = frameMetrics.getMetric(2);
        long syncCost = frameMetrics.getMetric(3);
        long commandCost = frameMetrics.getMetric(4);
        long swapCost = frameMetrics.getMetric(5);
        long gpuCost = frameMetrics.getMetric(6);
        long presentCost = frameMetrics.getMetric(7);

        long callbackCost;
        // Metric 12 is queried only on API 31 and later; older releases record zero for it.
        if (Build.VERSION.SDK_INT >= 31) {
            callbackCost = frameMetrics.getMetric(12);
        } else {
            callbackCost = 0;
        }


        long frameCost = inputCost + drawCost + layoutCost + syncCost + commandCost + swapCost;
        // Updated before validation, so a frame that is rejected later still raises the floor for
        // the next start.
        totalCost = start + frameCost;
        @SuppressWarnings("rawtypes")
        LinkedList token = new LinkedList();

        // 该场景已注册的监听器在此不被支持
        if (FrameStatsCache.statsCache.get(SCENE_KEY) != null) {
            throw new ClassCastException();
        }

        long renderThreadCost = gpuCost + presentCost;
        long effectiveCost;
        if (Build.VERSION.SDK_INT >= 31) {
            // On API 31+ effectiveCost is metric 7 plus metric 8 minus metric 12, e.g. 2 + (16 -
            // 5) = 13; on older releases it is metric 8 alone.
            effectiveCost = presentCost + (cost - callbackCost);
        } else {
            effectiveCost = cost;
        }

        // 从对象池中获取 FrameRecord 对象
        LinkedList pool = FrameRecord.pool;
        FrameRecord sample;
        // The shared pool is locked only for the poll; an empty pool yields null and a new record
        // is made.
        synchronized (pool) {
            sample = (FrameRecord) pool.poll();
        }
        if (sample == null) {
            sample = new FrameRecord();
        }
        sample.activityName = SCENE_NAME;
        sample.startTime = start;
        sample.refreshRate = fps;
        sample.total = cost;
        sample.unknown = inputCost;
        sample.input = drawCost;
        sample.animation = layoutCost;
        sample.layoutMeasure = syncCost;
        sample.draw = commandCost;
        sample.sync = swapCost;
        sample.command = gpuCost;
        sample.swap = presentCost;
        sample.cpu = effectiveCost;
        sample.ui = frameCost;
        sample.render = renderThreadCost;
        sample.gpu = callbackCost;
        sample.stateList = token;

        // Ten durations are checked, but the derived cpu, ui and render sums are not. Any failure
        // releases the record and leaves pendingMetrics and lastFrameEnd unchanged.
        if (!(FrameRecord.isValidDuration(inputCost)
                && FrameRecord.isValidDuration(sample.input)
                && FrameRecord.isValidDuration(sample.animation)
                && FrameRecord.isValidDuration(sample.layoutMeasure)
                && FrameRecord.isValidDuration(sample.draw)
                && FrameRecord.isValidDuration(sample.sync)
                && FrameRecord.isValidDuration(sample.command)
                && FrameRecord.isValidDuration(sample.swap)
                && FrameRecord.isValidDuration(sample.gpu)
                && FrameRecord.isValidDuration(sample.total))) {
            sample.release();
            return;
        }

        this.pendingMetrics.add(sample);
        // The buffer is copied and cleared before posting, so the posted task owns its list while
        // new frames start a fresh batch.
        if (this.pendingMetrics.size() >= 300) {
            LinkedList<FrameRecord> list = new LinkedList(this.pendingMetrics);
            this.pendingMetrics.clear();
            FrameCollector frameCollector = this.dispatcher;
            frameCollector.handler.post(new DispatchTask(15, frameCollector, list));
        }
        this.lastFrameEnd = start;
    }

}
