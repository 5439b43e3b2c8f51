/*
 * A content provider whose only working entry point is call(). call() identifies the calling app
 * from the binder uid and accepts it only if PackageFilter allows one of that uid's packages. It
 * then looks up the processor registered under the method name and returns that processor's
 * Bundle. onCreate registers three QueryProcessor instances, so handlers exist before calls are
 * served. The standard query, getType, insert, delete and update operations only record tracing
 * events and return null or zero, so no data is read or written through them.
 */
package com.mi.globalminusscreen.provider

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.text.TextUtils

import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import app.filter.PackageFilter
import app.query.QueryProcessor

import app.util4.Logger2

import java.util.Arrays

class IxbenoProvider : BaseContentProvider() {

    /**
     * 白名单验证
     */
    fun findCallingPackage(): String? {
        MethodRecorder.i(8989)
        // getCallingUid is the uid of the app making the current binder call. Apps sharing one uid
        // make this array hold several names. The non-null assertion throws if the provider has no
        // context, and call() turns that into an empty Bundle.
        val packageNames = context!!.packageManager.getPackagesForUid(Binder.getCallingUid())
        if (packageNames.isNullOrEmpty()) {
            Logger2.warn("Settings-Provider-3", "no permission : ${Arrays.toString(packageNames)}")
            MethodRecorder.o(8989)
            return null
        }
        // The first allowed name in array order wins: for [a, b] with only b allowed, b is
        // returned.
        for (name in packageNames) {
            if (PackageFilter.isPackageAllowed(name)) {
                MethodRecorder.o(8989)
                return name
            }
        }
        Logger2.warn("Settings-Provider-3", "no permission : ${Arrays.toString(packageNames)}")
        MethodRecorder.o(8989)
        return null
    }


    /**
     * 第三方处理入口
     */
    override fun call(
        method: String,
        arg: String?, extras: Bundle?
    ): Bundle? {
        MethodRecorder.i(8988)
        return try {
            // The raw arguments are logged before any check, so rejected calls also appear in the
            // log.
            Logger2.info("Settings-Provider-3", "call: [$method], [$arg], [$extras]")
            // method is declared non-null, so this only rejects an empty name.
            if (TextUtils.isEmpty(method)) {
                MethodRecorder.o(8988)
                return null
            }
            // An unrecognised caller gets null, and no handler is consulted.
            val callingPackage: String = findCallingPackage() ?: run {
                MethodRecorder.o(8988)
                return null
            }

            MethodRecorder.i(8978)
            // The cast to a nullable type gives null for a missing key. An entry of another type
            // throws ClassCastException, which the catch below turns into an empty Bundle.
            val queryProcessor = PackageFilter.handlers[method] as QueryProcessor?
            MethodRecorder.o(8978)
            if (queryProcessor == null) {
                MethodRecorder.o(8988)
                return null
            }
            Logger2.debug("Settings-Provider-3", "3.0 called by $callingPackage")
            queryProcessor.process(extras, callingPackage)
        } catch (e: Throwable) {
            Logger2.error("Settings-Provider-3", "call error." + e.message)
            Bundle()
        }.also {
            MethodRecorder.o(8988)
        }
    }

    override fun onCreate(): Boolean {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "onCreate")
        MethodRecorder.i(8982)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "onCreate")
        // Handlers are registered after the superclass setup. Returning true tells the system that
        // the provider loaded.
        super.onCreate()
        PackageFilter.registerHandler(
            QueryProcessor(
                1
            )
        )
        PackageFilter.registerHandler(
            QueryProcessor(
                0
            )
        )
        PackageFilter.registerHandler(
            QueryProcessor(
                2
            )
        )
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "onCreate")
        MethodRecorder.o(8982)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "query")
        MethodRecorder.i(8983)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "query")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "query")
        MethodRecorder.o(8983)
        // Always null, because queries are not served through this interface.
        return null
    }

    override fun getType(uri: Uri): String? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "getType")
        MethodRecorder.i(8984)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "getType")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "getType")
        MethodRecorder.o(8984)
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "insert")
        MethodRecorder.i(8985)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "insert")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "insert")
        MethodRecorder.o(8985)
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?, selectionArgs: Array<String>?
    ): Int {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "delete")
        MethodRecorder.i(8986)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "delete")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "delete")
        MethodRecorder.o(8986)
        // Reports zero rows removed; nothing is deleted.
        return 0
    }

    override fun update(
        uri: Uri, values: ContentValues?,
        selection: String?, selectionArgs: Array<String>?
    ): Int {
        EventRecorder.recordUserEvent(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "update")
        MethodRecorder.i(8987)
        LifeCycleRecorder.onTraceBegin(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "update")
        LifeCycleRecorder.onTraceEnd(6, "com/mi/globalminusscreen/provider/IxbenoProvider", "update")
        MethodRecorder.o(8987)
        // Reports zero rows changed, whatever values are passed.
        return 0
    }

}
