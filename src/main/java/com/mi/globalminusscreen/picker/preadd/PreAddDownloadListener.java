/*
 * Forwards download events for one product id to the log and, for availability and failure, to
 * TouchHandler's shared state. onAvailable records state 2 and then passes mamlDir, the id and
 * kind to a DispatchTask run asynchronously. onFail records state 4, the same state that
 * ApmReportTask's timeout sets. onStart and onDownloadSuccess only log. Each callback ends with
 * MethodRecorder.o, using the number it passed to newRecordedBuilder.
 */
package com.mi.globalminusscreen.picker.preadd;

import com.mi.globalminusscreen.database.dao.DaoUtils;
import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.ConcurrentHashMap;

import app.dispatch.DispatchTask;
import app.util.AppHelper;
import app.util4.Logger2;

public final class PreAddDownloadListener extends OnMamlDownloadListener {
    public final int kind;
    public final String mamlDir;
    public final String productId;

    /**
     * The arguments are stored as given and are never checked, so a null productId shows up in the
     * log as the text null.
     */
    public PreAddDownloadListener(String productId, String mamlDir, int kind) {
        this.productId = productId;
        this.mamlDir = mamlDir;
        this.kind = kind;
    }

    @Override
    public final void onAvailable() {
        StringBuilder builder = DaoUtils.newRecordedBuilder(1257, "productId ");
        String productId = this.productId;
        builder.append(productId);
        builder.append(" available.");
        Logger2.debug("PickerPreAddUtils", builder.toString());
        ConcurrentHashMap stateMap = TouchHandler.stateMap;
        TouchHandler.updateState(2, productId);
        // State 2 is recorded before the task is queued, so the state update always comes before
        // any work in DispatchTask.
        AppHelper.executeAsync(new DispatchTask(this.mamlDir, productId, this.kind));
        MethodRecorder.o(1257);
    }

    @Override
    public final void onDownloadSuccess() {
        StringBuilder builder = DaoUtils.newRecordedBuilder(1256, "productId ");
        builder.append(this.productId);
        builder.append(" download success.");
        Logger2.debug("PickerPreAddUtils", builder.toString());
        MethodRecorder.o(1256);
    }

    @Override
    public final void onFail() {
        StringBuilder builder = DaoUtils.newRecordedBuilder(1258, "productId ");
        String productId = this.productId;
        builder.append(productId);
        builder.append(" download fail.");
        Logger2.error("PickerPreAddUtils", builder.toString());
        ConcurrentHashMap stateMap = TouchHandler.stateMap;
        TouchHandler.updateState(4, productId);
        MethodRecorder.o(1258);
    }

    @Override
    public final void onStart() {
        StringBuilder builder = DaoUtils.newRecordedBuilder(1255, "productId ");
        builder.append(this.productId);
        builder.append(" download start.");
        Logger2.debug("PickerPreAddUtils", builder.toString());
        MethodRecorder.o(1255);
    }
}
