/*
 * Reacts to a package being installed. When the added package is the manager's target package, it
 * either starts the MAML download or, if there is no MAML URL, marks the manager done and runs its
 * install callback.
 */
package com.mi.globalminusscreen.widget.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

class SystemAppInstallReceiver(
    private val mDownloadManager: CardRelationSourceDownloadManager
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        EventRecorder.recordUserEvent(
            4,
            "com/mi/globalminusscreen/widget/download/CardRelationSourceDownloadManager\$mSystemAppInstallReceiver\$1",
            "onReceive"
        )
        MethodRecorder.i(8629)
        LifeCycleRecorder.onTraceBegin(
            4,
            "com/mi/globalminusscreen/widget/download/CardRelationSourceDownloadManager\$mSystemAppInstallReceiver\$1",
            "onReceive"
        )
        if (intent.action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            MethodRecorder.i(8632)
            // The package name is the scheme-specific part of the intent's data URI; for example,
            // package:com.example.app gives com.example.app, and absent data yields an empty
            // string.
            val packageName = intent.data?.schemeSpecificPart ?: ""
            MethodRecorder.o(8632)
            if (packageName == mDownloadManager.mTargetPackageName) {
                MethodRecorder.i(8598)
                // installHandled is set before any work is done, so repeated ACTION_PACKAGE_ADDED
                // broadcasts for the same package are acted on only once.
                if (mDownloadManager.installHandled) {
                    MethodRecorder.o(8598)
                } else {
                    mDownloadManager.installHandled = true
                    // A non-empty MAML URL means the card still needs its MAML resource after the
                    // app install; otherwise status 2 is set, the same status MaMlDownloadReceiver
                    // sets on download success.
                    if (mDownloadManager.mMaMLDownloadUrl.isNotEmpty()) {
                        MethodRecorder.i(8601)
                        MethodRecorder.o(8601)
                        mDownloadManager.downloadMaml()
                    } else {
                        MethodRecorder.i(8607)
                        mDownloadManager.setStatus(2)
                        MethodRecorder.o(8607)
                        mDownloadManager.installCallback?.invoke()
                    }
                    MethodRecorder.o(8598)
                }
            }
        }
        LifeCycleRecorder.onTraceEnd(
            4,
            "com/mi/globalminusscreen/widget/download/CardRelationSourceDownloadManager\$mSystemAppInstallReceiver\$1",
            "onReceive"
        )
        MethodRecorder.o(8629)
    }
}
