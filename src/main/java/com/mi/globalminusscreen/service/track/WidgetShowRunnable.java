/*
 * Reports that a widget is shown on the desktop, or defers that report, depending on which
 * constructor built the runnable. The kind-0 path skips widgets that TrackReporter does not treat
 * as launcher widgets. It collects the name, alias and tags from the home track info, then adds
 * the session, add time and extras before sending. For the "DraneNiaProvider" widget with empty
 * extras, it instead queues a kind-1 runnable one second later, sharing the retry counter
 * TrackReporter.launchCount with other runs.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import app.util4.TaskExecutor;
import app.stat.PickerStatHelper;

import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo;
import com.mi.globalminusscreen.picker.repository.response.Tags;

import java.util.List;

/**
 * Kind 0 builds and sends "widget_desktop_show". Kind 1 hands the same data to
 * TrackReporter.trackDeferredEvent.
 */
public final class WidgetShowRunnable implements Runnable {
    public final int kind;
    public final int widgetId;
    public final String widgetName;
    public final Bundle extras;

    /**
     * Kind-0 constructor. The argument order (int, String, Bundle) is all that tells it apart from
     * the kind-1 constructor.
     */
    public WidgetShowRunnable(int id, String widgetName, Bundle extras) {

        this.kind = 0;
        this.widgetId = id;
        this.widgetName = widgetName;
        this.extras = extras;
    }

    public WidgetShowRunnable(String widgetName, int widgetId, Bundle extras) {

        this.kind = 1;
        this.widgetName = widgetName;
        this.widgetId = widgetId;
        this.extras = extras;
    }

    @Override
    public final void run() {

        int kind = this.kind;
        if (kind == 1) {
            TrackReporter.trackDeferredEvent(this.widgetId, this.widgetName, this.extras);
            return;
        }

        int i = this.widgetId;

        // Widgets that are not launcher widgets produce no event at all.
        if (!TrackReporter.isLauncherWidget(i)) {
            return;
        }

        Bundle bundle = new Bundle();
        String sowgetName = this.widgetName;
        bundle.putString("widget_name", sowgetName);

        HomeTrackInfo trackInfo = PickerDataManager.getInstance().getHomeTrackInfoByName(sowgetName);

        List<Tags> tags = null;
        if (trackInfo != null) {
           String alias = trackInfo.alias;
            if (alias != null) {
                bundle.putString("widget_alias", alias);
            }

            tags = trackInfo.tags;
        }

        boolean equalsIgnoreCase = "DraneNiaProvider".equalsIgnoreCase(sowgetName);
        Bundle extras = this.extras;

        // The news feed extras may not be ready yet; retry up to three times before giving up.
        if (equalsIgnoreCase) {
            if (extras.isEmpty()) {
                // The static counter rises on every call with empty extras. Calls one to three
                // post a deferred runnable, while a fourth and later calls only return. A call
                // with non-empty extras resets the counter to 0.
                if (++TrackReporter.launchCount <= 3) {
                    TaskExecutor.postDelayed(new WidgetShowRunnable(sowgetName, i, extras), 1000L);
                }
                return;
            }
            TrackReporter.launchCount = 0;
        }

        String sessionForProvider = PickerStatHelper.getWidgetSessionForProvider(i, sowgetName);
        bundle.putString("add_source", sessionForProvider);

        PickerStatHelper.putAddTime(-1, i, bundle);
        // 1 when the add source is anything but "default", otherwise 0.
        bundle.putInt("add_active", !TextUtils.equals(sessionForProvider, "default") ? 1 : 0);
        // Extras are added last, so their keys overwrite widget_name, add_source or add_active if
        // they share a name.
        bundle.putAll(extras);

        // tags stays null when no home track info is found for the name.
        AnalyticsTracker.getInstance().addWidgetTags("widget_desktop_show", bundle, tags);
    }
}
