package app.widget.ecommerce;

import android.view.View;

import androidx.camera.core.p0_2;

import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

import app.util4.TaskExecutor;
import callback.ResultCallback;

/**
 * Result callback that passes the ad list, the view, the item list and the widget info to a p0_2
 * task posted through TaskExecutor.postOnMain.
 */
public final class DpaListCallback implements ResultCallback {

    public final View view;
    public final ArrayList itemList;
    public final AppWidgetItemInfo widgetInfo;

    public DpaListCallback(View view, ArrayList itemList, AppWidgetItemInfo widgetInfo) {
        this.view = view;
        this.itemList = itemList;
        this.widgetInfo = widgetInfo;
    }

    @Override // callback.ResultCallback
    public final void onResult(Object obj) {
        // A result that is not a List throws ClassCastException here, before anything is posted.
        List ads = (List) obj;
        MethodRecorder.i(4181);
        ArrayList itemList = this.itemList;
        AppWidgetItemInfo widgetInfo = this.widgetInfo;
        View view = this.view;
        TaskExecutor.postOnMain(new p0_2(ads, view, itemList, widgetInfo, 24));
        MethodRecorder.o(4181);
    }
}
