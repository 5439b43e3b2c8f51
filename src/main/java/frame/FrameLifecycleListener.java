/*
 * Watches activities for per-frame rendering metrics, but only while FPS monitoring is enabled in
 * the host's state config. onStart registers this object as application lifecycle callbacks and
 * publishes it as the FrameCollector's listener under the shared lock. onActivityResumed then
 * attaches one DelegatingFrameMetricsListener per activity window and tracks it in two maps keyed
 * by activity hash code. Pausing an activity resets the stats for its class, destroying it
 * detaches its listener and drops its entries, and onStop undoes everything at once. toJson turns
 * one FrameRecord into the JSON object used in FrameStats drop lists.
 */
package frame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.miui.ixnefen.block.listeners.ISceneFrameListener;
import com.miui.ixnefen.block.tracer.frame.DelegatingFrameMetricsListener;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mi.globalminusscreen.ad.AdEventAdapter;
import control.StartStopController;
import app.thread.HandlerHolder;
import app.sdk.host.AppContext;
import app.log.state.StateConfig;

public final class FrameLifecycleListener extends StartStopController implements Application.ActivityLifecycleCallbacks, ISceneFrameListener {
    /**
     * Created per instance. It holds the per-class stats and refers to this object as its listener
     * while started.
     */
    public final FrameCollector monitor;
    public final AdEventAdapter host;


    /**
     * Maps activity hash code to its frame-metrics listener. Entries are added on resume, removed
     * per activity on destroy and cleared entirely on stop.
     */
    public final ConcurrentHashMap listenersByActivity = new ConcurrentHashMap();

    /**
     * Maps activity hash code to the window the listener was added to, so onStop can detach
     * listeners without holding the activities.
     */
    private final ConcurrentHashMap windowsByActivity = new ConcurrentHashMap();

    public FrameLifecycleListener(AdEventAdapter h) {
        super();
        this.host = h;
        this.monitor = new FrameCollector();
    }

    public static JSONObject toJson(FrameRecord record) {
        JSONObject json;
        JSONArray jArray;

        try {
            json = new JSONObject();
            json.put("start_time", record.startTime);
            // The refresh rate is rounded, e.g. 59.94 becomes 60.
            json.put("refresh_rate", Math.round(record.refreshRate));
            json.put("frame_count", record.frameCount);
            json.put("level", record.level);
            // Each duration is divided by 1,000,000, turning nanoseconds into milliseconds;
            // nanoseconds match the 1E9 / refreshRate frame interval that FrameStats compares
            // total against.
            json.put("unknown", record.unknown / 1000000L);
            json.put("input", record.input / 1000000L);
            json.put("animation", record.animation / 1000000L);
            json.put("layout_measure", record.layoutMeasure / 1000000L);
            json.put("draw", record.draw / 1000000L);
            json.put("sync", record.sync / 1000000L);
            json.put("command", record.command / 1000000L);
            json.put("swap", record.swap / 1000000L);
            json.put("gpu", record.gpu / 1000000L);
            json.put("total", record.total / 1000000L);
            json.put("cpu", record.cpu / 1000000L);
            json.put("ui", record.ui / 1000000L);
            json.put("render", record.render / 1000000L);

            jArray = new JSONArray();
            if (record.stateList != null && record.stateList.size() > 0) {
                // State entries are not serializable here: the first one always fails
                for (Object obj : record.stateList) {
                    if (obj == null) {
                        new JSONObject();
                        throw null;
                    }
                    throw new ClassCastException();
                }
            }
            if (jArray.length() > 0) {
                json.put("state_list", jArray);
            }
            return json;
        } catch (JSONException e) {
            // Rethrows the JSONException unchanged with no throws clause; the throw keyword tells
            // the compiler this branch ends.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onStart() {
        // When the config is null or fps is off, nothing is registered, and a later onStop finds
        // its maps empty.
        StateConfig config = (StateConfig) host.config;
        if (config != null ? config.fps : false) {
            AppContext.instance.app.registerActivityLifecycleCallbacks(this);
            FrameCollector monitor = this.monitor;
            // The lock is static, so it guards the listener field of every FrameCollector, not
            // only this one.
            synchronized (FrameCollector.lock) {
                monitor.listener = this;
                return;
            }
        }
    }

    @Override
    public final void onStop() {
        AppContext.instance.app.unregisterActivityLifecycleCallbacks(this);
        FrameCollector monitor = this.monitor;
        synchronized (FrameCollector.lock) {
            monitor.listener = null;
        }
        // Iterates the window map because a listener can only be detached through the window it
        // was added to. A Throwable from one window is discarded so the remaining windows are
        // still processed.
        for (Object key : windowsByActivity.keySet()) {
            Window window = (Window) windowsByActivity.get(key);
            Object listener = listenersByActivity.get(key);
            try {
                if (window != null && listener != null) {
                    window.removeOnFrameMetricsAvailableListener((Window.OnFrameMetricsAvailableListener) listener);
                }
            } catch (Throwable th) {
                th.getMessage();
            }
        }
        // Clearing both maps lets a later resume attach fresh listeners, since onActivityResumed
        // skips hash codes that are already present.
        listenersByActivity.clear();
        windowsByActivity.clear();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        try {
            // The map removal and the detach both run inside the try, so any Throwable from either
            // is discarded.
            activity.getWindow().removeOnFrameMetricsAvailableListener((Window.OnFrameMetricsAvailableListener)
                    listenersByActivity.remove(activity.hashCode()));
        } catch (Throwable th) {
            th.getMessage();
        }
        if (activity != null) {
            // The cache entry and the window are keyed by the same hash code that was used when
            // the listener was attached.
            FrameStatsCache.statsCache.remove(activity.hashCode());
            windowsByActivity.remove(activity.hashCode());
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        FrameCollector monitor = this.monitor;
        String className = activity.getClass().getName();
        // 防止并行访问
        synchronized (monitor) {
            // 安全判空
            if (TextUtils.isEmpty(className)) {
                return;
            }
            // Stats are keyed by class name, so all instances of one activity class share and
            // reset the same FrameStats.
            FrameStats stats = (FrameStats) monitor.statsByActivity.get(className);
            if (stats != null) {
                stats.reset();
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // A second resume without a destroy keeps the existing listener instead of adding a
        // duplicate.
        if (this.listenersByActivity.containsKey(activity.hashCode())) {
            return;
        }
        // The listener gets the activity's hash code, the shared collector, the class name and the
        // display's current refresh rate.
        DelegatingFrameMetricsListener listener = new DelegatingFrameMetricsListener(activity.hashCode(), this.monitor, activity.getClass().getName(), activity.getWindow().getContext().getDisplay().getRefreshRate());
        this.listenersByActivity.put(activity.hashCode(), listener);
        this.windowsByActivity.put(activity.hashCode(), activity.getWindow());
        // Frame metrics are delivered on the thread of the HandlerHolder handler.
        activity.getWindow().addOnFrameMetricsAvailableListener(listener, HandlerHolder.getHandler());
        listener.minStartTime = System.nanoTime();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers need no throws clause.
        // The RuntimeException return type lets them write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
