/*
 * Follows one maml preload for OperationManager and reports its outcome to the manager. Each
 * completion, available or failed, lowers the manager's shared pendingPreloadCount by one. A
 * failure also appends this listener's info to a caller-supplied failedMamls list. After either
 * outcome the listener calls checkPreloadResult with that list, while onStart and
 * onDownloadSuccess only log.
 */
package com.mi.globalminusscreen.service.operation;

import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener;
import com.mi.globalminusscreen.service.operation.bean.PreloadMamlInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;

import java.util.ArrayList;

public final class PreloadMamlListener extends OnMamlDownloadListener {
    public final OperationManager manager;
    public final PreloadMamlInfo info;
    /**
     * Supplied by the caller and possibly shared across listeners; this listener appends only its
     * own info, and only in onFail.
     */
    public final ArrayList<PreloadMamlInfo> failedMamls;

    public PreloadMamlListener(OperationManager manager,
                               PreloadMamlInfo info,
                               ArrayList<PreloadMamlInfo> failedMamls) {
        this.manager = manager;
        this.info = info;
        this.failedMamls = failedMamls;
    }

    @Override
    public void onStart() {
        MethodRecorder.i(9242);
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug("Operation-Manager2", "preloadMamls: onStart >>> " + info);
        }
        MethodRecorder.o(9242);
    }

    @Override
    public void onDownloadSuccess() {
        MethodRecorder.i(9243);
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug("Operation-Manager2", "preloadMamls: onDownloadSuccess >>> " + info);
        }
        MethodRecorder.o(9243);
    }

    @Override
    public void onAvailable() {
        MethodRecorder.i(9244);
        // decrementAndGet returns the remaining count: with 3 pending, this completion logs a wait
        // count of 2.
        int count = manager.pendingPreloadCount.decrementAndGet();
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug("Operation-Manager2", "preloadMamls: onAvailable >>> " + info + ", wait count = " + count + ", failed count = " + failedMamls.size());
        }
        // checkPreloadResult runs after every completion, not only the last one. Each time it receives
        // the failedMamls list this listener was given.
        manager.checkPreloadResult(failedMamls);
        MethodRecorder.o(9244);
    }

    @Override
    public void onFail(String errorMessage, int errorCoder, String url) {
        MethodRecorder.i(9245);
        // A failure lowers the same counter as onAvailable, so the count reaches zero whatever mix
        // of outcomes occurs.
        int count = manager.pendingPreloadCount.decrementAndGet();
        // The entry is added before checkPreloadResult so the retry pass sees this failure.
        failedMamls.add(info);
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug("Operation-Manager2", "preloadMamls: onFail >>> " + info + ", wait count = " + count + ", failed count = " + failedMamls.size());
        }
        manager.checkPreloadResult(failedMamls);
        MethodRecorder.o(9245);
    }
}
