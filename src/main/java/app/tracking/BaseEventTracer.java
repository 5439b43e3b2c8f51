/*
 * Base for the app's named tracking events. All subclasses share one lazily built common-parameter
 * map, take their tracker list and primary tracker from TracerRegistry, and are allowed to publish
 * only while upload logging is enabled.
 */
package app.tracking;

import app.util4.Logger2;
import app.dependency.DependencyFactory;
import app.misc.UploadLogObserver;
import app.delegate.FinderAppDelegate;

import com.mi.globalminusscreen.PAApplication;

import java.util.ArrayList;
import java.util.Map;

import kotlin.LazyThreadSafetyMode;

public abstract class BaseEventTracer extends TrackingEvent {
    /**
     * Built once, on first use, from DependencyFactory(22) in synchronized lazy mode, so every
     * subclass shares the same map.
     */
    public static final Object commonParams = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new DependencyFactory(22));

    @Override
    public final Map j() {
        return (Map) ((kotlin.Lazy) commonParams).getValue();
    }

    @Override
    public final Map k() {
        return null;
    }

    @Override
    public final ArrayList n() {
        return TracerRegistry.getTrackers();
    }

    @Override
    public final EventTracker o() {
        return TracerRegistry.getPrimaryTracker();
    }

    @Override
    public final boolean g() {
        PAApplication context = FinderAppDelegate.application;
        // Returns false, after logging, when upload logging is off for the application context.
        if (!UploadLogObserver.isUploadLogEnabled(context)) {
            Logger2.d("GlobalSearchTracer", "publishEvent return for ue disable");
            return false;
        }
        return true;
    }

    public BaseEventTracer(String str) {
        super(str);
    }
}
