/*
 * AppWidgetHost that creates a WidgetHostView for each widget and keeps a weak reference to it per
 * appWidgetId. onCreateView records the view, and onProviderChanged, after the base handling,
 * forwards the change to that view if it can still be reached. Every return path closes the
 * MethodRecorder id it opened.
 */
package app.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.util.SparseArray;

import app.util4.Logger2;

import com.mi.globalminusscreen.core.view.WidgetHostView;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;

public final class WidgetAppWidgetHost extends AppWidgetHost {
    /**
     * Keyed by appWidgetId; weak references let views be garbage-collected, and a later
     * onCreateView for the same id replaces its entry.
     */
    public final SparseArray<WeakReference<WidgetHostView>> widgetViews;

    public WidgetAppWidgetHost(Context context, int i) {
        super(context, i);
        this.widgetViews = new SparseArray<>();
    }

    @Override // android.appwidget.AppWidgetHost
    public final AppWidgetHostView onCreateView(Context context, int i, AppWidgetProviderInfo appWidgetProviderInfo) {
        MethodRecorder.i(10674);
        WidgetHostView widgetHostView = new WidgetHostView(context);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("PAAppWidgetHost", "onCreateView appWidgetId:" + i + ", widgetHostView = " + widgetHostView);
        }
        this.widgetViews.put(i, new WeakReference<>(widgetHostView));
        widgetHostView.clearFocus();
        MethodRecorder.o(10674);
        return widgetHostView;
    }

    @Override // android.appwidget.AppWidgetHost
    public final void onProviderChanged(int i, AppWidgetProviderInfo appWidgetProviderInfo) {
        MethodRecorder.i(10675);
        // Base handling always runs first, whether or not a view is tracked for this id.
        super.onProviderChanged(i, appWidgetProviderInfo);
        WeakReference<WidgetHostView> weakReference = this.widgetViews.get(i);
        // No entry means this host never created a view for the id.
        if (weakReference == null) {
            MethodRecorder.o(10675);
            return;
        }
        WidgetHostView widgetHostView = weakReference.get();
        // The reference is empty once the view has been collected, and then nothing is forwarded.
        if (widgetHostView == null) {
            MethodRecorder.o(10675);
        } else {
            widgetHostView.onProviderChanged();
            MethodRecorder.o(10675);
        }
    }
}
