/*
 * Aggregates the frame records of one activity class into weighted counts per jank level and turns
 * them into an FPS report. addFrame weighs each frame by how many refresh intervals it took and
 * buckets it into one of ten levels from FrameLevels. It keeps only records above level 2 in
 * dropFrames and releases the rest. report derives FPS, fluency, drop ratio and per-level shares
 * and sends them as a block_plugin log entry. Every report call ends with reset, which zeroes all
 * counters and releases the kept records.
 */
package frame;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.block.BlockPlugin;
import app.ixnefen.IxnefenManager;
import format.NumberFormatter;
import app.sdk.host.AppContext;
import log.LogEntry;
import plugin.PluginBase;

public final class FrameStats {
    /**
     * Records kept for the drop list; each one is released in reset.
     */
    public final LinkedList dropFrames;

    /**
     * Both arrays are indexed by level 0-9, holding the frame count and the summed weight for each
     * level.
     */
    public final int[] levelCounts = new int[10];
    public final float[] levelSums = new float[10];
    /**
     * Sum of each frame's refresh rate; report divides it by frameCount to get the average rate.
     */
    public float totalInterval;
    /**
     * Sum of frame durations, each raised to at least one refresh interval.
     */
    public float totalCost;
    public float weightSum = 0f;

    public int frameCount = 0;

    public FrameStats(String tag) {
        this.dropFrames = new LinkedList();
    }

    public final void addFrame(FrameRecord record) {
        float refreshRate = record.refreshRate;
        // Nanoseconds per refresh, e.g. 60 Hz gives about 16,666,667.
        float frameInterval = 1E09F / refreshRate;
        float total = record.total;
        // Weight of a frame: how many refresh intervals it took, at least one
        float frameWeight;
        if (total <= frameInterval) {
            frameWeight = 1.0F;
        } else {
            // Example: a 40,000,000 ns frame at 60 Hz weighs 40,000,000 / 16,666,667 = 2.4.
            frameWeight = total / frameInterval;
        }
        this.weightSum += frameWeight;
        this.frameCount++;
        this.totalInterval += refreshRate;
        this.totalCost += Math.max(total, frameInterval);
        // The record's frameCount is overwritten with the weight, which toJson later writes as
        // frame_count.
        record.frameCount = frameWeight;

        int[] levels = FrameLevels.levels;
        String[] names = FrameLevels.names;
        int level;
        // The level is 9 when the weight reaches levels[9]. Otherwise it is the highest index from
        // 8 down to 1 whose threshold is below the weight, or 0 if none is.
        if (frameWeight >= levels[9]) {
            level = 9;
        } else {
            level = 8;
            while (level > 0 && frameWeight <= levels[level]) {
                level--;
            }
        }
        this.levelCounts[level]++;
        this.levelSums[level] += frameWeight;
        record.level = names[level];

        // Frames above the three lowest levels are kept for the drop list
        if (!record.level.equals(names[0]) && !record.level.equals(names[1]) && !record.level.equals(names[2])) {
            this.dropFrames.add(record);
            return;
        }
        // Records at levels 0-2 are released immediately, so a record is either kept here or
        // released and must not be reused by the caller.
        record.release();
    }

    public final void reset() {
        this.totalInterval = 0f;
        this.totalCost = 0f;
        this.weightSum = 0f;
        this.frameCount = 0;
        Arrays.fill(this.levelCounts, 0);
        Arrays.fill(this.levelSums, 0.0F);
        Iterator it = this.dropFrames.iterator();
        while (it.hasNext()) {
            ((FrameRecord) it.next()).release();
        }
        this.dropFrames.clear();
    }

    public final void report(FrameLifecycleListener frameListener) {
        int count = this.frameCount;
        // With 20 or fewer frames nothing is reported, but the reset at the end still discards the
        // samples.
        if (count > 20) {
            float frames = count;
            // Average cost per frame is inverted to frames per second; e.g. 30 frames costing
            // 600,000,000 ns give 1E9 / 20,000,000 = 50.
            float fps = 1.0E9f / (this.totalCost / frames);
            float averageRefreshRate = this.totalInterval / frames;

            // Fluency: weighted share of the three lowest levels
            float smoothSum = 0f;
            for (int level = 0; level <= 2; level++) {
                smoothSum += (float) (levelCounts[level] * FrameLevels.weights[level]);
            }
            float weightedSum = 0f;
            for (int level = 0; level <= 9; level++) {
                weightedSum += (float) (levelCounts[level] * FrameLevels.weights[level]);
            }
            // Percentage of the FrameLevels.weights-weighted counts that fall in levels 0-2.
            int fluency = Math.round((smoothSum * 100f) / weightedSum);

            int[] percent = new int[10];
            for (int level = 0; level <= 9; level++) {
                // Each weight is at least 1, so weightSum is at least frameCount, which exceeds 20
                // here; this division and dropRatio never divide by zero.
                percent[level] = Math.round((this.levelSums[level] * 100f) / this.weightSum);
            }
            float weights = this.weightSum;
            // Extra refresh intervals as a share of all intervals; e.g. 30 frames weighing 36 give
            // (36 - 30) * 100 / 36 = 16.67, rounded to 17.
            int dropRatio = Math.round(((weights - this.frameCount) * 100f) / weights);
            if (frameListener != null) {
                int roundedFps = Math.round(fps);
                // Measured FPS relative to the average refresh rate, e.g. 45 fps on 60 Hz gives
                // 0.75.
                float fpsToOne = fps / averageRefreshRate;
                try {
                    // Nothing is sent unless a listener was passed and BlockPlugin is found.
                    PluginBase plugin = (BlockPlugin) IxnefenManager.getInstance().findPlugin(BlockPlugin.class);
                    if (plugin != null) {
                        JSONObject levelJson = new JSONObject();
                        JSONObject sumJson = new JSONObject();
                        JSONObject percentJson = new JSONObject();
                        for (int level = 0; level <= 9; level++) {
                            String[] names = FrameLevels.names;
                            levelJson.put(names[level], this.levelCounts[level]);
                            sumJson.put(names[level], Math.round(this.levelSums[level]));
                            percentJson.put(names[level], NumberFormatter.format(percent[level]));
                        }
                        JSONArray dropList = new JSONArray();
                        if (this.dropFrames.size() > 0) {
                            Iterator it = this.dropFrames.iterator();
                            while (it.hasNext()) {
                                dropList.put(FrameLifecycleListener.toJson((FrameRecord) it.next()));
                            }
                        }
                        JSONObject fpsJson = new JSONObject();
                        fpsJson.put("scene", AppContext.instance.getScene());
                        fpsJson.put("fps", roundedFps);
                        fpsJson.put("fps_to_1", NumberFormatter.format(fpsToOne));
                        fpsJson.put("drop_ratio", dropRatio);
                        fpsJson.put("fluency", fluency);
                        fpsJson.put("level", levelJson);
                        fpsJson.put("sum", sumJson);
                        fpsJson.put("percent", percentJson);
                        fpsJson.put("drop_list", dropList);
                        JSONObject content = new JSONObject();
                        content.put("fps", fpsJson);
                        LogEntry entry = new LogEntry(true);
                        entry.tag = "block_plugin";
                        entry.type = 110;
                        entry.json = content;
                        plugin.reportWithExtra(entry, null);
                    }
                } catch (JSONException e) {
                }
            }
        }
        // Runs on every call, whether or not anything was reported, including after a swallowed
        // JSONException.
        reset();
    }

}
