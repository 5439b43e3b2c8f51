/*
 * Tracks one MAML preload for OperationManager and reports when it finishes. onStart and
 * onDownloadSuccess only log. onAvailable and onFail each count the item as finished by
 * decrementing the manager's pendingPreloadCount. onFail also adds the item to the failure list.
 * Both then ask the manager to check the batch result. The failure list comes from the caller, so
 * listeners built with the same list collect their failures in one place.
 */
package com.mi.globalminusscreen.service.operation;

import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener;
import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import app.util4.Logger2;

public final class MamlPreloadListener extends OnMamlDownloadListener {
    public final PreloadMamlInfo mamlInfo;
    public final OperationManager operationManager;
    /**
     * Owned by the caller; this listener only appends its own mamlInfo to it, and only from
     * onFail.
     */
    public final ArrayList<PreloadMamlInfo> failedList;

    public MamlPreloadListener(OperationManager operationManager, PreloadMamlInfo mamlInfo, ArrayList<PreloadMamlInfo> failedList) {
        this.operationManager = operationManager;
        this.mamlInfo = mamlInfo;
        this.failedList = failedList;
    }

    @Override
    public final void onStart() {
        MethodRecorder.i(13364);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Operation-Manager2", "preloadMamls: onStart >>> " + mamlInfo);
        }
        MethodRecorder.o(13364);
    }

    @Override
    public final void onDownloadSuccess() {
        MethodRecorder.i(13365);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Operation-Manager2", "preloadMamls: onDownloadSuccess >>> " + mamlInfo);
        }
        MethodRecorder.o(13365);
    }

    @Override
    public final void onAvailable() {
        MethodRecorder.i(13366);
        // Counts this item as done. For example, with 3 items pending, the first success leaves 2.
        // checkPreloadResult runs after every completion, not only after the last one.
        int result = operationManager.pendingPreloadCount.decrementAndGet();
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Operation-Manager2", "preloadMamls: onAvailable >>> " + mamlInfo + ", wait count = " + result + ", failed count = " + failedList.size());
        }
        operationManager.checkPreloadResult(failedList);
        MethodRecorder.o(13366);
    }

    @Override
    public final void onFail(String name, int code, String msg) {
        MethodRecorder.i(13367);
        int result = operationManager.pendingPreloadCount.decrementAndGet();
        // Added before checkPreloadResult runs so that the check already sees this failure in
        // failedList.
        failedList.add(mamlInfo);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Operation-Manager2", "preloadMamls: onFail >>> " + mamlInfo + ", wait count = " + result + ", failed count = " + failedList.size());
        }
        operationManager.checkPreloadResult(failedList);
        MethodRecorder.o(13367);
    }
}
