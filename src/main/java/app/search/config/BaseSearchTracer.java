/*
 * Base class for the search event tracers, which only pass an event name to its constructor. It
 * supplies the publish gate, a shared parameter map, a per-call parameter map and the trackers.
 * The shared map is built once per process by a synchronized lazy. k() rebuilds its map on every
 * call from live state, so values such as the launch source reflect the moment of the call.
 */
package app.search.config;

import app.util4.Logger2;
import java.util.ArrayList;
import java.util.Map;

import app.delegate.FinderAppDelegate;
import app.capability.NLPManager;
import app.misc.UploadLogObserver;
import app.tracking.EventTracker;
import app.tracking.TracerRegistry;
import activity.task.DeepLinkController;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import app.dependency.DependencyFactory;

public abstract class BaseSearchTracer extends app.tracking.TrackingEvent {

    /**
     * SYNCHRONIZED mode runs the factory at most once, even when several threads read the value
     * for the first time together. j() casts the stored value to a Map.
     */
    public static final Object commonParams = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new DependencyFactory(29));

    public BaseSearchTracer(String str) {
        super(str);
    }

    /**
     * Returns false while search privacy is not agreed or upload logging is off. Only the upload-log case writes a
     * log line.
     */
    @Override
    public boolean g() {
        // Privacy is checked first, so without consent the upload-log setting is never read.
        if (!finder.config.SearchConfig.isPrivacyAgreed()) {
            return false;
        }
        if (!UploadLogObserver.isUploadLogEnabled(FinderAppDelegate.application)) {
            Logger2.d("GlobalSearchTracer", "publishEvent return for ue disable");
            return false;
        }
        return true;
    }

    @Override
    public final Map<String, String> j() {
        return (Map) ((kotlin.Lazy) commonParams).getValue();
    }

    @Override
    public final Map<String, String> k() {
        String str;
        // Any supportScope above zero reports "1", and zero or a negative value reports "0".
        boolean valid = NLPManager.INSTANCE.supportScope > 0;
        if (valid) {
            str = "1";
        } else {
            str = "0";
        }
        Pair aiPair = new Pair("ai_search_valid", str);
        // The hashed id is computed once per process and reused after that; see
        // InstallationIdUtil.
        String hashedInstallationId = InstallationIdUtil.getHashedInstallationId(FinderAppDelegate.application);
        Pair pair = new Pair("finder_session_id", hashedInstallationId);
        // first_open mirrors TracerRegistry.reportEnabled at call time, as "1" or "0".
        Pair pair2 = new Pair("first_open", TracerRegistry.reportEnabled ? "1" : "0");
        Logger2.d("UiController", "getLauncherFrom: ".concat(DeepLinkController.launchedFrom));
        // All four keys are distinct, so every pair appears in the returned map.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{aiPair, pair, pair2, new Pair("global_search_from", DeepLinkController.launchedFrom)});
    }

    @Override
    public final ArrayList n() {
        return TracerRegistry.getTrackers();
    }

    @Override
    public final EventTracker o() {
        return TracerRegistry.getPrimaryTracker();
    }
}
