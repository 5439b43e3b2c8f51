/*
 * Receives an ad result list and forwards it to a new DpaHookTask posted to the main thread
 * through TaskExecutor.postOnMain. The task also gets the layout type, root view, view-id arrays,
 * registered-ad list and widget info captured when this callback was built.
 */
package app.widget.ecommerce;

import android.view.View;

import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

import app.util4.TaskExecutor;
import callback.ResultCallback;

public final class DpaViewCallback implements ResultCallback {

    public final View view;
    public final int layoutType;
    public final int[] containerIds;
    public final int[] titleIds;
    public final int[] imageIds;
    public final int[] priceIds;
    public final AppWidgetItemInfo widgetInfo;
    /**
     * The same list instance goes to every task this callback posts, so an item registered for one
     * result is recognised in later ones.
     */
    public final ArrayList registeredAds;

    public DpaViewCallback(int layoutType, int[] containerIds, View view, int[] titleIds, int[] imageIds, int[] priceIds, ArrayList registeredAds, AppWidgetItemInfo widgetInfo) {
        this.layoutType = layoutType;
        this.containerIds = containerIds;
        this.view = view;
        this.titleIds = titleIds;
        this.imageIds = imageIds;
        this.priceIds = priceIds;
        this.registeredAds = registeredAds;
        this.widgetInfo = widgetInfo;
    }

    @Override // callback.ResultCallback
    public final void onResult(Object obj) {
        // The cast is unchecked: a value that is not a List throws ClassCastException here, while
        // null passes through and the task then binds nothing.
        List result = (List) obj;
        MethodRecorder.i(4183);
        int[] containerIds = this.containerIds;
        int[] titleIds = this.titleIds;
        int[] imageIds = this.imageIds;
        ArrayList registeredAds = this.registeredAds;
        AppWidgetItemInfo widgetInfo = this.widgetInfo;
        int layoutType = this.layoutType;
        View view = this.view;
        int[] priceIds = this.priceIds;
        // This callback touches no view. All binding happens in the task posted through
        // TaskExecutor.postOnMain.
        TaskExecutor.postOnMain(new DpaHookTask(result, layoutType, containerIds, view, titleIds, imageIds, priceIds, registeredAds, widgetInfo));
        MethodRecorder.o(4183);
    }
}
